/*
 * A RecyclerView subclass that splits touch events between itself and a ScrollHeaderView drawn
 * over it. dispatchTouchEvent tests each event against the header's area. Outside it, the list
 * gets the event, and a header that took the down receives a single ACTION_CANCEL. Inside it, the
 * header gets the down, moves once they count as a drag, and the closing up or cancel. The list
 * gets them too, unless the header is stuck at its fully scrolled position. The header is the
 * inherited field set by setScrollHeaderView.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.ILibraryTabLinkageItem;
import com.torbedor.iReader.ui.view.widget.OnScrollChangedListener;

public class TabLinkageRecycleView extends SuperRecycleView implements ILibraryTabLinkageItem {

    private RecyclerView.OnScrollListener mListener;

    /**
     * Point where the current gesture went down inside the header, used to decide when movement
     * becomes a drag.
     */
    private Point mDownPoint;
    private int mTouchSlop;
    /**
     * Turns true once a move lies at least touch slop from mDownPoint and stays true until the
     * next down in the header; until then moves are not forwarded to the header.
     */
    private boolean mDragging;
    /**
     * Whether the current gesture began inside the header: set by a down inside it, cleared by a
     * down outside.
     */
    private boolean mIsTouchDownInHeaderView;
    /**
     * Limits the synthetic ACTION_CANCEL to one per gesture that began in the header.
     */
    private boolean mHasCancelTouchHeaderView;

    public TabLinkageRecycleView(Context context) {
        super(context);
        init();
    }

    public TabLinkageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLinkageRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mDownPoint = new Point();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    }

    public int getCustomScrollY() {
        return computeVerticalScrollOffset();
    }

    /**
     * headerView must be non-null, since it is dereferenced at once.
     */
    public void setScrollHeaderView(ScrollHeaderView headerView) {
        mScrollHeaderView = headerView;
        mScrollHeaderView.setFocusable(true);
        mScrollHeaderView.setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no header every event goes to the list; the focus reset then targets this view's
        // grandparent.
        if (null == mScrollHeaderView) {
            resetRootViewFocusable(this);
            return super.dispatchTouchEvent(ev);
        }
        int touchX = (int) ev.getX();
        int touchY = (int) ev.getY();
        // 如果不在headerView范围
        if (!isTouchPointInView(mScrollHeaderView, touchX, touchY)) {
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                mIsTouchDownInHeaderView = false;
            }
            if (null != mScrollHeaderView) {
                resetRootViewFocusable(mScrollHeaderView);
                /**
                 * 不在headerView范围，但是手指是在上面移动，导致mScrollHeaderView收到ACTION_DOWN事件，所以需要发送取消事件
                 * */
                if (mIsTouchDownInHeaderView && !mHasCancelTouchHeaderView) {
                    mHasCancelTouchHeaderView = true;
                    // A copy is sent so that ev itself reaches the list unchanged; the copy is
                    // recycled right after.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mScrollHeaderView.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouchDownInHeaderView = true;
            mHasCancelTouchHeaderView = false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownPoint.set(touchX, touchY);
                mDragging = false;
                if (null != mScrollHeaderView) {
                    mScrollHeaderView.dispatchTouchEvent(ev);
                } else {
                    break;
                }
                // Returning true consumes the down without calling super, so the list never sees a
                // gesture that starts on a stuck header.
                if (isAlreadyStick(touchX, touchY)) {
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (Util.calculateA2B(mDownPoint, new Point(touchX, touchY)) >= mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (null != mScrollHeaderView) {
                        mScrollHeaderView.dispatchTouchEvent(ev);
                    }
                }
                // The stuck check repeats on each move, so moves over a stuck header also bypass
                // the list.
                if (isAlreadyStick(touchX, touchY)) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }

            case MotionEvent.ACTION_UP: { // 松手的时候, 如果已经发生了拖动, 发送headerView一个ACTION_CANCEL
                // After a drag the header gets ACTION_CANCEL, then the restored ACTION_UP below.
                // ev must be set back because the same object goes on to super.
                if (mDragging) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    if (null != mScrollHeaderView) {
                        mScrollHeaderView.dispatchTouchEvent(ev);
                    }
                    ev.setAction(MotionEvent.ACTION_UP);
                } else if (isTouchPointInView(mScrollHeaderView, touchX, touchY)) {
                    if (null != mScrollHeaderView) {
                        mScrollHeaderView.dispatchTouchEvent(ev);
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                if (null != mScrollHeaderView) {
                    mScrollHeaderView.dispatchTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != mScrollHeaderView) {
                    mScrollHeaderView.dispatchTouchEvent(ev);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否已经停靠在结构
     */
    private boolean isAlreadyStick(int touchX, int touchY) {
        // Stuck means the header's own scrollY equals its height minus this view's top padding;
        // height 600 with top padding 100 is stuck at scrollY 500.
        if (mScrollHeaderView != null && mScrollHeaderView.getScrollY() == (mScrollHeaderView.getHeight() - getPaddingTop())) {
            if (isTouchPointInView(mScrollHeaderView, touchX, touchY)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Touch points are in this view's coordinates, so the view's place is taken relative to it.
        int[] self = new int[2];
        getLocationInWindow(self);
        int left = location[0] - self[0];
        int top = location[1] - self[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // The bottom edge rises by the header's scrollY, so the hit area shrinks as the header
        // scrolls: height 300 with scrollY 100 accepts y only from top to top + 200.
        if (y >= top && y <= bottom - view.getScrollY() && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    public boolean canScrollUp() {
        return ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * 部分gridView无法收到ACTION_CANCEL
     * <p>
     * 事件虽然不在headerview，但是该事件有可能被拦截掉，所以需要强制禁止掉焦点
     */
    protected void resetRootViewFocusable(View view) {
        // Clears focusability two levels above the given view; without a parent or grandparent it
        // does nothing.
        View headViewParent = (View) view.getParent();
        if (headViewParent != null) {
            View grandParentView = (View) headViewParent.getParent();
            if (grandParentView != null) {
                grandParentView.setFocusableInTouchMode(false);
                grandParentView.setFocusable(false);
            }
        }
    }
}
