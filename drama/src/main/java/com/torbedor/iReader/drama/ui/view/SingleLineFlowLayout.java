/*
 * Places children in a single left-to-right row and leaves out whatever does not fit. onMeasure
 * measures visible children in order, stops at the first that would overflow the content width,
 * and stores how many fit in mVisibleChildCount. onLayout places only that many visible children,
 * so it relies on onMeasure having run first. The generate methods make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SingleLineFlowLayout extends ViewGroup {
    /**
     * Count of leading non-GONE children that fit in the last measure pass; onLayout skips every
     * visible child past it.
     */
    private int mVisibleChildCount = 0;

    public SingleLineFlowLayout(Context context) {
        super(context);
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int childCount = getChildCount();
        // Counts shown children only, as onMeasure counts them.
        int laidOut = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                // The post-increment makes the check see 0, 1, 2 and so on, so visible children
                // numbered 0 to mVisibleChildCount − 1 are placed.
                if (laidOut++ >= mVisibleChildCount) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

                int width = childView.getMeasuredWidth();
                int height = childView.getMeasuredHeight();
                int cl = left + lp.leftMargin;
                // Each child is top-aligned at the top padding plus its own top margin; nothing
                // centers it vertically within the row.
                int ct = top + lp.topMargin;

                childView.layout(cl, ct, cl + width, ct + height);

                left += width + lp.leftMargin + lp.rightMargin;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentHeight = 0;
        int lineWidth = 0;
        int contentWidth = 0;
        int maxChildWidth = width - paddingLeft - paddingRight;
        int childCount = getChildCount();
        int lineChildCount = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                // The full width spec is passed with no used width, so a child may measure as wide
                // as the whole layout. Children after the break are not measured in this pass.
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // An overflowing child ends the row even when it is the first, so one child wider
                // than the content area leaves zero shown. UNSPECIFIED width never cuts. Example:
                // width 300 with padding 10 each side gives 280; with 100-wide children, 100 and
                // 200 fit, and the third would reach 300, so two are kept.
                if (widthMode != MeasureSpec.UNSPECIFIED
                        && lineWidth + childWidth > maxChildWidth) {
                    break;
                } else {
                    lineWidth += childWidth;
                    contentHeight = Math.max(contentHeight, childHeight);
                }

                lineChildCount++;
            }
        }

        contentWidth = lineWidth;

        int resultWidth = contentWidth + paddingLeft + paddingRight;
        int resultHeight = contentHeight + paddingTop + paddingBottom;

        // EXACTLY takes the spec size, AT_MOST caps the content size, UNSPECIFIED keeps it; the
        // example above measures 220 wide under AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                resultWidth = Math.min(resultWidth, width);
            }
        } else {
            resultWidth = width;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                resultHeight = Math.min(resultHeight, height);
            }
        } else {
            resultHeight = height;
        }

        setMeasuredDimension(resultWidth, resultHeight);

        mVisibleChildCount = lineChildCount;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
