/*
 * Claims jumps meant for the short drama plugin's pages. match turns a key query parameter or a
 * drama detail URL into a target number, with 0 meaning not handled. getEntryName maps that number
 * to a fragment name, and getExtra builds a key JSON for target 1 only.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 短剧插件化
 *
 */
public class DramaPlugin extends Plugin {
    public static final String PLUGIN_DRAMA = "pluginwebdiff_drama";

    public static final String KEY_SHORT_DRAMA = "ch_short_drama"; //精选频道key

    public static final String KEY_DRAMA = "ch_drama";      // 短剧频道

    public static final String ENTRY_DETAIL = "DramaDetailVideoFragment";
    public static final String ENTRY_DRAMA_CHANNEL = "ShortDramaChannelFragment";
    public static final String ENTRY_THEATER = "DramaTheaterFragment";
    public static final String ENTRY_DRAMA_DETAIL = "ShortDramaDetailFragment";

    private static final String KEY_DRAMA_DETAIL = "ch_drama_detail"; //短剧详情页 或 资源列表页

    /**
     * 匹配跳转的目标页面
     *
     * @param url javascriptMessage
     */
    @Override
    public int match(String url, Uri uri, Bundle extras) {
        // Two conditions are needed: the raw URL text must contain key, and uri must be parsed.
        // Key ch_short_drama gives 2 and ch_drama gives 3; any other key falls through to the
        // detail check.
        if (uri != null && url.contains("key")) {
            String key = uri.getQueryParameter("key");
            if (KEY_SHORT_DRAMA.equals(key)) {
                return 2; // 精选
            } else if (KEY_DRAMA.equals(key)) {
                return 3; // 短剧频道
            }
        }
        if (foundDramaDetail(url, uri)) {
            return 4; // 短剧详情页
        }
        return 0;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        // Target 1 is mapped too, although match in this class does not return it. An unknown
        // target gives null.
        if (target == 1) {
            return ENTRY_THEATER;
        } else if (target == 2) {
            return ENTRY_DETAIL;
        } else if (target == 3) {
            return ENTRY_DRAMA_CHANNEL;
        } else if (target == 4) {
            return ENTRY_DRAMA_DETAIL;
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        if (uri == null) {
            return null;
        }
        // Only target 1 carries an extra, holding the key. With no key parameter the object stays
        // empty, and null is returned instead of an empty JSON text.
        if (target == 1) {
            try {
                JSONObject json = new JSONObject();
                String key = uri.getQueryParameter("key");
                if (key != null) {
                    json.put("key", key);
                }
                String extra = null;
                if (json.length() > 0) {
                    extra = json.toString();
                }
                return extra;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /*** 短剧详情页 或 资源列表页
     *   带有非空 dramaId 并且 动作是 ShortDramaDetailFragment
     */
    private boolean foundDramaDetail(String url, Uri uri) {
        // A URL that holds ShortDramaDetailFragment and dramaId=7 gives true. An empty dramaId, or
        // a URL without the entry name, gives false.
        if (uri != null && url.contains("dramaId")) {
            String dramaId = uri.getQueryParameter("dramaId");
            if (dramaId == null || dramaId.isEmpty()) {
                return false;
            }
            return url.contains(ENTRY_DRAMA_DETAIL) ;
        }
        return false;
    }


    @Override
    public String getName() {
        return PLUGIN_DRAMA;
    }
}
