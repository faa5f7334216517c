/*
 * Buckets the heap limit the system grants the app; a memory class of 192 returns 2.
 */
package com.torbedor.iReader.drama.ui.shortdrama;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用内存等级：1 低（≤128MB）、2 中（≤256MB）、3 高。
 */
public class AppMemoryLevelUtils {

    public static int getAppMemoryLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the class counts as 0, the lowest level.
        int memoryClass = am == null ? 0 : am.getMemoryClass();
        if (memoryClass <= 128) {
            return 1;
        }
        return memoryClass <= 256 ? 2 : 3;
    }
}
