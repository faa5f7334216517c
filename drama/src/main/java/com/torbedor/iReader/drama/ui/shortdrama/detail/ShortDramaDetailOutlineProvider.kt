/*
 * Gives a view an outline with all four corners rounded at an 8dp radius, sized from the view's
 * width and height at the moment the outline is requested.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.torbedor.iReader.tools.Util

/**
 * 8dp 圆角轮廓
 */
class ShortDramaDetailOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, Util.dipToPixel2(8).toFloat())
    }
}
