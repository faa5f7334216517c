/*
 * Wraps any thrown error in a failed Result and emits it, so downstream collectors receive
 * failures as values.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.flow.FlowCollector

class RecommendErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Result<Page<Item>>>,
        e: Throwable
    ) {
        collector.emit(Result.failure(e))
    }
}
