/*
 * Wraps a Unit trigger source into a flow of page indexes. Each collection routes triggers through
 * a new RecommendPageIndexCollector, which emits zero or one index per trigger.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 推荐列表分页 Flow：依据当前 UI 状态与触发事件决定请求的页码；频道页或已拉完剧集时推荐，否则不触发。
 */
internal class RecommendPageIndexFlow(
    private val source: Flow<Unit>,
    private val viewModel: DramaDetailViewModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(RecommendPageIndexCollector(collector, viewModel))
    }
}
