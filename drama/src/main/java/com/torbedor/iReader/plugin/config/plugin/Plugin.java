/*
 * Subclasses supply URL matching, entry page names and a JSON extra. The final getEntry and the
 * overridable getBundle turn these into a page name and a Bundle for the caller.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 插件路由基类：宿主用 match 把 URL 对应到插件的一个页面（target，0 为不处理），
 * 再以 getEntryName 的页面和 getBundle 的参数打开它。
 */
public abstract class Plugin {

    public abstract int match(String url, Uri uri, Bundle extras);

    protected abstract String getEntryName(String url, Uri uri, int target);

    /** 页面参数，JSON 文本；没有时为 null */
    protected abstract String getExtra(String url, Uri uri, int target);

    public abstract String getName();

    /** 宿主（不在本包中）取 target 的入口页面名 */
    public final String getEntry(String url, Uri uri, int target) {
        return getEntryName(url, uri, target);
    }

    public String getVersion() {
        return "0";
    }

    /**
     * 页面打开时的参数：宿主传入的 extras、"url"，以及 getExtra 的每一项。
     */
    public Bundle getBundle(String url, Uri uri, Bundle extras, int target) {
        // extras is copied, so the caller's Bundle stays unchanged. "url" and then each JSON key
        // overwrite any extras of the same name, and a JSON key named url overwrites the URL too.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("url", url);
        String extra = getExtra(url, uri, target);
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString stores every value as text, so numbers and nested objects arrive
                    // as their string form.
                    bundle.putString(key, json.optString(key));
                }
            } catch (Exception ignored) {
            }
        }
        return bundle;
    }
}
