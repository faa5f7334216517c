/*
 * Builds a cold flow for each page that runs RecommendLoadCollector on the collecting
 * FlowCollector. It also wraps a retry predicate and an error handler as receiver lambdas shaped
 * like those taken by retryWhen and catch.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * [emitRecommendPages] 用到的三段：请求一页推荐（[RecommendLoadCollector]）、
 * 重试判定（[RecommendRetryPredicate]）和最终失败处理（[RecommendErrorHandler]）。
 */
internal fun recommendPageFlow(viewModel: DramaDetailViewModel, pageIndex: Int): Flow<Result<Page<Item>>> =
    flow { RecommendLoadCollector(viewModel, pageIndex)(this) }

/**
 * The predicate is created once per call and shared by every retry attempt of the flow that uses
 * the returned lambda.
 */
internal fun recommendPageRetry(): suspend FlowCollector<Result<Page<Item>>>.(Throwable, Long) -> Boolean {
    val predicate = RecommendRetryPredicate()
    return { e, attempt -> predicate(this, e, attempt) }
}

internal fun recommendPageErrorHandler(): suspend FlowCollector<Result<Page<Item>>>.(Throwable) -> Unit {
    val handler = RecommendErrorHandler()
    return { e -> handler(this, e) }
}
