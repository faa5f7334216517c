/*
 * Launches the three state collectors as sibling coroutines in a caller-supplied scope, so they
 * all run until that scope ends.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ViewCreatedLaunchBlock(
    private val fragment: ShortDramaDetailFragment,
) {
    fun CoroutineScope.execute() {
        // Each collection needs its own launch because collect suspends, so calling the blocks one
        // after another would not start the next block until the previous flow completed.
        launch {
            UiStateCollectingBlock(fragment).execute()
        }

        launch {
            BitmapStateCollectingBlock(fragment).execute()
        }

        launch {
            CollectionStateCollectingBlock(fragment).execute()
        }
    }
}
