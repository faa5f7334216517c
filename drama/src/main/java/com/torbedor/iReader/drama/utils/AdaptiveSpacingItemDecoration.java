/*
 * Sets the spacing around each RecyclerView item from a fixed base size, an edge flag and an extra
 * bottom gap for the last row, all set once in the constructor. getItemOffsets reads the layout
 * manager's position, item count, orientation, span count and reverse flag. It passes grids and
 * staggered grids to makeGridSpacing and linear lists to makeLinearSpacing. Both methods place
 * mSize between neighbours and use the edge offset (mSize or 0) on the outer sides. Reverse
 * layouts swap the leading and trailing offsets along the scroll axis.
 */
package com.torbedor.iReader.drama.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 说明：RecyclerView 自适应间距装饰器
 * 支持多种布局管理器（GridLayoutManager、LinearLayoutManager、StaggeredGridLayoutManager）
 * 可选边缘间距、内部间距、最后一行额外间距
 */
public class AdaptiveSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int NO_SPACING = 0;

    /**
     * 说明：基础间距值，单位 px
     */
    private final int mSize;

    /**
     * 说明：是否启用边缘间距
     */
    private final boolean mEdgeEnabled;

    /**
     * 说明：最后一行额外间距，单位 px（仅对底部生效）
     */
    private final int mLastRowBottomSpacing;

    /**
     * 构造方法
     *
     * @param size        基础间距值，单位 px
     * @param edgeEnabled 是否启用边缘间距
     */
    public AdaptiveSpacingItemDecoration(int size, boolean edgeEnabled) {
        // Delegates with no extra last-row spacing, so only the base size and the edge flag shape
        // the offsets.
        this(size, edgeEnabled, NO_SPACING);
    }

    /**
     * 构造方法
     *
     * @param size                 基础间距值，单位 px
     * @param edgeEnabled          是否启用边缘间距
     * @param lastRowBottomSpacing 最后一行额外间距，单位 px，负值按 0 处理
     */
    public AdaptiveSpacingItemDecoration(int size, boolean edgeEnabled, int lastRowBottomSpacing) {
        mSize = size;
        mEdgeEnabled = edgeEnabled;
        // A negative extra spacing is clamped to zero, for example -8 becomes 0, so the later
        // bottom addition can never shrink an offset.
        mLastRowBottomSpacing = Math.max(NO_SPACING, lastRowBottomSpacing);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first; reordering
        // these branches would send grids down the linear path.
        if (layoutManager instanceof GridLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int orientation = gridLayoutManager.getOrientation();
            int spanCount = gridLayoutManager.getSpanCount();
            boolean reverseLayout = gridLayoutManager.getReverseLayout();
            makeGridSpacing(outRect, position, itemCount, orientation, spanCount, reverseLayout, true);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            // Only reverseLayout swaps the start and end offsets; stackFromEnd keeps the item order.
            boolean reverseLayout = linearLayoutManager.getReverseLayout();
            makeLinearSpacing(outRect, parent.getChildAdapterPosition(view), state.getItemCount(), orientation, reverseLayout);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int orientation = gridLayoutManager.getOrientation();
            int spanCount = gridLayoutManager.getSpanCount();
            boolean reverseLayout = gridLayoutManager.getReverseLayout();
            // Passes false, so staggered grids never get the extra last-row bottom gap.
            makeGridSpacing(outRect, position, itemCount, orientation, spanCount, reverseLayout, false);
        }
    }

    /**
     * 计算网格布局（Grid / StaggeredGrid）间距
     *
     * @param outRect                输出间距矩形
     * @param position               Item 位置
     * @param itemCount              Item 总数
     * @param orientation            布局方向
     * @param spanCount              列数 / 行数
     * @param reverseLayout          是否反向布局
     * @param enableLastRowBottomGap 是否为最后一行额外添加底部间距
     */
    private void makeGridSpacing(Rect outRect, int position, int itemCount, int orientation, int spanCount, boolean reverseLayout, boolean enableLastRowBottomGap) {
        // 标记是否为最后一个 Item
        boolean isLastItem = (position == itemCount - 1);
        // 边缘间距值
        int edgeOffset = mEdgeEnabled ? mSize : NO_SPACING;
        // 内部间距值（最后一个 Item 使用边缘间距）
        int innerOffset = isLastItem ? edgeOffset : mSize;
        // 计算行列数
        int remainder = itemCount % spanCount;
        // Rounds up to whole lines: 7 items over 3 spans gives remainder 1, so rowSize is 2 + 1 =
        // 3.
        int rowSize = itemCount / spanCount;
        rowSize = remainder == 0 ? rowSize : rowSize + 1;
        // 当前行列位置
        int column = orientation == GridLayoutManager.HORIZONTAL ? position / spanCount : position % spanCount;
        int row = orientation == GridLayoutManager.HORIZONTAL ? position % spanCount : position / spanCount;
        // 标记四个边缘
        boolean isFirstColumn = column == 0;
        boolean isFirstRow = (row == 0);
        boolean isLastColumn = orientation == GridLayoutManager.HORIZONTAL ?
                column == rowSize - 1 : column == spanCount - 1;
        boolean isLastRow = orientation == GridLayoutManager.HORIZONTAL ?
                row == spanCount - 1 : row == rowSize - 1;
        // 应用边缘间距
        int firstColumnOffset = isFirstColumn ? edgeOffset : NO_SPACING;
        // The inner offset feeds only the horizontal branch. A last column, or the very last item,
        // takes the edge offset on its trailing side instead of mSize.
        innerOffset = isLastColumn ? edgeOffset : innerOffset;
        int firstRowOffset = isFirstRow ? edgeOffset : NO_SPACING;
        // Rows before the last carry a full mSize on their trailing side and nothing on their
        // leading side, so two neighbouring rows end up exactly mSize apart.
        int lastRowOffset = isLastRow ? edgeOffset : mSize;
        // 水平布局
        if (orientation == GridLayoutManager.HORIZONTAL) {
            outRect.left = reverseLayout ? innerOffset : firstColumnOffset;
            // The cross axis is split by span so that the touching sides of adjacent items add up
            // to mSize. It works the same way as the vertical left and right offsets.
            outRect.top = mEdgeEnabled ? mSize * (spanCount - row) / spanCount : mSize * row / spanCount;
            outRect.right = reverseLayout ? firstColumnOffset : innerOffset;
            outRect.bottom = mEdgeEnabled ? mSize * (row + 1) / spanCount : mSize * (spanCount - (row + 1)) / spanCount;
        } else if (orientation == GridLayoutManager.VERTICAL) {
            // With mSize 12, 3 spans and edges on, columns 0, 1 and 2 get left/right of 12/4, 8/8
            // and 4/12. With edges off they get 0/8, 4/4 and 8/0. Each inner gap sums to 12.
            outRect.left = mEdgeEnabled ? mSize * (spanCount - column) / spanCount : mSize * column / spanCount;
            outRect.top = reverseLayout ? lastRowOffset : firstRowOffset;
            outRect.right = mEdgeEnabled ? mSize * (column + 1) / spanCount : mSize * (spanCount - (column + 1)) / spanCount;
            outRect.bottom = reverseLayout ? firstRowOffset : lastRowOffset;
            // 为最后一行补偿底部间距
            if (enableLastRowBottomGap && mLastRowBottomSpacing > NO_SPACING && isLastRow) {
                outRect.bottom += mLastRowBottomSpacing;
            }
        }
    }

    /**
     * 计算线性布局（Linear）间距
     *
     * @param outRect       输出间距矩形
     * @param position      Item 位置
     * @param itemCount     Item 总数
     * @param orientation   布局方向
     * @param reverseLayout 是否反向布局
     */
    private void makeLinearSpacing(Rect outRect, int position, int itemCount, int orientation, boolean reverseLayout) {
        // 标记首尾
        boolean isFirstItem = position == 0;
        // With edges on, mSize 10 and 3 items, the tops are 10, 10 and 10, and only the last item
        // gets a bottom of 10. Items are therefore 10 apart and framed by 10 at both ends.
        boolean isLastItem = position == itemCount - 1;
        // 边缘间距值
        int edgeOffset = mEdgeEnabled ? mSize : NO_SPACING;
        // 首尾边界偏移
        int startEdgeOffset = isFirstItem ? edgeOffset : mSize;
        int endEdgeOffset = isLastItem ? edgeOffset : NO_SPACING;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.left = edgeOffset;
            outRect.top = reverseLayout ? endEdgeOffset : startEdgeOffset;
            outRect.right = edgeOffset;
            // Reverse layout swaps only the scroll-axis offsets; the cross-axis sides keep the
            // edge offset.
            outRect.bottom = reverseLayout ? startEdgeOffset : endEdgeOffset;
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = reverseLayout ? endEdgeOffset : startEdgeOffset;
            outRect.top = edgeOffset;
            outRect.right = reverseLayout ? startEdgeOffset : endEdgeOffset;
            outRect.bottom = edgeOffset;
        }
    }

}
