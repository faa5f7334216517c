/*
 * Suspends to collect the view model's uiState flow, passing each value to a
 * UiStateEventCollector.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

internal class UiStateCollectingBlock(
    private val fragment: ShortDramaDetailFragment,
) {
    suspend fun execute() {
        fragment.viewModel.uiState.collect(UiStateEventCollector(fragment))
    }
}
