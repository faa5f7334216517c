/*
 * Builds a vertical header with a fixed-height banner on top and a horizontal strip of tag labels
 * below it; the strip sits in one frame with a narrow mask image over each edge. bindData keeps
 * the banner and label data and hides whichever part got null. getScrollHeight adds up the heights
 * of the parts that have data, so a containing view knows how far the header can scroll. Theme
 * colour and mask drawables are read again from ThemeManager on attach and on configuration
 * change. A label tap reaches OnLabelItemClickListener with its position and label name, and the
 * host drives banner rotation, resume and the strip's saved scroll state through this class.
 */
package com.torbedor.iReader.drama.ui.shortdrama.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.channel.adapter.ShortDramaLabelAdapter;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo;
import com.torbedor.iReader.drama.ui.view.BannerViewLayout;
import com.torbedor.iReader.drama.ui.view.InnerHorizontalRecyclerView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.util.List;

/**
 * @ Description Header 整个header是会滚动的
 */
public class HeaderFloatLayout extends LinearLayout {

    /**
     * Pixel height kept for the banner; getScrollHeight counts it only while banner data is bound.
     */
    public static final int BANNER_HEIGHT = Util.dipToPixel2(210);
    /**
     * Shared height of the label list, its frame and both edge masks.
     */
    public static final int LABEL_HEIGHT = Util.dipToPixel2(44);

    private Context mContext;
    private BannerViewLayout bannerViewLayout; //banner
    private InnerHorizontalRecyclerView labelRecyclerView; //短剧标签

    /**
     * Start padding of the label list; the end side gets twice this. With clipping off, items can
     * draw into that padding while scrolling.
     */
    private int paddingLR = Util.dipToPixel2(8);
    private ShortDramaLabelAdapter labelAdapter;
    /**
     * Picks between the normal and dark mask drawables; it is read again on attach and on
     * configuration change before themeChange uses it.
     */
    private boolean darkTheme;
    private ImageView leftImageView;
    private ImageView rightImageView;

    /**
     * Bound data is only checked against null, by getScrollHeight, to work out the scrollable
     * height.
     */
    private ShortDramaChannelInfo.ShortDramaDataInfo mBannerData;
    private ShortDramaChannelInfo.ShortDramaDataInfo mLabelData;

    private OnLabelItemClickListener listener;

    public HeaderFloatLayout(Context context) {
        this(context, null);
    }

    public HeaderFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The banner is added before the label frame, so the vertical layout stacks the banner above
     * the strip.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        darkTheme = ThemeManager.getInstance().isDarkTheme();

        bannerViewLayout = new BannerViewLayout(mContext);
        LayoutParams bannerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, BANNER_HEIGHT);
        addView(bannerViewLayout, bannerLayoutParams);

        FrameLayout frameLayout = new FrameLayout(context);
        labelRecyclerView = new InnerHorizontalRecyclerView(mContext);
        // With clipping off, the first and last labels can scroll into the padding and under the
        // edge masks.
        labelRecyclerView.setClipToPadding(false);
        labelRecyclerView.setClipChildren(false);
        labelRecyclerView.setPadding(paddingLR, 0, paddingLR * 2, 0);
        labelAdapter = new ShortDramaLabelAdapter();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        labelRecyclerView.setLayoutManager(linearLayoutManager);
        labelRecyclerView.setAdapter(labelAdapter);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LABEL_HEIGHT);
        labelRecyclerView.setLayoutParams(labelParams);
        frameLayout.addView(labelRecyclerView);

        leftImageView = new ImageView(context);
        // The left mask is 12dp wide and stays at the frame's default top-left spot; the right
        // mask uses Gravity.RIGHT instead.
        FrameLayout.LayoutParams leftImageParams = new FrameLayout.LayoutParams(Util.dipToPixel2(12), LABEL_HEIGHT);
        leftImageView.setLayoutParams(leftImageParams);
        int leftMaskId = darkTheme ? R.drawable.ic_drama_label_left_mask_dark : R.drawable.ic_drama_label_left_mask;
        leftImageView.setImageResource(leftMaskId);
        // The masks are added after the list, so the frame draws them on top of it.
        frameLayout.addView(leftImageView);

        rightImageView = new ImageView(context);
        FrameLayout.LayoutParams rightImageParams = new FrameLayout.LayoutParams(Util.dipToPixel2(12), LABEL_HEIGHT, Gravity.RIGHT);
        rightImageView.setLayoutParams(rightImageParams);
        int rightMaskId = darkTheme ? R.drawable.ic_drama_label_right_mask_dark : R.drawable.ic_drama_label_right_mask;
        rightImageView.setImageResource(rightMaskId);
        frameLayout.addView(rightImageView);
        // The frame gets a fixed LABEL_HEIGHT to match the list and masks inside it.
        addView(frameLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LABEL_HEIGHT));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));

        // The label name is looked up in the adapter at the tapped position. The listener field is
        // read at click time, so a listener set after init still gets the taps.
        labelAdapter.setOnItemViewListener(position -> {
            if (listener != null) {
                listener.click(position, labelAdapter.getItem(position).getLabelName());
            }
        });

        // An empty click listener still makes the header clickable, so it takes the touches that
        // land on it.
        setOnClickListener(v -> {

        });
    }

    /**
     * Uses darkTheme as it already stands, so callers must refresh that flag first.
     */
    private void themeChange() {
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        int leftMaskId = darkTheme ? R.drawable.ic_drama_label_left_mask_dark : R.drawable.ic_drama_label_left_mask;
        leftImageView.setImageResource(leftMaskId);
        int rightMaskId = darkTheme ? R.drawable.ic_drama_label_right_mask_dark : R.drawable.ic_drama_label_right_mask;
        rightImageView.setImageResource(rightMaskId);
        labelRecyclerView.onThemeChanged(true);
    }

    /**
     * Either argument may be null, and each one hides its own part. For example, banner null with
     * label set shows only the label strip, and getScrollHeight then gives LABEL_HEIGHT.
     */
    public void bindData(ShortDramaChannelInfo.ShortDramaDataInfo banner, ShortDramaChannelInfo.ShortDramaDataInfo label) {
        mBannerData = banner;
        mLabelData = label;

        if (banner == null) {
            bannerViewLayout.setVisibility(View.GONE);
        } else {
            bannerViewLayout.setVisibility(View.VISIBLE);
            bannerViewLayout.bindData(mBannerData);
        }

        // The label list's frame holds the masks too, so the whole strip hides with it.
        if (label == null) {
            ((View) labelRecyclerView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) labelRecyclerView.getParent()).setVisibility(View.VISIBLE);
            // Replaces the adapter's items with the tag list of the new label data.
            labelAdapter.setItems(label.getTagList());
            //解决数据绑定了，但是还没来得及加载，直接调用scrollToPosition（0）不滚动
            labelRecyclerView.post(() -> labelRecyclerView.scrollToPosition(0));
        }
    }

    public int getBannerHeight() {
        return BANNER_HEIGHT;
    }

    /**
     * Goes by the bound data, not by child visibility: both set gives BANNER_HEIGHT +
     * LABEL_HEIGHT, banner only gives BANNER_HEIGHT, label only gives LABEL_HEIGHT, and neither
     * gives 0.
     */
    public int getScrollHeight() {
        if (mBannerData != null && mLabelData != null) {
            return BANNER_HEIGHT + LABEL_HEIGHT;
        } else if (mBannerData != null) {
            return BANNER_HEIGHT;
        } else if (mLabelData != null) {
            return LABEL_HEIGHT;
        } else {
            return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme may have changed while the view was detached, so the flag is read again before
        // the resources are applied.
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        themeChange();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        themeChange();
    }

    public void onResume() {
        bannerViewLayout.onResume();
    }

    /**
     * Does nothing for a null bundle or a missing key. The restore is posted so the layout manager
     * gets its state after the list has a layout pass; the key must match saveInstanceState.
     */
    public void restoreInstanceState(Bundle bundle) {
        if (bundle != null && labelRecyclerView != null) {
            Parcelable parcelable = bundle.getParcelable("KEY_LABEL_RECYCLE_STATE");
            if (parcelable == null) return;
            labelRecyclerView.post(() -> labelRecyclerView.getLayoutManager().onRestoreInstanceState(parcelable));
        }
    }

    /**
     * The bundle must not be null here, since restoreInstanceState has a null check but this
     * method has none.
     */
    public void saveInstanceState(Bundle bundle) {
        Parcelable parcelable = labelRecyclerView.getLayoutManager().onSaveInstanceState();
        bundle.putParcelable("KEY_LABEL_RECYCLE_STATE", parcelable);
    }

    /**
     * 横向滚动RecycleView
     *
     * @param pos 标签位置
     */
    public void setLabelRecyclerViewScroll(int pos) {
        // Works only while the label at pos is laid out on screen; any other position returns
        // without scrolling.
        View view = labelRecyclerView.getLayoutManager().findViewByPosition(pos);
        if (view == null) {
            return;
        }

        int left = view.getLeft();
        int right = view.getRight();
        int width = labelRecyclerView.getWidth() - labelRecyclerView.getPaddingLeft() - labelRecyclerView.getPaddingRight();

        // Centres the label by scrolling half the content width. Example: width 300 gives middleX
        // 150. A label with left 40 and width 60 gives dx = 40 - 150 + 30 = -80, which moves its
        // centre from 70 to 150. A label with left 200 and right 260 gives dx = 260 - 150 - 30 =
        // 80.
        int dx = 0;
        int middleX = width / 2;
        if (left < middleX) {
            dx = left - middleX + view.getWidth() / 2;
        } else {
            int end = width - middleX;
            if (right > end) {
                dx = right - end - view.getWidth() / 2;
            }
        }
        labelRecyclerView.scrollBy(dx, 0);
    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener listener) {
        this.listener = listener;
    }

    public void startRotation() {
        bannerViewLayout.startRotation();
    }

    public void stopRotation() {
        bannerViewLayout.stopRotation();
    }

    /**
     * tag carries the label name from the adapter item at that position.
     */
    public interface OnLabelItemClickListener {
        void click(int position, String tag);
    }

    /**
     * Swaps only the adapter items; visibility, the stored label data and the scroll position stay
     * as they are.
     */
    public void updateLabelData(List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo> list) {
        labelAdapter.setItems(list);
    }
}
