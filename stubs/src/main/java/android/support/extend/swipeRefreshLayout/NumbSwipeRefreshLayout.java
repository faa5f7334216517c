/*
 * Stand-in for the host's pull-to-refresh layout: a SwipeRefreshLayout whose pull is decided by the given
 * scrollable child.
 */
package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class NumbSwipeRefreshLayout extends SwipeRefreshLayout {
    private View mSwipeableChild;

    public NumbSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NumbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(View child) {
        mSwipeableChild = child;
    }

    @Override
    public boolean canChildScrollUp() {
        return mSwipeableChild != null ? mSwipeableChild.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
