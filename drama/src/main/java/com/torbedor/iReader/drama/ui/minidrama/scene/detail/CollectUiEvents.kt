/*
 * Forwards each view-model UI event to handleEvent, suspending until the flow ends or is
 * cancelled.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

internal suspend fun DramaDetailVideoFragment.collectUiEvents() {
    viewModel.uiEvent.collect { event ->
        handleEvent(event)
    }
}
