/*
 * Loads a drama's episode items through the view model's remote API and passes the outcome to the
 * given collector as a Result. The callback-based getDramaDetail call is wrapped in a
 * callbackFlow. Each result is then checked, and a failure or an empty list is thrown as an
 * exception so that retryWhen reruns the whole request. Once retries run out, catch turns the last
 * exception into Result.failure. The caller therefore gets non-empty lists or failure values
 * instead of an exception from the load itself.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.utils.L
import com.bytedance.volc.vod.scenekit.data.utils.ItemHelper
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.data.remote.RemoteApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

internal class DramaLoadFlatMapLatest(
    private val viewModel: DramaDetailViewModel,
) {
    suspend fun invoke(collector: FlowCollector<Result<List<Item>>>, dramaId: String) {
        flow {
            viewModel.remoteApi.run {
                callbackFlow {
                    // With no instant-play info, the request asks for a single episode; with
                    // instant-play info that does not know the total, it asks for every episode.
                    val episodeCount = viewModel.instantPlayInfo?.totalEpisodeNumber?.let { if (it > 0) it else Int.MAX_VALUE } ?: 1
                    getDramaDetail(
                        0,
                        episodeCount,
                        dramaId,
                        null,
                        object : RemoteApi.Callback<List<Item>> {
                            override fun onError(e: Exception) {
                                L.e("DramaDetailViewModel", "loadDrama", e, "error", "dramaId=$dramaId")
                                // trySend does not suspend, so it can be called from this plain
                                // callback.
                                trySend(Result.failure(e))
                            }

                            override fun onSuccess(items: List<Item>) {
                                L.d(
                                    "DramaDetailViewModel",
                                    "loadDrama",
                                    "success",
                                    "dramaId=$dramaId",
                                    ItemHelper.dump(items)
                                )
                                trySend(Result.success(items))
                            }
                        }
                    )
                    // When collection stops, including when a thrown result aborts it before a
                    // retry, the pending request is cancelled.
                    awaitClose { viewModel.remoteApi.cancel() }
                }
            }.collect {
                if (it.isFailure) {
                    // Throwing here, instead of emitting the failure, is what lets retryWhen see
                    // the error and run the request again.
                    throw it.exceptionOrNull() ?: Exception("loadDrama unknown error")
                } else {
                    val list = it.getOrNull()
                    if (list.isNullOrEmpty()) {
                        // An empty list counts as an error, so it is retried like a failed
                        // request.
                        throw IllegalStateException("loadDrama empty items")
                    }
                }
                emit(it)
            }
        }.retryWhen { _, attempt ->
            // Retry at most twice, waiting 300 ms before each attempt
            if (attempt < 2L) {
                // The attempt number starts at 0, so attempts 0 and 1 retry and attempt 2 gives
                // up: three requests at most, with 600 ms of waiting in total.
                delay(300L)
                true
            } else {
                false
            }
        }.catch { emit(Result.failure(it)) }
            .run {
                // Because catch sits upstream of this call, exceptions thrown by the collector
                // itself are not turned into failure results.
                collector.emitAll(this)
            }
    }
}
