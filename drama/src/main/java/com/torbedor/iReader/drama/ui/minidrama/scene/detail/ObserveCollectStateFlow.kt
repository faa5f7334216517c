/*
 * Feeds a series' collect state into the caller's flow: a null or empty id emits a single null,
 * and otherwise every repository value is forwarded.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<DramaStateRepository.CollectState?>.emitCollectState(seriesId: String?) {
    emitAll(
        if (seriesId.isNullOrEmpty()) {
            flowOf(null)
        } else {
            DramaStateRepository.observeCollectState(seriesId)
        }
    )
}
