/*
 * Suspends to collect the view model's bitmapState flow, passing each value to a
 * BitmapStateEventCollector.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

internal class BitmapStateCollectingBlock(
    private val fragment: ShortDramaDetailFragment,
) {
    suspend fun execute() {
        fragment.viewModel.bitmapState.collect(BitmapStateEventCollector(fragment))
    }
}
