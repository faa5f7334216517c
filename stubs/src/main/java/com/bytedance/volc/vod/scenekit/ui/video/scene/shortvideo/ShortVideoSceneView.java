/*
 * Stand-in for the video scene kit's short-video scene: a ShortVideoPageView in a SwipeRefreshLayout (pull on
 * the first page, once a refresh listener is set); load-more is asked for near the end (no indicator drawn).
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

public class ShortVideoSceneView extends FrameLayout {
    public static final int LOAD_MORE_THRESHOLD = 2;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final ShortVideoPageView mPageView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;

    public ShortVideoSceneView(Context context) {
        this(context, null);
    }

    public ShortVideoSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPageView = new ShortVideoPageView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mPageView.getCurrentItem() > 0);
        mRefreshLayout.setOnRefreshListener(() -> {
            if (mRefreshListener != null) mRefreshListener.onRefresh();
        });
        mRefreshLayout.setEnabled(false);
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPageView.viewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                checkLoadMore(position);
            }
        });
    }

    public ShortVideoPageView pageView() { return mPageView; }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        mRefreshLayout.setEnabled(listener != null);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; }

    public void showRefreshing() { mRefreshLayout.setRefreshing(true); }

    public void dismissRefreshing() { mRefreshLayout.setRefreshing(false); }

    public boolean isRefreshing() { return mRefreshLayout.isRefreshing(); }

    public void setLoadMoreEnabled(boolean enabled) { mLoadMoreEnabled = enabled; }

    /** True from a load-more request (or showLoadingMore) until dismissLoadingMore/finishLoadingMore. */
    public boolean isLoadingMore() { return mLoadingMore; }

    public void showLoadingMore() { mLoadingMore = true; }

    public void dismissLoadingMore() { mLoadingMore = false; }

    /** No more to load: load-more is off until setLoadMoreEnabled(true). */
    public void finishLoadingMore() {
        mLoadingMore = false;
        mLoadMoreEnabled = false;
    }

    public void checkLoadMore(int position) {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingMore) return;
        if (position < mPageView.getItemCount() - 1 - LOAD_MORE_THRESHOLD) return;
        mLoadingMore = true;
        mLoadMoreListener.onLoadMore();
    }
}
