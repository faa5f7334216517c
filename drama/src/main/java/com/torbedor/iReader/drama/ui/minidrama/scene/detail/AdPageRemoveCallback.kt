/*
 * Removes a draw-ad page from the short-video pager once the user has scrolled off it. Registered
 * as a page-change callback, it waits for the first idle scroll state and then unregisters itself,
 * so it acts at most once. On the next animation frame it reports the dismissal to the fragment's
 * ad manager, then deletes the item at the remembered position.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView

internal class AdPageRemoveCallback(
    private val viewPager: ViewPager2,
    private val pageView: ShortVideoPageView,
    private val currentPosition: Int,
    private val fragment: DramaDetailVideoFragment
) : ViewPager2.OnPageChangeCallback() {

    // Once scrolling settles, drop the ad page that was left behind.
    override fun onPageScrollStateChanged(state: Int) {
        // Dragging and settling states are ignored, because the page must not be removed while the
        // pager is still moving.
        if (state != ViewPager2.SCROLL_STATE_IDLE) return
        viewPager.unregisterOnPageChangeCallback(this)
        // Deferred to the next animation frame, so the deletion happens outside the pager's scroll
        // callback.
        pageView.postOnAnimation {
            val pos = currentPosition
            // The list may have changed before this frame runs, so an out-of-range position is
            // skipped.
            if (pos < 0 || pos >= pageView.itemCount) return@postOnAnimation
            // Only an ad is removed; if a content item now sits at that position, nothing happens.
            if (pageView.getItem(pos) is DrawADItem) {
                fragment.mPlayPageAdManager?.onAdDismiss(
                    fragment.activity,
                    Bundle().apply {
                        putInt("param_ad_id", (pageView.getItem(pos) as DrawADItem).adId)
                    }
                )
                // Deleted after the dismissal report, because the report reads the ad id from this
                // same item.
                pageView.deleteItem(pos)
            }
        }
    }
}
