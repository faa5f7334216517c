/*
 * FrameLayout wrapper that lets a child ViewPager keep horizontal drags only while it has a page
 * to move to. It tracks the first direct ViewPager child, found again after inflation and whenever
 * a child is added. On touch down it stops ancestors from intercepting. On each move that is
 * mostly horizontal and past the touch slop, it asks isCanScroll whether the pager can turn that
 * way, and if not it lets ancestors take the gesture. Every event still goes on to the normal
 * dispatch afterward.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class InterceptFrameLayout extends FrameLayout {

    private float lastX;
    private float lastY;

    /**
     * Platform scaled touch slop in pixels; horizontal moves this small do not change the
     * decision.
     */
    private int touchSlop;

    /**
     * Null when no direct child is a ViewPager, in which case moves change nothing.
     */
    private ViewPager innerViewPager;

    public InterceptFrameLayout(Context context) {
        this(context, null);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only direct children are checked, and the first match wins.
     */
    private ViewPager findInnerViewPager() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                return (ViewPager) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * dx is the signed horizontal delta, and a positive value means the finger moves right, toward
     * the previous page. innerViewPager must be non-null. With no adapter, count is 0, so a left
     * drag never counts. Example: with 3 pages at index 2, a right drag gives true and a left drag
     * gives false.
     */
    private boolean isCanScroll(float dx) {
        int currentIndex = innerViewPager.getCurrentItem();
        if (dx > 0) {
            // 右滑
            if (currentIndex > 0) {
                return true;
            }
        } else {
            // 左滑
            int count = 0;
            PagerAdapter adapter = innerViewPager.getAdapter();
            if (adapter != null) {
                count = adapter.getCount();
            }
            if (currentIndex < count - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is not updated on moves, so dx is the total offset since touch
                // start.
                lastX = event.getX();
                lastY = event.getY();
                // 子view优先处理，父view调用父类方法，这样降级处理
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float dx = x - lastX;
                float dy = y - lastY;
                // Mostly vertical moves leave the last decision unchanged.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // X轴滑动，先判断touchslop
                    if (Math.abs(dx) > touchSlop) {
                        // 需要滑动才放手自己处理
                        if (innerViewPager != null) {
                            // The check runs on every qualifying move, so the decision can flip
                            // within one gesture if the finger reverses.
                            if (isCanScroll(dx)) {
                                // 横向滑动
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                // On the first or last page, ancestors such as an outer pager may
                                // intercept.
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Gesture end restores ancestor interception for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        innerViewPager = findInnerViewPager();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Scanned again on each add, because a pager added in code after inflation would otherwise
        // not be found.
        innerViewPager = findInnerViewPager();
    }
}
