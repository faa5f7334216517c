/*
 * Holds a process-wide registry of setting-item lists by key, each access synchronized on the
 * class.
 */
package com.bytedance.volc.vod.settingskit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings {

    private static final Map<String, List<SettingItem>> sMap = new HashMap<>();

    public static synchronized List<SettingItem> get(String key) {
        return sMap.get(key);
    }

    public static synchronized void put(String key, List<SettingItem> data) {
        sMap.put(key, data);
    }

    /**
     * Appends into the list already stored, changing it in place; with no stored list, the
     * caller's list itself is stored.
     */
    public static synchronized void putAll(String key, List<SettingItem> data) {
        List<SettingItem> items = sMap.get(key);
        if (items != null) {
            items.addAll(data);
            data = items;
        }
        sMap.put(key, data);
    }
}
