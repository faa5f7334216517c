/*
 * Stand-in for the video player kit's init config: app, cache folder, cache key factory and licence path.
 */
package com.bytedance.playerkit.player.volcengine;

import android.content.Context;

import com.bytedance.playerkit.player.cache.CacheKeyFactory;

import java.io.File;

public class VolcPlayerInitConfig {
    public Context context;
    public String appId;
    public String appName;
    public String appChannel;
    public String appVersion;
    public String licenseUri;
    public File playerCacheDir;
    public CacheKeyFactory cacheKeyFactory;
}
