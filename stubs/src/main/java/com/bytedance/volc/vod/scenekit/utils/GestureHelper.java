/*
 * Stand-in for the video scene kit's gesture helper: an android GestureDetector listener whose
 * onTouchEvent(View, MotionEvent) fits View.OnTouchListener, with onUp and onCancel added for the end of a
 * touch.
 */
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHelper extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector mDetector;

    public GestureHelper(Context context) {
        mDetector = new GestureDetector(context, this);
    }

    public GestureDetector detector() {
        return mDetector;
    }

    /** The finger left the screen. */
    public boolean onUp(MotionEvent e) {
        return false;
    }

    /** The touch was cancelled (e.g. a parent took it). */
    public boolean onCancel(MotionEvent e) {
        return false;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            handled |= onUp(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handled |= onCancel(event);
        }
        return handled;
    }
}
