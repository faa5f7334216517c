/*
 * Suspends for as long as the fragment's observeLikeState call runs.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

internal suspend fun DramaDetailVideoFragment.observeRepositoryLikeState() {
    observeLikeState()
}
