/*
 * Adapts a callback-style recommendation request into a flow and forwards only pages with a
 * non-empty item list, turning failures and empty or missing pages into exceptions.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

class RecommendLoadCollector(private val model: DramaDetailViewModel, private val pageIndex: Int) {
    suspend operator fun invoke(collector: FlowCollector<Result<Page<Item>>>) {
        val flow = callbackFlow<Result<Page<Item>>> {
            // Requests page pageIndex with 10 items; the callback is handed this producer scope.
            model.recommendApi.getRecommendEpisodeVideoItems(
                pageIndex,
                10,
                RecommendPageCallback(this)
            )
            // Suspends until the channel closes or collection is cancelled, then cancels the
            // request.
            awaitClose { model.recommendApi.cancel() }
        }
        flow.collect { result ->
            result.onFailure { throw it }
            // A null page or null list skips this block and reaches the elvis throw, just like an
            // empty list.
            result.getOrNull()?.list?.let {
                if (it.isEmpty()) {
                    throw IllegalStateException("recommendLoadDrama empty items")
                }
                collector.emit(result)
            } ?: throw IllegalStateException("recommendLoadDrama empty items")
        }
    }
}
