/*
 * Forwards each Unit trigger downstream only when the view model's detail request has succeeded or
 * the view model reports a channel page.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.utils.L
import kotlinx.coroutines.flow.FlowCollector

/**
 * [DetailSuccessFilterFlow] 的内部收集器：详情接口未成功且不是频道页时跳过下游。
 */
internal class DetailSuccessFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: DramaDetailViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The state is read anew at each emit, so a trigger dropped before success is not replayed
        // once the request later succeeds.
        val uiState = viewModel.uiState.value
        L.d(
            viewModel,
            "isChannelPage:${viewModel.isChannelPage},详情接口是否成功：${uiState.detailApiSuccess}"
        )
        if (uiState.detailApiSuccess || viewModel.isChannelPage) {
            collector.emit(value)
        }
    }
}
