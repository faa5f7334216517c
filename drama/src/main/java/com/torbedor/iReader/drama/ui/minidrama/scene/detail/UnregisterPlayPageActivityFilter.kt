/*
 * Tests weak activity references against one activity, and as a Function1 it can be passed
 * anywhere a Kotlin function of that type is expected.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity

import java.lang.ref.WeakReference

/**
 * The activity is held strongly for as long as this filter object lives.
 */
internal class UnregisterPlayPageActivityFilter(private val activity: Activity) :
    Function1<WeakReference<Activity>, Boolean> {

    /**
     * Matches cleared references and references to this same activity.
     */
    override fun invoke(activityRef: WeakReference<Activity>): Boolean {
        // A cleared reference returns true at once, without the equality check.
        return activityRef.get() == null || activityRef.get() == activity
    }
}
