/*
 * Adds press feedback and click throttling to Android views. A short scale pulse is built from
 * keyframes. Clicks are throttled by storing the last click time and the allowed interval in each
 * view's own tags, so every view is throttled on its own. The Kotlin extensions and the @JvmStatic
 * wrappers share the same helpers. The Java variant also runs an optional callback for rejected
 * clicks.
 */
package com.torbedor.iReader.drama.expand

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.torbedor.iReader.drama.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * View 节流 + 点击缩放动效。
 */
object MView {
    /**
     * 点击缩放动效：先放大再恢复，营造按压反馈。
     */
    fun View.clickAnimation() {
        // Both axes go from 1 to 1.1 at the halfway point and back to 1, over 150 ms at constant
        // speed.
        val scaleX = Keyframe.ofFloat(0f, 1f)
        val scaleX1 = Keyframe.ofFloat(0.5f, 1.1f)
        val scaleX2 = Keyframe.ofFloat(1f, 1f)
        val holderX: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe("scaleX", scaleX, scaleX1, scaleX2)
        val scaleY = Keyframe.ofFloat(0f, 1f)
        val scaleY1 = Keyframe.ofFloat(0.5f, 1.1f)
        val scaleY2 = Keyframe.ofFloat(1f, 1f)
        val holderY: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe("scaleY", scaleY, scaleY1, scaleY2)
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holderX, holderY)
        animator.setDuration(150)
        animator.setInterpolator(LinearInterpolator())
        animator.setRepeatMode(ValueAnimator.RESTART)
        animator.start()
    }

    /** Java 侧播放点击缩放动效 */
    @JvmStatic
    fun playClickAnimation(view: View) {
        view.clickAnimation()
    }

    /**
     * 限制点击事件在一定时间间隔内只执行一次的点击区域触发。
     */
    fun <T : View> T.clickWithTrigger(
        delay: Long = 500,
        animator: Boolean = false,
        block: (T) -> Unit,
    ) {
        // The interval is stored on the view before the listener is set, because clickEnable reads
        // it from the tag on each click.
        triggerDelay = delay
        setOnClickListener {
            if (clickEnable()) {
                if (animator) this.clickAnimation()
                block(this)
            }
        }
    }

    /** Java 侧点击节流，点击过于频繁时执行 onThrottled */
    @JvmStatic
    @JvmOverloads
    fun clickWithTriggerJava(
        view: View,
        delay: Long = 500,
        animator: Boolean = false,
        onThrottled: Runnable? = null,
        listener: View.OnClickListener,
    ) {
        view.triggerDelay = delay
        view.setOnClickListener {
            if (view.clickEnable()) {
                if (animator) view.clickAnimation()
                listener.onClick(view)
            } else onThrottled?.run()
        }
    }

    /**
     * The last time is updated even when a click is rejected, so rapid taps keep the window open.
     * With a delay of 500, taps at 0, 300 and 700 ms pass only the first, since 700 − 300 = 400.
     */
    private fun <T : View> T.clickEnable(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val enabled = currentClickTime - triggerLastTime >= triggerDelay
        triggerLastTime = currentClickTime
        return enabled
    }

    private var <T : View> T.triggerLastTime: Long
        get() = if (getTag(R.id.vevod_triggerLastTimeKey) != null) getTag(R.id.vevod_triggerLastTimeKey) as Long else 0
        private set(value) = setTag(R.id.vevod_triggerLastTimeKey, value)

    private var <T : View> T.triggerDelay: Long
        get() = if (getTag(R.id.vevod_triggerDelayKey) != null) getTag(R.id.vevod_triggerDelayKey) as Long else -1
        private set(value) = setTag(R.id.vevod_triggerDelayKey, value)
}
