/*
 * Maps each load trigger to a recommend page number, or to nothing. Channel pages are always
 * eligible. Other pages are eligible only after every episode of the drama item is loaded. Once a
 * page has been loaded and recommendBook has no more pages, FinishLoadingMore is emitted instead
 * of a page number.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.utils.L
import kotlinx.coroutines.flow.FlowCollector

/**
 * [RecommendPageIndexFlow] 的内部收集器：结合 uiState 与触发事件，决定是否以及第几页请求推荐接口。
 */
internal class RecommendPageIndexCollector(
    private val collector: FlowCollector<Int>,
    private val viewModel: DramaDetailViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val uiState = viewModel._uiState.value
        var pageIndex: Int? = null
        if (viewModel.isChannelPage) {
            if (viewModel.recommendPageLoaded && !viewModel.recommendBook.hasMore()) {
                viewModel._uiEvent.tryEmit(DramaDetailUiEvent.FinishLoadingMore)
                L.d("DramaDetailViewModel", "loadRecommend", "channel - end - no more data")
            } else {
                // Example: the first trigger, with recommendPageLoaded false, gives page 1. Later
                // triggers ask recommendBook for the next page index.
                pageIndex =
                    if (!viewModel.recommendPageLoaded) 1 else viewModel.recommendBook.nextPageIndex()
            }
        } else {
            // If the episodes are not all loaded, or dramaItem is null, nothing is emitted and no
            // event is raised.
            if (uiState.dramaItem?.episodesAllLoaded == true) {
                if (viewModel.recommendPageLoaded && !viewModel.recommendBook.hasMore()) {
                    viewModel._uiEvent.tryEmit(DramaDetailUiEvent.FinishLoadingMore)
                    L.d("DramaDetailViewModel", "loadRecommend", "end - no more data")
                } else {
                    pageIndex =
                        if (!viewModel.recommendPageLoaded) 1 else viewModel.recommendBook.nextPageIndex()
                }
            }
        }
        pageIndex?.let { collector.emit(it) }
    }
}
