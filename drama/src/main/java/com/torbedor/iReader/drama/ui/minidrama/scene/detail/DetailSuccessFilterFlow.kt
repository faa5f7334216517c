/*
 * Wraps a Unit source so that collecting it routes every value through
 * DetailSuccessFilterCollector, which decides for each value whether the downstream collector
 * receives it.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 详情接口成功（或处于频道页）后才允许下游继续的过滤器。
 */
internal class DetailSuccessFilterFlow(
    private val source: Flow<Unit>,
    private val viewModel: DramaDetailViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(DetailSuccessFilterCollector(collector, viewModel))
    }
}
