/*
 * Draws solid-colour dividers between the cells of a RecyclerView grid. getItemOffsets reserves
 * mDividerSize pixels to the right of and below each cell, and onDraw paints rectangles into that
 * reserved space. Both passes use the same tests, so the space and the bars line up: the column is
 * the adapter position modulo the span count, and isLastRow decides the last row. The two flags
 * decide whether the last column and the last row also get a divider. A layout manager that is not
 * a GridLayoutManager is treated as a single column.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Paint object used to draw
     */
    private Paint mPaint;
    /**
     * Size in pixels of a divider
     */
    private int mDividerSize;
    /**
     * Enable displaying over the last line
     */
    private boolean mShowLastLine = false;
    /**
     * Enable displaying over the last column
     */
    private boolean mShowLastColumn = false;

    /**
     * A {@link GridLayoutManager GridLayoutManager}
     * divider decoration to use in a
     * {@link RecyclerView RecyclerView}.
     *
     * @param dividerSize the size in pixels of the divider
     * @param dividerColor the color of the divider
     */
    public GridDividerItemDecoration(int dividerSize, int dividerColor) {
        // The same value serves as the offset reserved in getItemOffsets and as the thickness of
        // each painted bar.
        mDividerSize = dividerSize;
        // FILL style makes each drawRect a solid bar, not an outline.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (!mShowLastLine && isLastRow(childPosition, spanCount, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The bar runs mDividerSize further right when the cell has a right divider, so it
            // also covers the corner where the two dividers cross. With spanCount 3, position 4 is
            // column 1 and is extended; position 5 is column 2 and is extended only when
            // mShowLastColumn is set.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + ((mShowLastColumn
                    || (childPosition % spanCount != (spanCount - 1))) ? mDividerSize : 0);
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            // Modulo assumes every item takes one span. For example, position 7 with spanCount 3
            // is column 1.
            int columnNumber = childPosition % spanCount;
            if (!mShowLastColumn && columnNumber == (spanCount - 1)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        } else {
            // With one span every position is column 0, which is also spanCount - 1. Each item is
            // then in the last column and gets a right divider only when mShowLastColumn is true.
            return 1;
        }
    }

    /**
     * count % spanCount gives the size of a partial last row, and 0 means the last row is full.
     * With count 10 and span 3, only position 9 is in the last row; with count 9, positions 6 to 8
     * are. Outside a grid this always returns false, so mShowLastLine has no effect there.
     */
    private boolean isLastRow(int childPosition, int spanCount, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Reads the adapter without a null check, so an adapter must be attached before layout
            // and draw.
            int count = parent.getAdapter().getItemCount();
            int lastRowItemCount = count % spanCount;
            if (lastRowItemCount == 0) {
                lastRowItemCount = spanCount;
            }
            if (childPosition >= count - lastRowItemCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // Must match the tests in the draw methods, or bars are painted outside the space reserved
        // for them.
        if (mShowLastColumn || itemPosition % spanCount != spanCount - 1) {
            outRect.right = mDividerSize;
        }
        if (mShowLastLine || !isLastRow(itemPosition, spanCount, parent)) {
            outRect.bottom = mDividerSize;
        }
    }


    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Vertical bars are drawn first, so horizontal bars are painted over them where they
        // cross.
        drawVerticalDividers(canvas, parent);
        drawHorizontalDividers(canvas, parent);
    }

    /**
     * Set whether to show the divider for the last line
     *
     * @param showLastLine whether to show the divider for the last line
     */
    public void setShowLastLine(boolean showLastLine) {
        mShowLastLine = showLastLine;
    }

    /**
     * Set whether to show the divider for the last column
     *
     * @param showLastColumn whether to show the divider for the last column
     */
    public void setShowLastColumn(boolean showLastColumn) {
        mShowLastColumn = showLastColumn;
    }
}
