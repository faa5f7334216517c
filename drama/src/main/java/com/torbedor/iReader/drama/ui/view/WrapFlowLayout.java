/*
 * Flows children left to right and wraps them onto new lines, with mHorizontalSpacing between
 * items and mVerticalSpacing between lines. onMeasure runs the wrap over non-GONE children to find
 * the widest line and the total of the line heights. onLayout repeats the same wrap against the
 * width it was given and places each child. The generate methods supply the MarginLayoutParams
 * both passes cast to.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WrapFlowLayout extends ViewGroup {
    /**
     * Both spacings stay 0 until setSpacing, which also requests a new layout pass.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public WrapFlowLayout(Context context) {
        this(context, null);
    }

    public WrapFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // Lines wrap against the actual laid-out width minus padding, not against the measure
        // spec.
        int width = r - l - paddingLeft - getPaddingRight();

        int left = paddingLeft;
        int top = paddingTop;

        int lineHeight = 0;

        boolean newLine = true;
        boolean firstChild;

        int spaceX;

        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                children.add(childView);
            }
        }

        int size = children.size();

        for (int i = 0; i < size; i++) {
            View childView = children.get(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            int itemRealWidth = childWidth + lp.leftMargin + lp.rightMargin;

            // firstChild is true only for the very first child. A later child that overflows moves
            // down at most once, so a child wider than the content still gets a line of its own.
            firstChild = newLine;
            newLine = false;

            spaceX = firstChild ? 0 : mHorizontalSpacing;

            // left sits just past the previous child's right margin, so left − paddingLeft is the
            // width used on the line. Example with content width 200, spacing 10 and items 80
            // wide: 80, then 170, then 260 > 200, which wraps the third.
            if ((left - paddingLeft) + spaceX + itemRealWidth > width && !firstChild) {
                left = paddingLeft;
                top += lineHeight + mVerticalSpacing;

                // lineHeight restarts at 0 so the new line's height comes only from its own
                // children, starting with this one.
                lineHeight = 0;
                spaceX = 0;
            }

            int cl = left + spaceX + lp.leftMargin;
            int ct = top + lp.topMargin;
            int cr = cl + childWidth;
            int cb = ct + childHeight;

            childView.layout(cl, ct, cr, cb);

            left = cr + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentWidth = 0;
        int contentHeight = 0;

        int left = 0;
        int lineHeight = 0;
        int lineMaxWidth = 0;

        boolean newLine = true;
        boolean firstChild;

        int spaceX;

        int maxWidth = width - paddingLeft - paddingRight;

        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                children.add(childView);
            }
        }

        int size = children.size();

        for (int i = 0; i < size; i++) {
            View childView = children.get(i);

            // Each child is measured against the full width spec with no used width, so its size
            // does not depend on where it lands.
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            firstChild = newLine;
            newLine = false;

            spaceX = firstChild ? 0 : mHorizontalSpacing;

            // In UNSPECIFIED width mode nothing wraps and all children share one line. On a wrap,
            // the finished line's height plus the vertical spacing is added, and the new line
            // starts with this child's width and no spacing.
            if (widthMode != MeasureSpec.UNSPECIFIED && left + spaceX + childWidth > maxWidth && !firstChild) {
                contentHeight += mVerticalSpacing + lineHeight;
                lineMaxWidth = Math.max(lineMaxWidth, left);
                left = childWidth;
                lineHeight = childHeight;
            } else {
                left += spaceX + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }

        // The last line is added here, because the loop adds a line's height only when a later
        // child wraps. For the 80-wide example with 40-high items: 10 + 40 + 40 = 90 high, and
        // width max(170, 80) = 170.
        contentHeight += lineHeight;

        contentWidth = Math.max(lineMaxWidth, left);

        int resultWidth = contentWidth + paddingLeft + paddingRight;
        int resultHeight = contentHeight + paddingTop + paddingBottom;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the spec size, AT_MOST caps the content size at it, UNSPECIFIED keeps the
        // content size.
        if (modeWidth != MeasureSpec.EXACTLY) {
            if (modeWidth == MeasureSpec.AT_MOST) {
                resultWidth = Math.min(resultWidth, sizeWidth);
            }
        } else {
            resultWidth = sizeWidth;
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            if (modeHeight == MeasureSpec.AT_MOST) {
                resultHeight = Math.min(resultHeight, sizeHeight);
            }
        } else {
            resultHeight = sizeHeight;
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }

    public void setSpacing(int hSpacing, int vSpacing) {
        mHorizontalSpacing = hSpacing;
        mVerticalSpacing = vSpacing;
        requestLayout();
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
