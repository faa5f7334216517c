/*
 * Adapts RemoteApi's success and error callbacks to a ProducerScope, so a callbackFlow can deliver
 * the outcome of the recommend page request as a Result after logging the item count or the error.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.utils.L
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.data.remote.RemoteApi
import kotlinx.coroutines.channels.ProducerScope

/**
 * 把 [RemoteApi.Callback] 的回调结果发送到 ProducerScope，供 callbackFlow 使用。
 * 成功时 trySend(Result.success(page))，失败时 trySend(Result.failure(e))。
 */
internal class RecommendPageCallback(
    private val scope: ProducerScope<Result<Page<Item>>>,
) : RemoteApi.Callback<Page<Item>> {
    override fun onSuccess(result: Page<Item>) {
        L.d("DramaDetailViewModel", "loadRecommend", "success", "count=${result.list?.size ?: 0}")
        // trySend never suspends, so it can be called from the callback; the result it returns is
        // not checked.
        scope.trySend(Result.success(result))
    }

    override fun onError(e: Exception) {
        L.e("DramaDetailViewModel", "loadRecommend", e, "error")
        scope.trySend(Result.failure(e))
    }
}
