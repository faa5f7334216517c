/*
 * Forwards each bitmap state the flow emits to the fragment's bitmapEvent, one value at a time on
 * the collecting coroutine.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaBitmapUiState
import kotlinx.coroutines.flow.FlowCollector

internal class BitmapStateEventCollector(
    private val fragment: ShortDramaDetailFragment,
) : FlowCollector<ShortDramaBitmapUiState> {
    override suspend fun emit(value: ShortDramaBitmapUiState) {
        fragment.bitmapEvent(value)
    }
}
