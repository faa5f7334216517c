/*
 * Stand-in for the host's main ViewPager, whose paging a page can switch off.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * With scrolling off, unlike ViewPager, it neither intercepts nor consumes touches, leaving them
 * to its children.
 */
public class InterceptScrollViewPager extends ViewPager {
    private boolean mScrollEnabled = true;

    public InterceptScrollViewPager(Context context) {
        super(context);
    }

    public InterceptScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
