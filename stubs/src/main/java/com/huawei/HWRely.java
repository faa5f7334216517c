/*
 * Stand-in for the host's device helper: network settings, the medium Chinese font, the bottom navigation height.
 */
package com.huawei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.widget.TextView;

public class HWRely {
    public static void goSystemNetSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void setHwChineseMediumFonts(TextView view) {
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    /** The host has no bottom navigation bar here. */
    public static int getBottomNavHeight() {
        return 0;
    }
}
