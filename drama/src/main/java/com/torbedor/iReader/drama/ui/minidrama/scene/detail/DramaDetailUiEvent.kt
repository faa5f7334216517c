/*
 * Defines the closed set of events the drama detail screen's UI can receive: data classes carry a
 * payload, and singleton objects stand for signals with no data. Because the class is sealed, a
 * `when` over these events can be exhaustive, so any new subtype must be covered by every
 * exhaustive handler.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem

/**
 * 短剧详情页 UI 事件
 */
sealed class DramaDetailUiEvent {
    /**
     * Of the two list events, only SetItems carries clearCurrent.
     */
    data class SetItems(val items: List<Item>, val clearCurrent: Boolean) : DramaDetailUiEvent()
    data class AppendItems(val items: List<Item>) : DramaDetailUiEvent()
    /**
     * Carries an episode number, while SetCurrentPosition carries a list position, so the two ints
     * are not interchangeable.
     */
    data class SetCurrentEpisode(val episodeNumber: Int) : DramaDetailUiEvent()
    data class SetCurrentPosition(val position: Int) : DramaDetailUiEvent()
    data class EpisodeChanged(val dramaItem: DramaItem) : DramaDetailUiEvent()
    data class ShowToast(val message: String) : DramaDetailUiEvent()
    data class SpeedChanged(val speed: Float) : DramaDetailUiEvent()
    data class QualityChanged(val qualityRes: Int) : DramaDetailUiEvent()
    data class EpisodeSelected(val item: Item) : DramaDetailUiEvent()
    /**
     * Carries both the unlocked item and its position.
     */
    data class EpisodeUnlocked(val unlockedVideoItem: Item, val position: Int) : DramaDetailUiEvent()
    /**
     * Objects are single shared instances with no fields, so handlers match them by type only.
     */
    object ShowLoadingMore : DramaDetailUiEvent()
    object DismissLoadingMore : DramaDetailUiEvent()
    object FinishLoadingMore : DramaDetailUiEvent()
    object PlayAfterLoad : DramaDetailUiEvent()
    object MoreDialogDismissed : DramaDetailUiEvent()
    object EpisodeSelectDialogDismissed : DramaDetailUiEvent()
    /**
     * Carries the remote EpisodeVideo model rather than a list Item.
     */
    data class ShowPayDialog(val episodeVideo: EpisodeVideo) : DramaDetailUiEvent()
    /**
     * 推荐列表中某项获得焦点。
     */
    data class RecommendItemFocused(
        val dramaId: String,
        val dramaTitle: String,
        val episodeNumber: Int
    ) : DramaDetailUiEvent()

    /**
     * 主剧获得焦点。
     */
    object PrimaryDramaFocused : DramaDetailUiEvent()

    /**
     * 自动打开指定剧的选集对话框。
     */
    data class AutoOpenEpisodeSelector(val dramaItem: DramaItem) : DramaDetailUiEvent()

    // 广告驱动的播放列表变更
    data class InsertAdAt(val afterPosition: Int, val afterVid: String, val afterDramaId: String, val adItem: DrawADItem) : DramaDetailUiEvent()
    /**
     * Identifies the ad by position alone, whereas InsertAdAt also carries the vid and drama id of
     * the item it follows.
     */
    data class RemoveAdItem(val position: Int) : DramaDetailUiEvent()

    /**
     * 频道数据加载失败。
     */
    object ShowChannelLoadError : DramaDetailUiEvent()

    /**
     * Carries no items, unlike SetItems.
     */
    object ClearItems : DramaDetailUiEvent()

}
