/*
 * Builds the list-footer row shown while more items load: a small ball progress bar beside a
 * status caption, 52dp tall, on the theme's sub-background. Colors follow ThemeManager's dark flag
 * and are applied again on attach and on configuration change, so a footer reattached after a
 * theme switch is recolored. Callers show or hide the spinner, replace the caption text and
 * register a click listener that the row forwards each tap to.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

// 底部加载布局
public class LoadMoreLayout extends LinearLayout {

    /**
     * Kept so setBallViewVisibility can start and stop its animation.
     */
    private BallProgressBar ballView;
    /**
     * Caption whose text and color are updated after init.
     */
    private TextView errorTxt;

    /**
     * Tap target. The row's own listener is set once and forwards to this field, so a new listener
     * needs no change to the view; while it is null, taps do nothing.
     */
    private OnClickListener onLoadMoreListener;
    /**
     * Cached theme flag, re-read before each color choice.
     */
    private boolean darkTheme;

    public LoadMoreLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        ballView = new BallProgressBar(context);
        // A 20dp square spinner; it is centered in the row by the CENTER gravity set on this
        // layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Util.dipToPixel2(context, 20), Util.dipToPixel2(context, 20), Gravity.CENTER);
        addView(ballView, lp);

        errorTxt = new TextView(context);
        errorTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int errorTxtColor = ContextCompat.getColor(context, darkTheme ? R.color.short_drama_list_label_dark : R.color.short_drama_list_label);
        errorTxt.setTextColor(errorTxtColor);
        errorTxt.setGravity(Gravity.CENTER);
        errorTxt.setText("加载更多短剧中...");

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // An 8dp gap to the left of the caption, separating it from the spinner.
        lp2.leftMargin = Util.dipToPixel2(8);
        addView(errorTxt, lp2);

        // Full width and a fixed 52dp height, unless a parent adds the row with params of its own.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(context, 52)));
        setOnClickListener(v -> {
            if (null != onLoadMoreListener) {
                onLoadMoreListener.onClick(v);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read on every attach, so a footer that was detached during a theme switch picks up the
        // new colors here.
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        if (errorTxt != null) {
            @ColorInt int errorTxtColor = ContextCompat.getColor(errorTxt.getContext(), darkTheme ? R.color.short_drama_list_label_dark : R.color.short_drama_list_label);
            errorTxt.setTextColor(errorTxtColor);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        // Same recoloring as on attach, for a configuration change that arrives while the row is
        // attached.
        @ColorInt int errorTxtColor = ContextCompat.getColor(errorTxt.getContext(), darkTheme ? R.color.short_drama_list_label_dark : R.color.short_drama_list_label);
        errorTxt.setTextColor(errorTxtColor);
    }

    /**
     * The ball animation is started or stopped along with visibility, so a hidden bar does not
     * keep animating.
     */
    public void setBallViewVisibility(boolean isShow) {
        if (ballView != null) {
            ballView.setVisibility(isShow ? VISIBLE : GONE);
            if (isShow) {
                ballView.startBallAnimation();
            } else {
                ballView.stopBallAnimation();
            }
        }
    }

    public void setErrorTxtContent(String txt) {
        if (errorTxt != null) {
            errorTxt.setText(txt);
        }
    }

    public void setOnLoadMoreClickListener(OnClickListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
