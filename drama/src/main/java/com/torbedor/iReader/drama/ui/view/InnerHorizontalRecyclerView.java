/*
 * Horizontal RecyclerView meant to sit inside a scrolling parent and decide which of the two
 * handles a drag. On touch down it claims the gesture. On each move it compares horizontal and
 * vertical distance from the down point, and it hands the gesture back to the parent for vertical
 * drags or when the list is already at the edge it would scroll toward. With the extra-operation
 * flag set, it also mirrors those edge states into APP's left and right scroll switches. A theme
 * change is forwarded to visible holders, after which all cached views are dropped and rebound.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class InnerHorizontalRecyclerView extends RecyclerView implements OnThemeChangedListener {

    /**
     * When true, touch handling also writes APP's scroll-to-left and scroll-to-right switches; off
     * by default.
     */
    private boolean isNeedExtraOperation = false;
    /**
     * Down-point coordinates, not updated on move, so each delta is measured from the start of the
     * touch.
     */
    private float mLastX;
    private float mLastY;

    public InnerHorizontalRecyclerView(Context context) {
        super(context);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Reaches RecyclerView's private recycler by reflection and clears its cached views; any
     * failure, such as the field not being found, is swallowed so the caller carries on.
     */
    public void clearCacheViews() {
        try {
            Recycler recycler = (Recycler) Util.getField(this, "mRecycler");
            if (recycler != null) {
                recycler.clear();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = e.getX();
                mLastY = e.getY();

                //当ACTION_DOWN时，父级一定控制不拦截，
                //当ACTION_MOVE进行判断，以确定是否需要拦截
                //该方法只能作用于子布局没有重写onTouchEvent方法
                if (isNeedExtraOperation) {
                    // Both app-level directions are turned off at touch start; the first
                    // horizontal move sets them again below.
                    APP.setEnableScrollToLeft(false);
                    APP.setEnableScrollToRight(false);
                }
                // Claim the gesture so the parent cannot intercept before the drag direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = e.getX();
                float y = e.getY();
                float intervalX = x - mLastX;
                float intervalY = y - mLastY;
                // Ties and mostly vertical moves fall to the else branch and go to the parent.
                if (Math.abs(intervalX) > Math.abs(intervalY)) {
                    // 满足这些条件则父级进行拦截
                    boolean cannotScrollToLeft = !canScrollHorizontally(-1) && x > mLastX;
                    boolean cannotScrollToRight = !canScrollHorizontally(1) && x < mLastX;
                    if (isNeedExtraOperation) {
                        // The mapping is crossed: app scrolling to the left is enabled when this
                        // list cannot go further right. For example, at the last item a left drag
                        // gives cannotScrollToRight true, so scroll-to-left is enabled.
                        APP.setEnableScrollToLeft(cannotScrollToRight);
                        APP.setEnableScrollToRight(cannotScrollToLeft);
                    }

                    // At an edge the parent may take over, and returning false leaves this view
                    // not intercepting.
                    if (cannotScrollToLeft || cannotScrollToRight) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true intercepts, so the child under the finger gets a cancel and
                    // this list takes the drag.
                    return true;

                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        // Down, cancel and up still pass through RecyclerView's own interception so its scroll
        // state sees them.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof OnThemeChangedListener) {
                ((OnThemeChangedListener) holder).onThemeChanged(isDarkTheme);
            }
        }
        // Clearing the attached cache, the disappearing children and the pool forces every row to
        // be recreated and bound again in the new theme; an adapter is expected to be set by this
        // point.
        clearCacheViews();
        clearDisappearingChildren();
        getRecycledViewPool().clear();
        getAdapter().notifyDataSetChanged();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The parent's interception is restored at gesture end here as well, since these
                // events can arrive without passing through onInterceptTouchEvent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setIsNeedExtraOperation(boolean isNeedExtraOperation) {
        this.isNeedExtraOperation = isNeedExtraOperation;
    }

}
