/*
 * Pauses or resumes Glide requests for the list's context as the RecyclerView scroll state
 * changes, then forwards every callback to the optional wrapped listener.
 */
package com.torbedor.iReader.drama.ui.shortdrama

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * 滑动（pauseOnScroll）或惯性滑动（pauseOnFling）时暂停图片加载，停下后恢复；其它回调交给 customListener。
 */
class PauseOnScrollListener(
    private val pauseOnScroll: Boolean,
    private val pauseOnFling: Boolean,
    private val customListener: RecyclerView.OnScrollListener?
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val glide = Glide.with(recyclerView.context)
        when (newState) {
            // Idle always resumes, so requests paused during a drag or fling restart once the list
            // stops.
            RecyclerView.SCROLL_STATE_IDLE -> glide.resumeRequests()
            // When a flag is off, that state resumes loading; for example, a fling after a paused
            // drag restarts requests if pauseOnFling is false.
            RecyclerView.SCROLL_STATE_DRAGGING -> if (pauseOnScroll) glide.pauseRequests() else glide.resumeRequests()
            RecyclerView.SCROLL_STATE_SETTLING -> if (pauseOnFling) glide.pauseRequests() else glide.resumeRequests()
        }
        customListener?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        customListener?.onScrolled(recyclerView, dx, dy)
    }
}
