/*
 * Stand-in for the host reading app's theme listener: told when day/night changes.
 */
package com.torbedor.iReader.theme.listener;

public interface OnThemeChangedListener {
    void onThemeChanged(boolean isDarkTheme);
}
