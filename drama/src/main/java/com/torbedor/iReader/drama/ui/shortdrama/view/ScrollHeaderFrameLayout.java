/*
 * Lays a ViewPager of channel pages under a ScrollHeaderView added on top, and keeps each page
 * list's scroll in step with the header's scroll offset while the user swipes between pages.
 * setHeaderView must come before setViewModel, which builds the adapter with the current header,
 * and setViewModel must come before bindData, which uses that adapter. Until the header reports
 * its first layout, the pager stays invisible. At the first onPageScrolled after each scroll-state
 * change, the lists of the previous, current and next pages are found by their position tag. Each
 * list is then scrolled so its own offset matches the header's scrollY.
 */
package com.torbedor.iReader.drama.ui.shortdrama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.drama.ui.shortdrama.channel.adapter.ShortDramaViewPagerAdapter;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel;
import com.torbedor.iReader.drama.ui.view.CustomChannelLayout;
import com.torbedor.iReader.drama.ui.view.InterceptFrameLayout;
import com.torbedor.iReader.drama.ui.view.SuperRecycleView;
import com.torbedor.iReader.drama.ui.view.TabLinkageRecycleView;

/**
 * @ Description viewpager嵌套滚动头部
 */
public class ScrollHeaderFrameLayout extends FrameLayout implements ScrollHeaderView.OnHeaderLayoutFinishListener {

    private ScrollHeaderView mHeaderView;
    private ViewPager mViewPager;
    /**
     * Makes the neighbour pages sync once per scroll-state phase instead of on every
     * onPageScrolled frame; each state change clears it.
     */
    private boolean mHasSyncedPages = false;
    private ShortDramaViewPagerAdapter shortDramaViewPagerAdapter;
    /**
     * Set by the header's layout callback; setViewModel reads it to decide whether to start the
     * pager hidden.
     */
    private boolean mHeaderLayoutFinish = false;

    private OnViewPageSelectedListener listener;

    public ScrollHeaderFrameLayout(Context context) {
        this(context, null);
    }

    public ScrollHeaderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHeaderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initListener();
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        FrameLayout containerView = new InterceptFrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(mViewPager);
        addView(containerView);
    }

    private void initListener() {
        // setOnPageSelected must be called before the first page selection, because onPageSelected
        // calls the listener directly.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //listener 回调
                listener.onSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mHasSyncedPages = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager's child count limits the next-page lookup; position + 1 is skipped
                // when it is not below that count.
                int childCount = mViewPager.getChildCount();
                if (childCount <= 0) {
                    return;
                }
                if (!mHasSyncedPages) {
                    mHasSyncedPages = true;
                    TabLinkageRecycleView recyclerView0 = null;
                    if (position - 1 >= 0) {
                        // Pages are found by their position tag, and only CustomChannelLayout
                        // pages give a list to sync.
                        View view0 = mViewPager.findViewWithTag(position - 1);
                        if (view0 instanceof CustomChannelLayout) {
                            recyclerView0 = ((CustomChannelLayout) view0).getRecyclerView();
                        }
                    }

                    TabLinkageRecycleView recyclerView1 = null;
                    View view1 = mViewPager.findViewWithTag(position);
                    if (view1 instanceof CustomChannelLayout) {
                        recyclerView1 = ((CustomChannelLayout) view1).getRecyclerView();
                    }

                    TabLinkageRecycleView recyclerView2 = null;
                    if (position + 1 < childCount) {
                        View view2 = mViewPager.findViewWithTag(position + 1);
                        if (view2 instanceof CustomChannelLayout) {
                            recyclerView2 = ((CustomChannelLayout) view2).getRecyclerView();
                        }
                    }

                    if (recyclerView0 != null) {
                        syncRecycleScrollHead(recyclerView0);
                    }
                    if (recyclerView1 != null) {
                        syncRecycleScrollHead(recyclerView1);
                    }
                    if (recyclerView2 != null) {
                        syncRecycleScrollHead(recyclerView2);
                    }
                }

            }
        });
    }

    /**
     * Works from two values: the header's scrollY and the list's cacheDy, taken here as its own
     * scrolled distance. The list must be a SuperRecycleView, because of the casts. It scrolls the
     * list forward only when the header is further down than the list.
     */
    private void syncRecycleScrollHead(TabLinkageRecycleView recycleView) {
        int scrollY = mHeaderView.getScrollY();
        int cacheDy = ((SuperRecycleView) recycleView).cacheDy;

        int scrollHeight = mHeaderView.getRealHeaderView().getScrollHeight();
        if (scrollY == 0) { // 刚好在顶部
            return;
        }

        // A list that cannot scroll either way has no offset to line up, so the header is reset to
        // the top and shown instead.
        if (!recycleView.canScrollVertically(1) &&
                !recycleView.canScrollVertically(-1)) { // 两个方向都不能滚动
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.scrollTo(0, 0);
            return;
        }

        // The header is fully collapsed and the list has scrolled at least that far, so the page
        // already looks consistent.
        if (scrollY == scrollHeight && cacheDy >= scrollHeight) {
            // header在头部，并且recycleView内部滑动了，不需要处理
            return;
        }

        if (scrollY == cacheDy) { // header的scroll和recycleView内部滑动距离刚好重叠，不需要处理
            return;
        }

        if (scrollY < cacheDy) {
            // newTab中滑动的距离比当前header滚动的距离大，不处理
            return;
        }

        // 滑动合适的距离，需要禁止recycleView的内部父布局滑动功能
        ((SuperRecycleView) recycleView).setCanScrollFloatView(false);
        // Example: scrollY 300 and cacheDy 120 give dy 180, so the list scrolls down to line up
        // with the header. Float scrolling is switched off around this call so the list does not
        // scroll the header again.
        int dy = scrollY - cacheDy;
        recycleView.scrollBy(0, dy);
        ((SuperRecycleView) recycleView).setCanScrollFloatView(true);
    }

    /**
     * labelData and its tag list must not be null. The offscreen limit equals the tag count, so
     * every page is kept alive and neighbour lookups by tag can find it.
     */
    public void bindData(ShortDramaChannelInfo.ShortDramaDataInfo labelData) {
        shortDramaViewPagerAdapter.setData(labelData);
        mViewPager.setOffscreenPageLimit(labelData.getTagList().size());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Called on every header layout, but only the first call can change the pager's visibility.
     */
    @Override
    public void onHeaderLayoutFinish(int headerHeight) {
        mHeaderLayoutFinish = true;
        if (mViewPager.getVisibility() == View.INVISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header is added after the pager's container, so it draws on top of the pages.
     */
    public void setHeaderView(ScrollHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (mHeaderView != null) {
            mHeaderView.setOnHeaderLayoutFinishListener(this);
        }
        addView(headerView);
    }

    public void setOnPageSelected(OnViewPageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is built with the header set at this moment, so setHeaderView has to come first.
     */
    public void setViewModel(ShortDramaChannelViewModel viewModel) {
        shortDramaViewPagerAdapter = new ShortDramaViewPagerAdapter(getContext(), viewModel, mHeaderView);
        mViewPager.setAdapter(shortDramaViewPagerAdapter);
        if (!mHeaderLayoutFinish) {
            // header还没有布局完成时先隐藏ViewPager，等header第一次布局完成后再显示出来
            mViewPager.setVisibility(View.INVISIBLE);
            mViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public interface OnViewPageSelectedListener {

        void onSelectPosition(int position);
    }
}
