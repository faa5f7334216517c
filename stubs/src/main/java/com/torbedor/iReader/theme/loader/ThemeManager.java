/*
 * Stand-in for the host reading app's theme manager: day or night, and drawables of the current theme.
 */
package com.torbedor.iReader.theme.loader;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.torbedor.iReader.app.APP;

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
        mDark = dark;
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(APP.getAppContext(), id);
    }
}
