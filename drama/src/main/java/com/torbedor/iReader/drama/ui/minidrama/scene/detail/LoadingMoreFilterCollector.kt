/*
 * Drops a Unit trigger while the view model's isLoadingMore flag is set and forwards it otherwise;
 * the flag is read at each emit.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.FlowCollector

/**
 * [LoadingMoreFilterFlow] 的内部收集器：已在「加载更多」中则跳过本次触发。
 */
internal class LoadingMoreFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: DramaDetailViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (!viewModel.isLoadingMore) {
            collector.emit(value)
        }
    }
}
