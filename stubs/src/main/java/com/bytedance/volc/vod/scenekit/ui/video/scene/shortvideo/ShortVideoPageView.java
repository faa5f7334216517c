/*
 * Stand-in for the video scene kit's short-video pager: a vertical ViewPager2 over a MultiTypeAdapter. When a
 * page settles, the page left gets PAGE_INVISIBLE then STOP and the new one PLAY; a drag that starts to show a
 * neighbour sends it PEEK_START (ViewHolderAction codes). Setting items plays nothing: call play().
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.MultiTypeAdapter;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * mSelected and mSettled track the page chosen and the page that last got PLAY; settle runs once
 * scrolling is idle and sends actions only when the current page differs from mSettled, retrying
 * on later frames up to three times while the new holder is not yet laid out.
 */
public class ShortVideoPageView extends FrameLayout {
    // ViewHolderAction codes (that class is in the module itself).
    private static final int PLAY = 0, STOP = 1, PAUSE = 2, PEEK_START = 4, PAGE_INVISIBLE = 5;

    private final ViewPager2 mViewPager;
    private final RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private int mSelected;
    private int mSettled;  // the page that last got PLAY (or counts as settled); -1 for none
    private boolean mPeekSent;

    public ShortVideoPageView(Context context) {
        this(context, null);
    }

    public ShortVideoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setOffscreenPageLimit(1);
        mRecyclerView = (RecyclerView) mViewPager.getChildAt(0);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setScrollingTouchSlop(1);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == mSelected) return;
                mSelected = position;
                post(() -> {
                    if (mViewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) settle(3);
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) mPeekSent = false;
                if (state == ViewPager2.SCROLL_STATE_IDLE) settle(3);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mPeekSent || offset <= 0 || mViewPager.getScrollState() != ViewPager2.SCROLL_STATE_DRAGGING) return;
                mPeekSent = true;
                // When the current page is at position, the drag reveals the next page; otherwise
                // it reveals the page at position, above the current one.
                ViewHolder holder = findViewHolder(position == getCurrentItem() ? position + 1 : position);
                if (holder != null) holder.executeAction(PEEK_START, null);
            }
        });
    }

    public ViewPager2 viewPager() { return mViewPager; }

    public void setViewHolderFactory(ViewHolder.Factory factory) {
        mAdapter = new MultiTypeAdapter(factory);
        mViewPager.setAdapter(mAdapter);
    }

    /** Replaces the items; the page then shown counts as settled. */
    public void setItems(List<? extends Item> items) {
        if (mAdapter == null) return;
        mAdapter.setItems(items);
        mSelected = mSettled = getCurrentItem();
    }

    public void appendItems(List<? extends Item> items) {
        if (mAdapter != null) mAdapter.appendItems(items);
    }

    public void insertItem(int position, Item item) {
        if (mAdapter == null) return;
        mAdapter.insertItem(position, item);
        if (position <= mSettled) mSettled++;
        mSelected = getCurrentItem();
    }

    /** Deletes the item; when it was the settled page, the page that takes its place is played. */
    public void deleteItem(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) return;
        mAdapter.deleteItem(position);
        // Pages after the deleted one shift down by one; deleting the settled page leaves none
        // settled, so settle plays the page now current.
        if (position < mSettled) mSettled--;
        else if (position == mSettled) mSettled = -1;
        mSelected = getCurrentItem();
        post(() -> settle(3));
    }

    public void replaceItem(int position, Item item) {
        if (mAdapter != null) mAdapter.replaceItem(position, item);
    }

    public Item getItem(int position) { return mAdapter == null ? null : mAdapter.getItem(position); }

    public List<Item> getItems() { return mAdapter == null ? new ArrayList<>() : mAdapter.getItems(); }

    public int getItemCount() { return mAdapter == null ? 0 : mAdapter.getItemCount(); }

    public int getCurrentItem() { return mViewPager.getCurrentItem(); }

    public void setCurrentItem(int position, boolean smoothScroll) { mViewPager.setCurrentItem(position, smoothScroll); }

    public ViewHolder getCurrentViewHolder() { return findViewHolder(getCurrentItem()); }

    public ViewHolder findViewHolder(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof ViewHolder ? (ViewHolder) holder : null;
    }

    /** Plays the current page (once its holder is laid out). */
    public void play() {
        mSettled = mSelected = getCurrentItem();
        runOnCurrent(PLAY, 3);
    }

    public void pause() { runOnCurrent(PAUSE, 0); }

    public void stop() { runOnCurrent(STOP, 0); }

    public boolean onBackPressed() {
        ViewHolder holder = getCurrentViewHolder();
        return holder != null && holder.onBackPressed();
    }

    private void runOnCurrent(int action, int retries) {
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null) holder.executeAction(action, null);
        else if (retries > 0) post(() -> runOnCurrent(action, retries - 1));
    }

    private void settle(int retries) {
        int current = getCurrentItem();
        if (current == mSettled || current >= getItemCount()) return;
        ViewHolder next = findViewHolder(current);
        if (next == null) {
            if (retries > 0) post(() -> settle(retries - 1));
            return;
        }
        ViewHolder left = findViewHolder(mSettled);
        mSettled = mSelected = current;
        if (left != null && left != next) {
            left.executeAction(PAGE_INVISIBLE, null);
            left.executeAction(STOP, null);
        }
        next.executeAction(PLAY, null);
    }
}
