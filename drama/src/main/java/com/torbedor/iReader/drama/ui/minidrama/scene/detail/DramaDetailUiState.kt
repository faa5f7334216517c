/*
 * Holds the immutable UI state of the drama detail screen: where playback starts, loading flags
 * for the detail and recommendation requests, and the current page's episode, speed and source.
 * The default speed is read from DramaMainSave.globalSpeed each time an instance is built without
 * one.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave

/**
 * The defaults describe a screen with nothing loaded: an empty drama id, episode 1, progress 0, no
 * item and a null videoDatasource.
 */
data class DramaDetailUiState(
    val dramaId: String = "",
    val startEpisodeNumber: Int = 1,
    val startProgress: Long = 0L,
    val dramaItem: DramaItem? = null,
    val instantPlayStarted: Boolean = false,
    val isLoadingDrama: Boolean = false,
    val isLoadingRecommend: Boolean = false,
    val recommendLoaded: Boolean = false,
    val currentItemIsRecommend: Boolean = false,
    val recommendDramaId: String = "",
    val recommendDramaTitle: String = "",
    val detailApiSuccess: Boolean = false,
    /** 当前选中页的集数、播放倍速与 vid（CollectUiState 据此自动播放并设置播放器） */
    val currentEpisodeIndex: Int = 0,
    val speed: Float = DramaMainSave.globalSpeed,
    val videoDatasource: String? = null,
)
