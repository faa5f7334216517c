/*
 * Stand-in for the licence SDK's logger, which the drama module uses for debug logs only.
 */
package com.pandora.ttlicense2.utils;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
