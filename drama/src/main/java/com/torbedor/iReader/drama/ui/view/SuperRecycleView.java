/*
 * Extends RecyclerView with header and footer views, full-width spans for them in grid and
 * staggered layouts, automatic load-more at the bottom, and a header that collapses as the list
 * scrolls. setAdapter wraps the real adapter in WrapAdapter when any header or footer exists; the
 * wrapper offsets positions by the header count and forwards change notifications. onScrolled
 * updates cacheDy, scrolls mScrollHeaderView to match and fires the load-more listener once per
 * page; notifyMoreFinish or setLoadingMore(false) must reset the loading flag before another
 * request can start. Headers or footers added after setAdapter are never shown if none existed at
 * that call.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
    /**
     * Not assigned in this class; while it is null, onScrolled only updates cacheDy and load-more.
     */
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
        // Without headers or footers the adapter is used as is, so list positions equal the inner
        // adapter's positions.
        super.setAdapter(adapter == null || mHeaderViews.isEmpty() && mFooterViews.isEmpty()
                ? adapter : new WrapAdapter(adapter));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // Only grid managers get a span lookup, and it replaces any lookup set before. Staggered
        // grids get full-span layout params in WrapAdapter.onCreateViewHolder instead.
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter<?> adapter = getAdapter();
                    // Header and footer rows take the whole span count; other rows take one span.
                    // With 1 header, 10 items, 1 footer and 3 spans, positions 0 and 11 take 3 and
                    // positions 1 to 10 take 1.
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
        // Clamped at 0 so scrolling back past the top cannot make it negative; at 30, a dy of -50
        // leaves 0.
        cacheDy = Math.max(0, cacheDy + dy);
        if (mCanScrollFloatView && mScrollHeaderView != null) {
            // The header follows the list's offset but never past its own scrollable height: with
            // cacheDy 300 and a scroll height of 200 it stays at 200. Only the difference from its
            // current scrollY is applied.
            int target = Math.min(cacheDy, mScrollHeaderView.getRealHeaderView().getScrollHeight());
            int delta = target - mScrollHeaderView.getScrollY();
            if (delta != 0) {
                mScrollHeaderView.scrollBy(0, delta);
            }
        }
        // Fires only on a downward scroll that can go no further. mLoadingMore is set before the
        // listener runs, so later scroll events cannot fire it again until notifyMoreFinish or
        // setLoadingMore(false).
        if (dy > 0 && mLoadMoreListener != null && mAutoLoadMoreEnable && !mLoadingMore && !mNoMoreData
                && !canScrollVertically(1)) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /** 在被包装的 adapter 前后加上头部、底部视图；数量与通知都实时转给被包装的 adapter */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        // Header and footer view types start at this value. Inner adapter view types must stay
        // below it, or they would be handled as fixed views.
        private static final int TYPE_FIXED = Integer.MAX_VALUE / 2;
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Inner positions are shifted by the header count before being reported; with 2
            // headers, an insert at inner position 0 is reported at position 2.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start + mHeaderViews.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full data change.
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isInner(int position) {
            // True between the headers and the footers; 2 headers and 5 items give inner positions
            // 2 to 6.
            return position >= mHeaderViews.size() && position < mHeaderViews.size() + mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isInner(position)) {
                return mInner.getItemViewType(position - mHeaderViews.size());
            }
            // Each fixed view gets its own type: header i gets TYPE_FIXED + i, and footer j gets
            // TYPE_FIXED + header count + j. With 2 headers and 5 items, the footer at position 7
            // gets TYPE_FIXED + 2. Distinct types keep a holder from being reused for a different
            // fixed view.
            return TYPE_FIXED + (position < mHeaderViews.size() ? position
                    : mHeaderViews.size() + position - mHeaderViews.size() - mInner.getItemCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < TYPE_FIXED) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // Turns the type back into an index that runs through the headers first and then the
            // footers, reversing getItemViewType.
            int index = viewType - TYPE_FIXED;
            View view = index < mHeaderViews.size() ? mHeaderViews.get(index) : mFooterViews.get(index - mHeaderViews.size());
            // A view can have only one parent, so it is detached from its old parent before a new
            // holder takes it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Staggered grids have no span lookup, so each fixed view gets full-span params.
                // These keep its existing width and height, or use match_parent by wrap_content
                // when it has none.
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
            // Fixed views are complete when created. Only inner rows are passed on, with the
            // header offset removed.
            if (isInner(position)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Fixed views never came from the inner adapter, so its lifecycle callbacks receive
            // only its own holders.
            if (holder.getItemViewType() < TYPE_FIXED) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() < TYPE_FIXED) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() < TYPE_FIXED) {
                mInner.onViewRecycled(holder);
            }
        }
    }
}
