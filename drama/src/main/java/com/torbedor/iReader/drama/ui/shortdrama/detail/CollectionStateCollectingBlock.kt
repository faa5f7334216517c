/*
 * Suspends to collect the view model's collectionState flow, handing each value to a
 * CollectionStateEventCollector.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

internal class CollectionStateCollectingBlock(
    private val fragment: ShortDramaDetailFragment,
) {
    suspend fun execute() {
        fragment.viewModel.collectionState.collect(CollectionStateEventCollector(fragment))
    }
}
