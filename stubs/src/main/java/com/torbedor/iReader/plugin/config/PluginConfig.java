/*
 * Stand-in for the host reading app's plugin configuration: the host's version code, read from the
 * setting host.versionCode (default 800).
 */
package com.torbedor.iReader.plugin.config;

public class PluginConfig {
    public static int getVersionCode() {
        return Integer.getInteger("host.versionCode", 800);
    }
}
