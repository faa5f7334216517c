/*
 * Stand-in for the video player kit's initialiser: keeps the config and makes the cache folder. It decodes
 * nothing and checks no licence; the licence path is kept as given.
 */
package com.bytedance.playerkit.player.volcengine;

public class VolcPlayerInit {
    private static volatile VolcPlayerInitConfig sConfig;

    public static void init(VolcPlayerInitConfig config) {
        if (config.playerCacheDir != null) config.playerCacheDir.mkdirs();
        sConfig = config;
    }

    public static VolcPlayerInitConfig config() {
        return sConfig;
    }
}
