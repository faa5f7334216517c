/*
 * A vertical banner with an optional title, an auto-rotating pager and a dot indicator, driven by
 * a list of channel items that `bindData` supplies. The list is read as wrapped: positions 0 and
 * size-1 are end copies, so there are size-2 real pages and size-2 dots. A main-thread Handler
 * reposts `CustomRunnable` every 6 seconds to advance one page, and touches pause and resume it.
 * Page callbacks keep the indicator in step, jump from end copies to real pages, and report each
 * real page shown, as `onResume` also does.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaSensorUtilsKt;
import com.torbedor.iReader.drama.ui.shortdrama.channel.adapter.ShortDramaBannerAdapter;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo;
import com.torbedor.iReader.theme.loader.ThemeManager;

import java.util.List;

public class BannerViewLayout extends LinearLayout {

    private static final String TAG = "BannerViewLayout";

    private ShortDramaBannerAdapter         mShortDramaBannerAdapter;
    private ViewPagerIndicator mViewPagerIndicator;
    /**
     * Null until `bindData` runs, yet the page listener and `onResume` index into it, so
     * `bindData` must come first and must supply a non-null list.
     */
    private List<DramaChannelInfo>  items;
    private CustomViewPager         mViewPager;
    private CustomRunnable          mCustomRunnable;
    /**
     * Checked by `CustomRunnable` on each run, so a run that is already queued stops rescheduling
     * itself once this is false.
     */
    private boolean                 isBannerRunning = false;
    /**
     * Bound to the main looper, so `CustomRunnable` always changes the pager on the UI thread.
     */
    private Handler bannerHandler             = new Handler(Looper.getMainLooper());
    private boolean                         darkTheme;
    private TextView                        title;

    public BannerViewLayout(@NonNull Context context) {
        super(context);
        init(context);
        initListener();
    }

    public BannerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListener();
    }

    public BannerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initListener();
    }

    /**
     * Runs before `initListener` in every constructor, because the listeners are attached to the
     * pager found here.
     */
    private void init(Context context) {
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        this.setOrientation(LinearLayout.VERTICAL);
        mCustomRunnable = new CustomRunnable();
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, this, true);
        mShortDramaBannerAdapter = new ShortDramaBannerAdapter(context);
        title = view.findViewById(R.id.title);
        int titleColorInt = ContextCompat.getColor(getContext(), darkTheme ? R.color.short_drama_banner_title_dark : R.color.short_drama_banner_title);
        title.setTextColor(titleColorInt);
        mViewPager = view.findViewById(R.id.viewpager);
        // All animated page changes, automatic or settled after a swipe, take 1000 ms, because
        // `SlowScroller` ignores the duration the pager asks for.
        mViewPager.setScrollDuration(1000);
        // Converts 16 dp to pixels for the gap between pages.
        mViewPager.setPageMargin((int) UIUtils.dip2Px(context, 16f));
        mViewPager.setAdapter(mShortDramaBannerAdapter);
        mViewPagerIndicator = view.findViewById(R.id.indicator);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll settles on an end copy, jump
                // without animation to the matching real page. This reads items, so bindData must
                // have run first.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem == 0) {
                        // With size 5, settling on 0 jumps to 3, the last real page, and settling
                        // on 4 jumps to 1, the first.
                        mViewPager.setCurrentItem(items.size() - 2, false);
                    } else if (currentItem == items.size() - 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Map pager position to indicator index: the first copy shows the last dot and the
                // trailing copy shows the first. With size 5, position 0 maps to dot 2, position 4
                // to dot 0 and position 2 to dot 1.
                if (position == 0) {
                    mViewPagerIndicator.updateSelectIndicator(items.size() - 3);
                } else if (position == items.size() - 1) {
                    mViewPagerIndicator.updateSelectIndicator(0);
                } else {
                    mViewPagerIndicator.updateSelectIndicator(position - 1);
                }
                // End copies are not reported, because the jump back selects the matching real
                // page, and that selection is the one that reports.
                if (position != 0 && position != items.size() - 1) {
                    DramaChannelInfo dramaChannelInfo = items.get(position);
                    DramaInfo dramaInfo = dramaChannelInfo.getDramaInfo();
                    // 上报
                    ShortDramaSensorUtilsKt.enterShortDramaChannelContent(position - 1, dramaInfo.getDramaTitle(), dramaInfo.getDramaId(), "轮播");
                }
            }
        });

        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the pager, so swiping still works while this
                // only pauses and resumes rotation.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopRotation();
                        // Removes the pending run even when `stopRotation` returned early on a
                        // pager with one child or none.
                        bannerHandler.removeCallbacks(mCustomRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Restarting waits a full 6 seconds from the release before the next
                        // automatic advance.
                        startRotation();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Starts on position 1, the first real page, and builds size-2 dots. The list's end copies
     * must already be in place.
     */
    public void bindData(ShortDramaChannelInfo.ShortDramaDataInfo bannerInfo) {
        this.items = bannerInfo.getShortPlays();
        if (!TextUtils.isEmpty(bannerInfo.getTitle())) {
            title.setText(bannerInfo.getTitle());
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        mShortDramaBannerAdapter.setData(items);
        mShortDramaBannerAdapter.notifyDataSetChanged();
        // Setting the limit to the item count keeps every page alive, so instant jumps between end
        // copies and real pages reuse existing views.
        mViewPager.setOffscreenPageLimit(items.size());
        mViewPager.setCurrentItem(1, false);
        mViewPagerIndicator.addChildView(items.size() - 2);
        startRotation();
    }

    /**
     * Re-reads the theme, recolours the title and tells the adapter its data changed. Indicator
     * and pager state stay as they were.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        int titleColorInt = ContextCompat.getColor(getContext(), darkTheme ? R.color.short_drama_banner_title_dark : R.color.short_drama_banner_title);
        title.setTextColor(titleColorInt);
        mShortDramaBannerAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the page on screen again when the host resumes. It uses the same position-to-index
     * mapping as `onPageSelected` and needs `bindData` to have run.
     */
    public void onResume() {
        if (mViewPager != null && mShortDramaBannerAdapter.getCount() > 0) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < items.size()) {
                int position;
                if (currentItem == 0) {
                    // With size 5, pager position 0 reports index 2 and pager position 4 reports
                    // index 0.
                    position = items.size() - 3;
                } else if (currentItem == items.size() - 1) {
                    position = 0;
                } else {
                    position = currentItem - 1;
                }
                // Only negative when items has fewer than three entries, since size-3 is below 0.
                if (position < 0) {
                    return;
                }
                // Indexes `items` by `currentItem`, the wrapped position, while `position` is only
                // the reported index.
                DramaChannelInfo dramaChannelInfo = items.get(currentItem);
                DramaInfo dramaInfo = dramaChannelInfo.getDramaInfo();
                // 上报
                ShortDramaSensorUtilsKt.enterShortDramaChannelContent(position, dramaInfo.getDramaTitle(), dramaInfo.getDramaId(), "轮播");
            }
        }
    }

    /**
     * Advances from the last real page onto the trailing copy. With size 5 that is 3 to 4, and the
     * idle handler then swaps to 1, so rotation wraps without ever passing the array end.
     */
    class CustomRunnable implements Runnable {
        @Override
        public void run() {
            if (isBannerRunning) {
                int currentIndex = mViewPager.getCurrentItem();
                currentIndex++;
                mViewPager.setCurrentItem(currentIndex, true);
                bannerHandler.postDelayed(mCustomRunnable, 6000);
            } else {
                // Clears any other queued copy, so a stopped banner is left with nothing pending.
                bannerHandler.removeCallbacks(mCustomRunnable);
            }
        }
    }

    public void startRotation() {
        // Treats a pager with one child view or none as nothing to rotate.
        if (mViewPager.getChildCount() <= 1) {
            return;
        }
        //解决多个定时器的问题 保证只有一个
        stopRotation();
        isBannerRunning = true;
        // The first advance comes 6 seconds after the start, not immediately.
        bannerHandler.postDelayed(mCustomRunnable, 6000);
    }

    public void stopRotation() {
        // The same guard means that with one child or none the flag is not cleared here.
        if (mViewPager.getChildCount() <= 1) {
            return;
        }
        isBannerRunning = false;
        bannerHandler.removeCallbacks(mCustomRunnable);
    }
}
