/*
 * Shows short toasts whose view is built in code: a horizontal row with an optional white spinner
 * and white text on a drawable background. The toast is anchored bottom-centre 70dp above the
 * bottom and uses the application context, so no Activity is needed. show(text) and
 * showWithLoading differ only in whether the spinner is visible.
 */
package com.torbedor.iReader.drama.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.drama.R;

/**
 * 说明：短剧Toast工具
 */
public final class DramaToast {

    /**
     * 说明：Toast距离bottom的距离，单位dp
     */
    private static final int BOTTOM_Y_OFFSET_DP = 70;

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private DramaToast() {

    }

    @NonNull
    private static View createTipsStyleView(@NonNull Context context, @NonNull CharSequence text, boolean showProgress) {
        LinearLayout toastView = new LinearLayout(context);
        toastView.setOrientation(LinearLayout.HORIZONTAL);
        toastView.setGravity(Gravity.CENTER_VERTICAL);
        Drawable bg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.vevod_bg_toast, null);
        toastView.setBackground(bg);
        // dip2Px turns dp into pixels for the current density, so the padding scales across
        // screens.
        int paddingY = (int) UIUtils.dip2Px(context, 8);
        int paddingX = (int) UIUtils.dip2Px(context, 16);
        toastView.setPadding(paddingX, paddingY, paddingX, paddingY);
        // loading
        int progressSize = (int) UIUtils.dip2Px(context, 12);
        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = (int) UIUtils.dip2Px(context, 4);
        progressBar.setLayoutParams(progressParams);
        // The color filter tints the indeterminate spinner white to match the text on the toast
        // background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // GONE takes no layout space, so without the spinner the text sits right against the left
        // padding.
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        toastView.addView(progressBar);
        // text
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // TextView.setTextSize takes sp by default, so this is 14sp and follows the user's font
        // scale.
        textView.setTextSize(14);
        textView.setText(text);
        toastView.addView(textView);
        return toastView;
    }

    public static void show(@NonNull CharSequence text) {
        show(text, false);
    }

    public static void showWithLoading(@NonNull CharSequence text) {
        show(text, true);
    }

    public static void show(@NonNull CharSequence text, boolean showProgress) {
        // Call this from a thread with a Looper, normally the main thread; constructing a Toast
        // needs one.
        View toastView = createTipsStyleView(APP.getAppContext(), text, showProgress);
        Toast toast = new Toast(APP.getAppContext());
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The 70dp offset is converted on every call, then applied as the y offset from the bottom
        // edge.
        int yOffset = (int) UIUtils.dip2Px(APP.getAppContext(), BOTTOM_Y_OFFSET_DP);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
