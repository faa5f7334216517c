/*
 * Draws a row of page dots for a pager. addChildView rebuilds one ImageView per page and marks the
 * first as selected; updateSelectIndicator moves the selected mark to a position. The unselected
 * drawable follows the dark-theme flag, read from ThemeManager at construction and on each
 * configuration change. A configuration change also rebuilds the dots from the saved count.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

// viewPager指示器
public class ViewPagerIndicator extends LinearLayout {

    private boolean darkTheme;
    /**
     * Page count from the last addChildView call, kept so a configuration change can rebuild the
     * same dots.
     */
    private int childCount = 0;

    public ViewPagerIndicator(Context context) {
        super(context);
        // context is stored before init, and addChildView creates its ImageViews with it.
        this.context = context;
        init();
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Context context;

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
    }

    public void addChildView(int childCount){
        this.childCount = childCount;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // With 0 or 1 pages the indicator is hidden and left empty, which also makes
        // updateSelectIndicator return early.
        if (childCount <= 1) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int idRes = darkTheme ? R.drawable.viewpager_indicator_select_dark : R.drawable.viewpager_indicator_select;
            if (i == 0) {
                imageView.setImageResource(R.drawable.viewpager_indicator_selected);
            } else {
                imageView.setImageResource(idRes);
            }
            // Every dot after the first gets an 8dp left gap, so n dots span n dot widths plus 8dp
            // × (n − 1).
            layoutParams.leftMargin = i == 0 ? 0 : Util.dipToPixel2(8);
            addView(imageView, layoutParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        // Rebuilding moves the selection back to the first dot, whatever was selected before.
        addChildView(childCount);
    }

    public void updateSelectIndicator(int position) {
        if (getChildCount() <= 1) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on the children being the ImageViews addChildView creates. A
            // position outside 0 to count − 1 leaves every dot unselected.
            ImageView imageView = (ImageView) getChildAt(i);
            int idRes = darkTheme ? R.drawable.viewpager_indicator_select_dark : R.drawable.viewpager_indicator_select;
            if (i == position) {
                imageView.setImageResource(R.drawable.viewpager_indicator_selected);
            } else {
                imageView.setImageResource(idRes);
            }
        }
    }
}
