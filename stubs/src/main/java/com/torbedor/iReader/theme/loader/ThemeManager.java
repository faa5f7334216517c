/*
 * Stand-in for the host reading app's theme manager: day or night, and drawables of the current theme. A change
 * reaches the shown screen on the main thread: the current activity gets a configuration change (its fragments
 * and views re-read the theme), its views that are OnThemeChangedListeners and the shown fragment onThemeChanged.
 */
package com.torbedor.iReader.theme.loader;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private volatile boolean mDark;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDarkTheme() {
        return mDark;
    }

    public void setDarkTheme(boolean dark) {
        if (mDark == dark) return;
        mDark = dark;
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = APP.getCurrActivity();
            if (activity != null) {
                Configuration config = activity.getResources().getConfiguration();
                activity.onConfigurationChanged(config);
                activity.getWindow().getDecorView().dispatchConfigurationChanged(config);
                notifyViews(activity.getWindow().getDecorView(), dark);
            }
            BaseFragment<?> fragment = APP.getCurrFragment();
            if (fragment != null) fragment.onThemeChanged(true);
        });
    }

    private static void notifyViews(View view, boolean dark) {
        if (view instanceof OnThemeChangedListener) ((OnThemeChangedListener) view).onThemeChanged(dark);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) notifyViews(((ViewGroup) view).getChildAt(i), dark);
        }
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(APP.getAppContext(), id);
    }
}
