/*
 * Keeps the video view on a hardware layer while its animation runs, then drops the layer when the
 * animation ends or is cancelled and runs the optional callback.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class VideoScaleAnimatorListener(
    private val videoView: View,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        videoView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onAnimationEnd(animation: Animator) {
        videoView.setLayerType(View.LAYER_TYPE_NONE, null)
        onEnd?.invoke()
    }

    /**
     * Animator.cancel delivers onAnimationEnd after this, so onEnd still runs on cancellation.
     */
    override fun onAnimationCancel(animation: Animator) {
        videoView.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
