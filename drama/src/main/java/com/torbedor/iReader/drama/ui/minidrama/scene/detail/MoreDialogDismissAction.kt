package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.player.playback.VideoView

/**
 * Runs when the more dialog closes. It resets the video's scale and centre pivot, clears the saved
 * display size to -1, and restores the UI, without touching any pending episode.
 */
internal class MoreDialogDismissAction(
    private val videoView: VideoView,
    private val fragment: DramaDetailVideoFragment
) : () -> Unit {
    override fun invoke() {
        videoView.scaleX = 1f
        videoView.scaleY = 1f
        videoView.pivotX = videoView.width / 2f
        videoView.pivotY = videoView.height / 2f
        fragment.mOriginalDisplayWidth = -1
        fragment.mOriginalDisplayHeight = -1
        fragment.restoreUIAfterDismiss()
    }
}
