/*
 * Wraps a Unit trigger source so that each collection passes values through a new
 * LoadingMoreFilterCollector, which suppresses triggers that arrive while a load-more is in
 * progress.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 「加载更多」触发序列过滤器：跳过 [DramaDetailViewModel.isLoadingMore] 为 true 时的事件。
 */
internal class LoadingMoreFilterFlow(
    private val source: Flow<Unit>,
    private val viewModel: DramaDetailViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(LoadingMoreFilterCollector(collector, viewModel))
    }
}
