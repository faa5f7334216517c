/*
 * Suspends for as long as the fragment's observeCollectState call runs.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

internal suspend fun DramaDetailVideoFragment.observeRepositoryCollectState() {
    observeCollectState()
}
