/*
 * Builds an empty-state placeholder: a 120dp image centered above a 14sp message, all created in
 * code by init. The dark-theme flag is read from ThemeManager at construction and again on each
 * configuration change. Each read repaints the background and picks the dark or light error-text
 * color. The image is set once and never changed.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class NoneLayout extends LinearLayout {

    private TextView textView;
    /**
     * Cached dark-theme check from ThemeManager; it only selects the text color and is refreshed
     * in onConfigurationChanged.
     */
    private boolean darkTheme;

    public NoneLayout(Context context) {
        super(context);
        init(context);
    }

    public NoneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the view looks the same whether built in code or
     * inflated from XML; no attributes are read.
     */
    private void init(Context context) {
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int imgSize = Util.dipToPixel2(120);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_drama_channel_none);
        LayoutParams lp = new LayoutParams(imgSize, imgSize);
        addView(imageView, lp);
        textView = new TextView(context);
        textView.setText("当前暂无内容");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The color is resolved here from the resource, so a theme switch needs the fresh lookup
        // done again in onConfigurationChanged.
        int colorId = darkTheme ? R.color.short_drama_error_text_dark : R.color.short_drama_error_text;
        textView.setTextColor(ContextCompat.getColor(context, colorId));
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // The 16dp top margin is the gap between image and text, because the vertical orientation
        // stacks children in the order they are added.
        lp.topMargin = (int) UIUtils.dip2Px(context, 16);
        addView(textView, lp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        int colorId = darkTheme ? R.color.short_drama_error_text_dark : R.color.short_drama_error_text;
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorId));
    }
}
