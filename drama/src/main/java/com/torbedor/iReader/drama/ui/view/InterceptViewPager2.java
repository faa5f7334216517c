/*
 * Wraps a ViewPager2 child and decides once per gesture whether ancestors may intercept the drag.
 * Touch down blocks ancestor interception and clears isDragging. The first move that is mostly
 * horizontal and beyond touch slop checks whether the pager can scroll in the finger's direction,
 * hands the gesture to ancestors if not, and then sets isDragging so later moves skip the check.
 * Up and cancel release the ancestors and reset the flag.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class InterceptViewPager2 extends FrameLayout {

    private float startX;
    private float startY;
    /**
     * Platform scaled slop in pixels, the minimum horizontal travel before a decision is made.
     */
    private final int touchSlop;
    private ViewPager2 innerViewPager2;
    /**
     * Set once the direction decision for the current gesture has been made; cleared on down, up
     * and cancel.
     */
    private boolean isDragging;

    public InterceptViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public InterceptViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private ViewPager2 findInnerViewPager() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager2) {
                return (ViewPager2) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isDragging = false;
                // 子view优先处理，父view调用父类方法，这样降级处理
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Small or mostly vertical moves leave isDragging false, so the next move is
                // checked again.
                if (!isDragging && innerViewPager2 != null) {
                    float x = event.getX();
                    float y = event.getY();
                    // Absolute distances from the down point; the direction is recovered below by
                    // comparing x with startX.
                    float dx = Math.abs(x - startX);
                    float dy = Math.abs(y - startY);
                    if (dx > dy) {
                        if (dx > touchSlop) {
                            // The finger moves right while the pager cannot scroll back, as on the
                            // first page; the next line is the mirror case for the last page.
                            boolean cannotScrollToLeft = !innerViewPager2.canScrollHorizontally(-1) && x > startX;
                            boolean cannotScrollToRight = !innerViewPager2.canScrollHorizontally(1) && x < startX;
                            if (cannotScrollToLeft || cannotScrollToRight) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                // 允许左右滑动
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            // Set even when ancestors were given the gesture, so a later reversal
                            // in the same gesture is not reconsidered.
                            isDragging = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 由父控件控制是否拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                isDragging = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        innerViewPager2 = findInnerViewPager();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Scanned again on each add so a ViewPager2 added in code is picked up too.
        innerViewPager2 = findInnerViewPager();
    }
}
