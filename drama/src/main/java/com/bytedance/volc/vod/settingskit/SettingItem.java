package com.bytedance.volc.vod.settingskit;

/**
 * One entry of a settings list kept by {@link Settings}.
 */
public class SettingItem {
}
