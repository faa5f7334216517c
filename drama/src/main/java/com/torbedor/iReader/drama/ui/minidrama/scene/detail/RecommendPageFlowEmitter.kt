/*
 * Builds the recommend request flow for one page index, applies the retry policy and then the
 * error handler, and emits everything the flow yields into the receiving collector.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

/**
 * 为指定页码请求推荐列表，并把结果（含重试与异常处理后）发射到下游。
 */
internal suspend fun FlowCollector<Result<Page<Item>>>.emitRecommendPages(
    viewModel: DramaDetailViewModel,
    pageIndex: Int,
) {
    // The flow builder defers recommendPageFlow until collection, so each retry triggered by
    // retryWhen calls it again.
    flow<Result<Page<Item>>> { emitAll(recommendPageFlow(viewModel, pageIndex)) }
        .retryWhen(recommendPageRetry())
        .catch(recommendPageErrorHandler())
        .also { flow -> emitAll(flow) }
}
