package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部/底部视图和滑到底自动加载更多的列表。
 * cacheDy 为列表自身滑过的距离；可滚动浮层（mScrollHeaderView）时，头部随列表收起，最多收起其可滚动高度。
 */
public class SuperRecycleView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** 列表自身滑过的距离（px） */
    public int cacheDy;
    protected ScrollHeaderView mScrollHeaderView;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private LoadMoreListener mLoadMoreListener;
    private boolean mCanScrollFloatView = true;
    private boolean mAutoLoadMoreEnable = true;
    private boolean mLoadingMore;
    private boolean mNoMoreData;

    public SuperRecycleView(Context context) {
        this(context, null);
    }

    public SuperRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
    }

    /** 头部视图在前、底部视图在后，都占满一行 */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null || mHeaderViews.isEmpty() && mFooterViews.isEmpty()) {
            super.setAdapter(adapter);
            return;
        }
        super.setAdapter(new ConcatAdapter(new FixedViewsAdapter(mHeaderViews, 0), adapter,
                new FixedViewsAdapter(mFooterViews, mHeaderViews.size())));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter<?> adapter = getAdapter();
                    boolean fixed = adapter != null && (position < mHeaderViews.size()
                            || position >= adapter.getItemCount() - mFooterViews.size() && !mFooterViews.isEmpty());
                    return fixed ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMoreEnable = enable;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public void setIsNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    /** 一页加载完成；hasMore 为 false 时不再自动加载 */
    public void notifyMoreFinish(boolean hasMore) {
        mLoadingMore = false;
        mNoMoreData = !hasMore;
    }

    public void setCanScrollFloatView(boolean canScroll) {
        mCanScrollFloatView = canScroll;
    }

    public void setBgPaintColor(int color) {
        setBackgroundColor(color);
    }

    public void onThemeChanged(boolean refreshAll) {
        Adapter<?> adapter = getAdapter();
        if (refreshAll && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        cacheDy = Math.max(0, cacheDy + dy);
        if (mCanScrollFloatView && mScrollHeaderView != null) {
            int target = Math.min(cacheDy, mScrollHeaderView.getRealHeaderView().getScrollHeight());
            int delta = target - mScrollHeaderView.getScrollY();
            if (delta != 0) {
                mScrollHeaderView.scrollBy(0, delta);
            }
        }
        if (dy > 0 && mLoadMoreListener != null && mAutoLoadMoreEnable && !mLoadingMore && !mNoMoreData
                && !canScrollVertically(1)) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /** 固定的头部或底部视图，每个视图一种类型 */
    private static class FixedViewsAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_BASE = Integer.MAX_VALUE / 2;
        private final List<View> mViews;
        private final int mTypeOffset;

        FixedViewsAdapter(List<View> views, int typeOffset) {
            mViews = views;
            mTypeOffset = typeOffset;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_BASE + mTypeOffset + position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mViews.get(viewType - TYPE_BASE - mTypeOffset);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams full = lp == null
                        ? new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new StaggeredGridLayoutManager.LayoutParams(lp.width, lp.height);
                full.setFullSpan(true);
                view.setLayoutParams(full);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mViews.size();
        }
    }
}
