/*
 * Vertical container that holds the HeaderFloatLayout at index 0 above a zero-height placeholder
 * inside a RelativeLayout. The whole container scrolls as one piece, and when scrollBy moves it
 * across the banner height, the banner's rotation starts or stops. After each layout, once both
 * the header and the listener are set, it reports its measured height to the listener.
 */
package com.torbedor.iReader.drama.ui.shortdrama.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbedor.iReader.tools.Util;

/**
 * @ Description 短剧广场 listview的头部header view
 */
public class ScrollHeaderView extends LinearLayout {

    private HeaderFloatLayout mHeaderView;
    private View mPlaceHolderView;
    private RelativeLayout mRlSlidingTab;
    private OnHeaderLayoutFinishListener mListener;
    /**
     * Copied from the header in setHeaderView; it stays 0 until then.
     */
    private int bannerHeight;

    public ScrollHeaderView(Context context) {
        this(context, null);
    }

    public ScrollHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScrollHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mRlSlidingTab = new RelativeLayout(context);
        mRlSlidingTab.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRlSlidingTab.setLayoutParams(params);

        mPlaceHolderView = new View(context);
        mPlaceHolderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams placeHolderParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                Util.dipToPixel(context, 0));
        mPlaceHolderView.setLayoutParams(placeHolderParams);
        mPlaceHolderView.setBackgroundColor(Color.parseColor("#00000000"));
        mRlSlidingTab.addView(mPlaceHolderView);

        addView(mRlSlidingTab);
    }

    public HeaderFloatLayout getRealHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null && mListener != null) {
            mListener.onHeaderLayoutFinish(getMeasuredHeight());
        }
    }

    /**
     * The heights come from the children's last measure pass. Passed as a plain int with no mode
     * bits, the sum acts as an UNSPECIFIED spec, so the layout measures its children at their own
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalHeight += getChildAt(i).getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, totalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change forces the header visible again.
        super.onSizeChanged(w, h, oldw, oldh);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only scrollBy checks the banner threshold; scrollTo does not. Example: bannerHeight 630 and
     * a move from scrollY 600 to 640 turn curStatus false, which stops rotation, and moving back
     * below 630 starts it again.
     */
    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        boolean curStatus = getScrollY() < bannerHeight;

        if (curStatus != isLastExpand) {
            isLastExpand = curStatus;
            if (isLastExpand) {
                mHeaderView.startRotation();
            } else {
                mHeaderView.stopRotation();
            }
        }
    }

    /**
     * Starts true to match the unscrolled, expanded header.
     */
    boolean isLastExpand = true;

    /**
     * Must be called before scrollBy, which uses the header. Index 0 places the header above the
     * placeholder.
     */
    public void setHeaderView(HeaderFloatLayout headerView) {
        mHeaderView = headerView;
        bannerHeight = mHeaderView.getBannerHeight();
        addView(mHeaderView, 0);
    }

    public void setOnHeaderLayoutFinishListener(OnHeaderLayoutFinishListener listener) {
        mListener = listener;
    }

    public interface OnHeaderLayoutFinishListener {

        /**
         * headerView 布局完成
         *
         * @param headerHeight 整个头部的高度
         */
        void onHeaderLayoutFinish(int headerHeight);
    }
}
