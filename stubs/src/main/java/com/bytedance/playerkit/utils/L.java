/*
 * Stand-in for the video player kit's logger: "method, args" lines on android.util.Log when ENABLE_LOG is on.
 */
package com.bytedance.playerkit.utils;

import android.util.Log;

public class L {
    public static boolean ENABLE_LOG = true;
    private static final String TAG = "VolcPlayer";

    public static void d(Object o, String method, Object... messages) {
        if (ENABLE_LOG) Log.d(TAG, line(o, method, messages));
    }

    public static void w(Object o, String method, Object... messages) {
        if (ENABLE_LOG) Log.w(TAG, line(o, method, messages));
    }

    public static void e(Object o, String method, Throwable throwable, Object... messages) {
        if (ENABLE_LOG) Log.e(TAG, line(o, method, messages), throwable);
    }

    /** SimpleName@hash of the object; a String stands for itself. */
    public static String obj2String(Object o) {
        if (o == null) return "null";
        if (o instanceof String) return (String) o;
        return o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    private static String line(Object o, String method, Object... messages) {
        StringBuilder sb = new StringBuilder("[").append(obj2String(o)).append("] ").append(method);
        for (Object m : messages) sb.append(", ").append(m);
        return sb.toString();
    }
}
