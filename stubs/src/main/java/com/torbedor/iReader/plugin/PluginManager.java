/*
 * Stand-in for the host reading app's plugin manager: only the table of loaded diff plugins, which the
 * routing plugins read their loaded version from. The host fills it when it loads a plugin.
 */
package com.torbedor.iReader.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static final Map<String, Object> LOADED_DIFF_PLUGIN = new ConcurrentHashMap<>();

    /** Plugin name → loaded version (a Double, or JSON text with a "version" field). */
    public static Map<String, Object> getLoadedDiffPlugin() {
        return LOADED_DIFF_PLUGIN;
    }
}
