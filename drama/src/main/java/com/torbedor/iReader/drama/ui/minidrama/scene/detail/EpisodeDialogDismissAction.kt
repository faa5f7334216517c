/*
 * Runs when the episode dialog closes. It resets the video view to full scale about its centre and
 * clears the fragment's saved display size, using -1 as unset. It then restores the UI, and only
 * after that consumes any pending episode.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.player.playback.VideoView

internal class EpisodeDialogDismissAction(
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
        fragment.consumePendingEpisode()
    }
}
