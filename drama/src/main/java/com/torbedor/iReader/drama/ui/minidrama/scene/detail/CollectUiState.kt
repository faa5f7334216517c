/*
 * Collects view-model UI state: each state goes to an open UnlockDialog, auto-play triggers an
 * episode change, and the player is reapplied only when episode, speed or data source changes.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

internal suspend fun DramaDetailVideoFragment.collectUiState() {
    viewModel.uiState.collect { state ->
        // 更新解锁弹窗状态
        (unlockDialog as? UnlockDialog)?.updateState(state)
        // 自动播放
        if (shouldAutoPlay(state)) {
            lastAutoPlayEpisodeIndex = state.currentEpisodeIndex
            onEpisodeChanged()
        }
        // 播放器仅在剧集/倍速/数据源变化时 apply
        val signature =
            state.videoDatasource?.let { "${state.currentEpisodeIndex}|${state.speed}|$it" }
        // A null data source yields no signature and skips the apply. A repeated "3|1.5|src" is
        // ignored, while "4|1.5|src" applies.
        if (signature != null && signature != lastAppliedPlayerSignature) {
            lastAppliedPlayerSignature = signature
            applyVideoStateToPlayer(state)
        }
    }
}
