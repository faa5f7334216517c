package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem

/**
 * Defaults describe an unset page: empty dramaId, playback from episode 1 at progress 0, and a
 * null dramaItem.
 */
data class DramaDetailUiState(
    val dramaId: String = "",
    val startEpisodeNumber: Int = 1,
    val startProgress: Long = 0L,
    val dramaItem: DramaItem? = null,
    val instantPlayStarted: Boolean = false,
    val isLoading: Boolean = false,
    val isRecommendLoading: Boolean = false,
    val recommendLoaded: Boolean = false,
    val currentItemIsRecommend: Boolean = false,
    val currentRecommendDramaId: String = "",
    val currentRecommendDramaTitle: String = "",
    val detailApiSuccess: Boolean = false,
)
