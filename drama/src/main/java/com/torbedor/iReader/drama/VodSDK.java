/*
 * Builds one VolcPlayerInitConfig from the app identity strings and hands it to VolcPlayerInit.
 * The application context is stored, so the config holds no Activity reference. The disk cache
 * lives under the app cache directory.
 */
package com.torbedor.iReader.drama;

import android.content.Context;

import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.utils.MD5;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInitConfig;
import com.torbedor.iReader.drama.utils.CacheKeyUtils;

import java.io.File;

/**
 * 初始化播放器：缓存目录、缓存 key 规则和 license 路径（原样交给播放器）。
 */
public class VodSDK {

    public static void init(Context context, String appId, String appName, String channelId, String appVersion,
                            String licenseFilePath) {
        VolcPlayerInitConfig config = new VolcPlayerInitConfig();
        config.context = context.getApplicationContext();
        config.appId = appId;
        config.appName = appName;
        config.appChannel = channelId;
        config.appVersion = appVersion;
        config.licenseUri = licenseFilePath;
        config.playerCacheDir = new File(context.getCacheDir(), "bytedance/playerkit/player_cache");
        // Type C CDN 地址按 CacheKeyUtils 的规则，其它地址用整个 URL 的 MD5
        config.cacheKeyFactory = (source, track) -> {
            String key = CacheKeyUtils.generateVolcCDNUrlTypeCCacheKey(track.getUrl());
            return key != null ? key : MD5.getMD5(String.valueOf(track.getUrl()));
        };
        VolcPlayerInit.init(config);
    }
}
