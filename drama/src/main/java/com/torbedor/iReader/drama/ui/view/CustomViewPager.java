/*
 * A `ViewPager` that slows every animated page change. At construction it uses reflection to
 * replace the pager's private scroller with `SlowScroller`, which imposes its own duration.
 * `setScrollDuration` reaches that same scroller later to change the duration.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Reuses `ViewPager`'s static `sInterpolator`, so easing is unchanged and only timing differs.
     * If reflection fails, the trace is printed and the default scroller stays.
     */
    private void init() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Interpolator sInterpolator = (Interpolator) interpolator.get(null);
            SlowScroller slowScroller = new SlowScroller(getContext(), sInterpolator);
            scroller.set(this, slowScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both `startScroll` overloads discard the caller's duration and use `mScrollDuration`, which
     * is 1500 ms until set.
     */
    private class SlowScroller extends Scroller {
        private int mScrollDuration = 1500;

        public SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDuration(int time) {
            mScrollDuration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }

    /**
     * Reads the scroller field back and casts it. If `init` failed, the field holds a plain
     * scroller, so the cast throws, the trace is printed and nothing changes.
     */
    public void setScrollDuration(int time) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            SlowScroller slowScroller = (SlowScroller) scroller.get(CustomViewPager.this);
            if (slowScroller != null) {
                slowScroller.setScrollDuration(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
