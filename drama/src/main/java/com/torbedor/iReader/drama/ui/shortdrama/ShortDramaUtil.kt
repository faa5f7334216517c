/*
 * Holds small view helpers for short-drama screens. They build GradientDrawable backgrounds, check
 * the SDK level, shorten large counts with 万 or 亿, detach views, and add a scroll listener whose
 * flags follow the app memory level.
 */
package com.torbedor.iReader.drama.ui.shortdrama

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.plugin.PluginRely

fun createShape(startColor:Int, endColor:Int, leftTop:Float, rightBottom:Float): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.setShape(GradientDrawable.RECTANGLE)
    drawable.setOrientation(GradientDrawable.Orientation.TL_BR)
    drawable.setColors(intArrayOf(startColor, endColor))
    // Radii are given as x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
    // only the top-left and bottom-right corners are rounded.
    drawable.setCornerRadii(floatArrayOf(leftTop, leftTop, 0f, 0f, rightBottom, rightBottom, 0f, 0f))
    return drawable
}
/**系统版本低于 android4.4*/
fun deprecatedAtKitkat():Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
}

fun formatNumberNew(number:Int): String {
    return when {
        number >= 100_000_000 -> {
            // For example, 123,456,789 gives 1.23456789, which is shown as "1.2亿", using the
            // default locale's decimal format.
            val yiValue = number * 1f / 100_000_000
            String.format("%.1f", yiValue) + "亿"
        }
        number >= 10_000_000 -> {
            // Integer division drops the remainder, so 12,345,678 becomes "1234万" with no decimal.
            val wanValue = number / 10_000
            String.format("%d", wanValue) + "万"
        }
        number >= 10_000 -> {
            // For example, 12,345 gives 1.2345, which is shown as "1.2万"; anything below 10,000,
            // negatives included, is returned unchanged.
            val wanValue = number * 1f / 10_000
            String.format("%.1f", wanValue) + "万"
        }
        else -> number.toString()
    }
}
/**
 * 获取矩形的背景
 */
fun getShapeRoundBg(strokeWidth: Int, @ColorInt strokeColor: Int, radius: Float, @ColorInt backgroundColor: Int): Drawable {
    val shape = GradientDrawable()
    //内容（背景色）
    //边框(宽度，颜色)
    //圆角
    shape.shape = GradientDrawable.RECTANGLE
    shape.cornerRadius = radius
    shape.setColor(backgroundColor)
    shape.setStroke(strokeWidth, strokeColor)
    return shape
}

fun removeView(view: View?) :Unit{
    run {
        // Null or detached views are ignored; the cast assumes the parent is a ViewGroup.
        if (view != null && view.parent != null) {
            val parent = (view.parent as ViewGroup)
            parent.removeView(view)
        }
    }
}

/**
 * 根据应用内存等级为列表添加滑动暂停监听
 */
fun setPauseOnScrollListener(view: RecyclerView?, customScrollListener: RecyclerView.OnScrollListener?) {
    // Throws IllegalArgumentException with the given message when view is null.
    requireNotNull(view){"view 不能为空"}

    val appMemoryLevel = AppMemoryLevelUtils.getAppMemoryLevel(PluginRely.getAppContext())
    var listener : PauseOnScrollListener? = null

    // Levels 1, 2 and 3 pick the flag pairs true/true, false/true and false/false, and each level
    // passes the custom listener through.
    when(appMemoryLevel){
        1->{
           listener = PauseOnScrollListener(true,true, customScrollListener)
        }
        2->{
            listener = PauseOnScrollListener(false, true,customScrollListener)
        }
        3->{
            listener = PauseOnScrollListener(false,false, customScrollListener)
        }else->{

        }
    }
    listener!!.let { view.addOnScrollListener(it) }
}
