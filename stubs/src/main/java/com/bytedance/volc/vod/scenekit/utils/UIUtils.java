/*
 * Stand-in for the video scene kit's UI helpers: dp to px and back.
 */
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;

public class UIUtils {

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2Dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
