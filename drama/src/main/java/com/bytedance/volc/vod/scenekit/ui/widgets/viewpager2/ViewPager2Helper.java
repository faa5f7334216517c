/*
 * Reaches into a ViewPager2 through its first child, treated as the inner RecyclerView, to find
 * the item view at an adapter position and to tune that RecyclerView's scrolling and layout; each
 * method gives up quietly when the child or layout manager is missing.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets.viewpager2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Helper 主要用于处理一些 ViewPager2 的 hack 代码
 */
public class ViewPager2Helper {

    @Nullable
    static public View findItemViewByPosition(ViewPager2 viewPager, int position) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (null == recyclerView) {
            return null;
        }

        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (null == layoutManager) {
            return null;
        }

        // Returns null when the position is not currently laid out, for example a page far from
        // the visible one.
        return layoutManager.findViewByPosition(position);
    }

    static public void setup(ViewPager2 viewPager) {
        // 将 VP2 里面的 RecyclerView 抽离出来单独配置
        View childView = viewPager.getChildAt(0);
        RecyclerView recyclerView = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
        if (null == recyclerView) {
            return;
        }

        // 1 is RecyclerView.TOUCH_SLOP_PAGING, which selects the paging touch slop instead of the
        // default.
        recyclerView.setScrollingTouchSlop(1);
        // With no item animator, adapter changes show at once without change animations.
        recyclerView.setItemAnimator(null);
        // Declares that adapter content changes do not resize the RecyclerView, so it can skip a
        // full relayout for them.
        recyclerView.setHasFixedSize(true);
    }
}
