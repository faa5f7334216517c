/*
 * updateState is the only writer of state, since its setter is private; each call replaces the
 * previous state.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import androidx.fragment.app.DialogFragment

/**
 * 付费解锁弹窗。页面每次状态变化都经 [updateState] 交给它，弹窗据此知道当前剧集。
 */
class UnlockDialog : DialogFragment() {

    /** 页面最近一次的状态 */
    var state: DramaDetailUiState? = null
        private set

    fun updateState(state: DramaDetailUiState) {
        this.state = state
    }
}
