/*
 * Forwards each detail UI state emitted by the view model to the fragment's handleEvent, one value
 * at a time.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailUiState
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateEventCollector(
    private val fragment: ShortDramaDetailFragment,
) : FlowCollector<ShortDramaDetailUiState> {
    override suspend fun emit(value: ShortDramaDetailUiState) {
        fragment.handleEvent(value)
    }
}
