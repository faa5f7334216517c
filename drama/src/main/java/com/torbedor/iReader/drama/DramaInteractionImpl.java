/*
 * Drama connector that starts the video SDK with this app's name, channel and version code (turned
 * into a string) plus a license path under assets, then marks itself enabled; loadChannel does
 * nothing.
 */
package com.torbedor.iReader.drama;

import android.app.Application;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

public class DramaInteractionImpl extends BaseDramaConn {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String LICENSE_URI = "assets:///YOUR_LICENSE_FILE.lic";

    public static void initDramaSdk(Application application) {
        VodDemoApi.initVodSDK(application, APP_ID, PluginRely.getAPPName(), PluginRely.getChannelId(), "" + PluginRely.getAppVersionCode(), LICENSE_URI);
    }

    @Override
    public void loadChannel() {

    }

    @Override
    public void initSDK(Application application) {
        LOG.D("短剧drama", "短剧插件，开始初始化");
        initDramaSdk(application);
        // Set only after initDramaSdk returns, so isEnabled stays false if start-up throws.
        super.initEnabled = true;
    }
}
