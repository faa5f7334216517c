/*
 * Passes ad page visibility events from the draw-ad view holder to the fragment's view model. The
 * fragment is held weakly, so events that arrive after it is gone are dropped, as are events with
 * no activity.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.ShortVideoDrawADItemViewHolder

import java.lang.ref.WeakReference

internal class DetailDramaVideoAdPageListener(
    private val fragmentRef: WeakReference<DramaDetailVideoFragment>
) : ShortVideoDrawADItemViewHolder.OnAdPageListener {

    override fun onAdPageInvisible(activity: Activity?, position: Int, item: Item?) {
        if (activity == null) return
        fragmentRef.get()?.viewModel?.onAdPageInvisible(activity, position, item)
    }

    /**
     * Same guards as onAdPageInvisible; only the view model method that is called differs.
     */
    override fun onAdPageDismiss(activity: Activity?, position: Int, item: Item?) {
        if (activity == null) return
        fragmentRef.get()?.viewModel?.onAdPageDismiss(activity, position, item)
    }
}
