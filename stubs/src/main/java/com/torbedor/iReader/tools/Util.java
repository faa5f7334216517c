/*
 * Stand-in for the host reading app's Util: the members that the drama module calls.
 */
package com.torbedor.iReader.tools;

import android.content.Context;
import android.graphics.Point;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;

import java.lang.reflect.Field;

public class Util {
    public static int dipToPixel2(int dip) {
        return dipToPixel(APP.getAppContext(), dip);
    }

    public static int dipToPixel2(float dip) {
        return (int) (dip * APP.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixel2(Context context, int dip) {
        return dipToPixel(context, dip);
    }

    public static int dipToPixel(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        return PluginRely.getStatusBarHeight();
    }

    /** Distance between the two points. */
    public static double calculateA2B(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The named field of obj, searched up its class chain; null when absent. */
    public static Object getField(Object obj, String name) throws IllegalAccessException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static boolean isDarkMode() {
        return ThemeManager.getInstance().isDarkTheme();
    }
}
