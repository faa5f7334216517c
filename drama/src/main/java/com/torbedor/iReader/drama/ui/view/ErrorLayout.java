/*
 * A full-size panel shown when channel content fails to load. It inflates a message, an icon and a
 * settings button, colours them for the current theme, and forwards any tap on the panel to the
 * listener given through `setOnErrorClickListener`. When the network type reads as -1, it switches
 * the text to a no-network message and shows the button, which opens the system network settings.
 * `onConfigurationChanged` reapplies the theme colours.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.HWRely;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class ErrorLayout extends FrameLayout {

    private TextView mNetErrorTextView;
    private SingleHWButton                button;
    private boolean                 darkTheme;
    /**
     * Called by the panel's click handler with no null check, so it must be set before the panel
     * can be tapped.
     */
    private OnClickListener onClickListener;

    public ErrorLayout(Context context) {
        super(context);
        init(context);
    }

    public ErrorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        // Background comes from the themed `colorSubBackground` resource looked up by name, not
        // from `darkTheme`.
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        View view = LayoutInflater.from(context).inflate(R.layout.channel_loading_fail, this, true);
        mNetErrorTextView = view.findViewById(R.id.online_error_btn_retry);
        int descTextColorInt = ContextCompat.getColor(context, darkTheme ? R.color.short_drama_error_text_dark : R.color.short_drama_error_text);
        mNetErrorTextView.setTextColor(descTextColorInt);
        ImageView errorRetryImg = view.findViewById(R.id.online_error_img_retry);
        //深色模式滤镜
        errorRetryImg.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.short_drama_detail_desc), PorterDuff.Mode.SRC_ATOP) : null);
        button = view.findViewById(R.id.hw_online_error_btn_setting);
        button.setBackgroundDrawable(ContextCompat.getDrawable(context, darkTheme ? R.drawable.bg_fail_button_dark : R.drawable.bg_fail_button));
        int btnTextColorInt = ContextCompat.getColor(context, darkTheme ? R.color.short_drama_error_btn_dark : R.color.short_drama_error_btn);
        button.setTextColor(btnTextColorInt);
        // Taps anywhere on the inflated content reach the external listener, not only on the
        // button.
        view.setOnClickListener(v -> onClickListener.onClick(v));
        // The network check runs once, at construction. Button visibility and the message stay as
        // set here even if connectivity changes later.
        if (-1 == PluginRely.getNetType()) {
            mNetErrorTextView.setText("网络未链接");
            button.setVisibility(VISIBLE);
            button.setOnClickListener(v -> HWRely.goSystemNetSetting(context));
        }
    }

    /**
     * Resolves colours and drawables through each view's own context and re-reads the theme. It
     * refreshes the background, message and button, but not the icon filter.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkTheme = ThemeManager.getInstance().isDarkTheme();
        setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        int descTextColorInt = ContextCompat.getColor(mNetErrorTextView.getContext(), darkTheme ? R.color.short_drama_error_text_dark : R.color.short_drama_error_text);
        mNetErrorTextView.setTextColor(descTextColorInt);
        int btnTextColorInt = ContextCompat.getColor(button.getContext(), darkTheme ? R.color.short_drama_error_btn_dark : R.color.short_drama_error_btn);
        button.setTextColor(btnTextColorInt);
        button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), darkTheme ? R.drawable.bg_fail_button_dark : R.drawable.bg_fail_button));
    }

    public void setOnErrorClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
