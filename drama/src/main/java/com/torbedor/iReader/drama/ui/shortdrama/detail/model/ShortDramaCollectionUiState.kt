/*
 * Result of a collect toggle: the requested collected flag on success, or a stateless Error.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model

sealed class ShortDramaCollectionUiState {

    data class Collection(val requestCollection: Boolean) : ShortDramaCollectionUiState()

    object Error : ShortDramaCollectionUiState()
}
