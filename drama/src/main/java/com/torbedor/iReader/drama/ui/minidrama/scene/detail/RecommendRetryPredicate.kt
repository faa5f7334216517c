/*
 * Decides whether to retry a failed load: attempt values 0 and 1 wait 300 ms and return true,
 * later ones stop; the collector and error are ignored.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RecommendRetryPredicate {
    suspend operator fun invoke(
        collector: FlowCollector<Result<Page<Item>>>,
        e: Throwable,
        attempt: Long
    ): Boolean {
        return if (attempt < 2L) {
            delay(300)
            true
        } else {
            false
        }
    }
}
