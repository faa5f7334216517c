/*
 * Routes jumps to the light-reading plugin. match returns 1 for the list page, 2 for the detail
 * page, 3 for the video list, or 0 when it does not take the jump; getEntryName turns that number
 * into a fragment name, and getBundle adds the URL's query parameters for the page being opened.
 * Matching happens only when the host version code is above 775. The plugin version is read from
 * PluginManager's loaded map into a static field, which getVersion reports.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.tools.LOG;

import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 轻阅读插件化
 */
public class LightGlancePlugin extends Plugin {
    /**
     * Serves as getName, as the PluginManager lookup key, and as the marker createParams looks for
     * in the URL.
     */
    public static final String PLUGIN_LIGHT_GLANCE = "pluginwebdiff_lightglancehuawei";

    // 轻阅读动作 key 标识
    public static String NEWS_KEY = "HWQYD2020";
    /**
     * BookStorePlugin also tests both keys and returns 0 for them, which leaves the jump to this
     * plugin.
     */
    public static String NEWS_KEY_FH = "HWQYD2024";

    // 已加载的轻阅读插件版本号
    private static Double mLightGlancePluginVersion =0.0;

    // 1.轻阅读列表页
    private static final int TARGET_PAGE_LIGHT_GLANCE = 1;
    // 2.轻阅读详情页
    private static final int TARGET_PAGE_LIGHT_GLANCE_DETAIL = 2;
    // 3.视频list页面
    private static final int TARGET_PAGE_LIGHT_VIDEO_LIST = 3;

    @Override
    public int match(String url, Uri uri, Bundle extras) {
        // The same lazy read as in BookStorePlugin. It is retried while the cached value is zero,
        // accepts a Double or a JSON text with a version field, and swallows any parse failure.
        // Until it succeeds, getVersion reports 0.0.
        if (mLightGlancePluginVersion == 0){
            Object version = PluginManager.getLoadedDiffPlugin().get(PLUGIN_LIGHT_GLANCE);
            if (version != null){
                if (version instanceof Double){
                    mLightGlancePluginVersion = (Double) version;
                }else{
                    try{
                        String verinfo = version.toString();
                        JSONObject json = new JSONObject(verinfo);
                        String strVer = json.optString("version");
                        if (strVer != null){
                            mLightGlancePluginVersion = Double.valueOf(strVer);
                        }
                    }catch (Throwable e){
                    }
                }
            }
        }
        LOG.D("LightGlancePlugin","url = "+url);
        if (PluginConfig.getVersionCode() > 775) {
            if (uri != null && url.contains("key")) {
                String key = uri.getQueryParameter("key");
                if (NEWS_KEY.equals(key) ||
                        NEWS_KEY_FH.equals(key)) {
                    return TARGET_PAGE_LIGHT_GLANCE;
                }
            }
            // This exact string match works even when uri is null, unlike the key test above.
            if ("zynews/news".equals(url)) {
                return TARGET_PAGE_LIGHT_GLANCE;
            }
            // 去掉路径开头的 "/"
            String path = uri == null ? null : uri.getPath();
            if (path == null) {
                return 0;
            }
            if (path.length() > 0) {
                // Drops the first character, so /LightGlanceFragment becomes LightGlanceFragment;
                // the contains tests below match either way.
                path = path.substring(1, path.length());
            }
            if (path.contains("LightGlanceVideoListFragment")) {
                return TARGET_PAGE_LIGHT_VIDEO_LIST;
            } else if (path.contains("LightGlanceFragment")) {
                return TARGET_PAGE_LIGHT_GLANCE;
            }else if (path.contains("LightGlanceDetailFragment")) {
                return TARGET_PAGE_LIGHT_GLANCE_DETAIL;
            }
        }
        return 0;
    }

    @Override
    public String getVersion() {
        return String.valueOf(mLightGlancePluginVersion);
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle extras, int target) {
        // A null bundle from the base class is replaced, so the flag and parameters below always
        // have somewhere to go.
        Bundle bundle = super.getBundle(url, uri, extras, target);

        if (bundle == null) {
            bundle = new Bundle();
        }
        if (target == TARGET_PAGE_LIGHT_VIDEO_LIST){
            bundle.putBoolean("newActivity", true);
        }
        // createParams fills this same non-null bundle in place, so its return value is not
        // needed. Query parameters overwrite any earlier values that have the same name.
        createParams(url, bundle);
        return bundle;
    }

    private Bundle createParams(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        // Only URLs containing the plugin name have their query copied into the bundle, and every
        // value is stored as a string.
        if (url.contains(PLUGIN_LIGHT_GLANCE)) {
            Map<String, String> params = getUrlParams(url);// 解析
            if (params.size() > 0) {
                if(bundle == null) {
                    bundle = new Bundle();
                }
                for (Map.Entry<String,String> entry:params.entrySet()){
                    if (entry != null){
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return bundle;
    }

    public Map<String, String> getUrlParams(String url) {
        // LinkedHashMap keeps the parameters in query order, and a repeated name keeps its last
        // value.
        Map<String, String> map = new LinkedHashMap<>();
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            // Malformed text, such as an unescaped space, has no parameters to read.
            return map;
        }
        if (uri == null) {
            return map;
        }
        try {
            String params = uri.getQuery();
            if (!TextUtils.isEmpty(params)) {
                for (String s : params.split("&")) {
                    // Each pair is split at its first =, so a=b=c gives key a and value b=c, while
                    // pairs such as =1, a= or a are skipped. A decoding failure is logged, and the
                    // map keeps the pairs read so far.
                    int index = s.indexOf("=");
                    if (index > 0 && index < s.length() - 1) { // 必须是xxx=xxx的形式
                        String key = URLDecoder.decode(s.substring(0, index), "UTF-8");
                        String value = URLDecoder.decode(s.substring(index + 1), "UTF-8");
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return map;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        switch (target) {
            case TARGET_PAGE_LIGHT_GLANCE:
                return "LightGlanceFragment";

            case TARGET_PAGE_LIGHT_VIDEO_LIST:
                return "LightGlanceVideoListFragment";

            case TARGET_PAGE_LIGHT_GLANCE_DETAIL:
                return "LightGlanceDetailFragment";

            default:
                return null;
        }
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

    @Override
    public String getName() {
        return PLUGIN_LIGHT_GLANCE;
    }
}
