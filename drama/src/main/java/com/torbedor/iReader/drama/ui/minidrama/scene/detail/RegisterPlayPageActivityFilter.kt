/*
 * Predicate over weak activity references. It is true when a reference has been cleared or points
 * to the given activity, and false for any other live activity.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity

import java.lang.ref.WeakReference

internal class RegisterPlayPageActivityFilter(private val activity: Activity) :
    Function1<WeakReference<Activity>, Boolean> {

    override fun invoke(activityRef: WeakReference<Activity>): Boolean {
        return activityRef.get() == null || activityRef.get() == activity
    }
}
