/*
 * Forwards each collection state to the fragment's collectionEvent; because emit suspends until
 * that call returns, the next value is not delivered before then.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaCollectionUiState
import kotlinx.coroutines.flow.FlowCollector

internal class CollectionStateEventCollector(
    private val fragment: ShortDramaDetailFragment,
) : FlowCollector<ShortDramaCollectionUiState> {
    override suspend fun emit(value: ShortDramaCollectionUiState) {
        fragment.collectionEvent(value)
    }
}
