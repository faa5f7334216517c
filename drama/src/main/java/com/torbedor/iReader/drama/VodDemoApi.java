/*
 * Static pass-through that forwards app identity and license path unchanged to VodSDK.init; the
 * deprecated mock ad hook has an empty body.
 */
package com.torbedor.iReader.drama;

import android.content.Context;

public class VodDemoApi {

    public static void initVodSDK(Context context, String appId, String appName, String channelId, String appVersion,
        String liceseFilePath){
        VodSDK.init(context, appId, appName, channelId, appVersion, liceseFilePath);
    }

    @Deprecated
    public static void initMockADSDK(Context context) {

    }
}
