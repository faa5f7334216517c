/*
 * Holds the two cover-image results for the UI as sealed cases that a when can match exhaustively:
 * a blurred Bitmap or a single color Int.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model

import android.graphics.Bitmap

sealed class ShortDramaBitmapUiState {

    data class BlurBitmap(val blurBitmap: Bitmap) : ShortDramaBitmapUiState()

    data class BitmapColor(val imageColor: Int) : ShortDramaBitmapUiState()
}
