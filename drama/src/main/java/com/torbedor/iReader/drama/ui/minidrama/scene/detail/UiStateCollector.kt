/*
 * Renders each UI state the flow emits on the fragment, one at a time, in the order received.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(
    private val fragment: DramaDetailVideoFragment
) : FlowCollector<DramaDetailUiState> {
    override suspend fun emit(value: DramaDetailUiState) {
        fragment.renderState(value)
    }
}
