/*
 * Builds a full-screen vertical loading page in code: a large ball progress bar stacked above a
 * centered loading caption, on the theme's sub-background color. The dark-theme flag is read from
 * ThemeManager at construction and read again on each configuration change, so the background and
 * caption color follow a theme switch without rebuilding the children. All three constructors run
 * the same init, so the page looks the same whether it is inflated from XML or created directly.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

/**
 * 首次加载Loading页
 */
public class FirstLoadingLayout extends LinearLayout {

    /**
     * Kept as a field so onConfigurationChanged can recolor the caption that init created.
     */
    private TextView textView;

    /**
     * Cached theme flag, refreshed from ThemeManager just before each color choice.
     */
    private boolean darkTheme;

    public FirstLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public FirstLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FirstLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The theme must be read before the caption color is chosen below.
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        BallProgressBar bpb = new BallProgressBar(context);
        bpb.setBallSizeType(BallProgressBar.BallSizeType.LARGEST);
        // The bar spans the full width but is fixed at 72dp tall, converted to pixels for this
        // context's density.
        addView(bpb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(context, 72)));

        textView = new TextView(context);
        int color = ContextCompat.getColor(context, darkTheme ? R.color.short_drama_loading_text_dark : R.color.short_drama_loading_text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText("正在加载...");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp gap between the progress bar and the caption.
        params.topMargin = Util.dipToPixel2(8);
        addView(textView, params);
        // These params ask to fill the parent, but they hold only until a parent adds this view
        // with params of its own.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change may have flipped day and night, so the flag is re-read and both
        // colors are resolved again.
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        @ColorInt int color = ContextCompat.getColor(textView.getContext(), darkTheme ? R.color.short_drama_loading_text_dark : R.color.short_drama_loading_text);
        textView.setTextColor(color);
    }
}
