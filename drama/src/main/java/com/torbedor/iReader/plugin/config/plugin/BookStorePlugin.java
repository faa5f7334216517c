/*
 * Decides whether a jump, given as a URL string, a parsed Uri and extras, should open a book store
 * plugin page, and which one. match reads the query of the Uri (key, ca, sectionId, isNative, act)
 * and path fragments of the URL, and returns a target number, with 0 meaning the plugin does not
 * take the jump. getEntryName maps that number to a fragment name, and getExtra builds a JSON
 * string with a style and the key. The static SUPPORT_KEY table decides which channel keys are
 * handled, and the plugin version is cached from PluginManager once a lookup finds it.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 书店插件化
 * */
public class BookStorePlugin extends Plugin {
    /**
     * Returned by getName and used as the lookup key in PluginManager's map of loaded plugins.
     */
    public static final String PLUGIN_BOOKSTORE = "pluginwebdiff_bookstore";
    /**
     * 非漫画 当没有动作时，打开内置web fragment
     */
    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui.fragment.WebFragment";

    // 支持插件化的key，值为false时不走插件化
    private static final HashMap<String, Boolean> SUPPORT_KEY = new HashMap<>();

    // 已加载的书店插件版本号
    private static Double mBookStorePluginVersion = 0.0;

    static {
        // A key mapped to true makes match return target 1. A key mapped to false is kept out of
        // the channel-index test in that same branch, while a key absent from the table is allowed
        // there. A key put more than once keeps its last value.
        SUPPORT_KEY.put("ch_feature_feed", true);

        SUPPORT_KEY.put("ch_feature", true);

        // 人群频道
        SUPPORT_KEY.put("ch_male", true);
        SUPPORT_KEY.put("ch_female", true);
        SUPPORT_KEY.put("ch_publish", true);
        SUPPORT_KEY.put("ch_cartoon", true);
        SUPPORT_KEY.put("ch_femaleAncRoman", true);
        SUPPORT_KEY.put("ch_femaleModRoman", true);
        SUPPORT_KEY.put("ch_maleFant", true);
        SUPPORT_KEY.put("ch_maleCity", true);
        SUPPORT_KEY.put("ch_pubForLiter", true);
        // The value is fixed when the static block runs, so it reflects the version code at class
        // load only.
        SUPPORT_KEY.put("ch_readClub", PluginConfig.getVersionCode() >= 640);  // 阅读会
        SUPPORT_KEY.put("PR1300", true);
        SUPPORT_KEY.put("PR1567", true);
        SUPPORT_KEY.put("PR1568", true);
        SUPPORT_KEY.put("PR1569", true);
        SUPPORT_KEY.put("PR1570", true);

        SUPPORT_KEY.put("TC9", true);
        SUPPORT_KEY.put("TC8", true);

        SUPPORT_KEY.put("TC5", true);
        SUPPORT_KEY.put("TC6", true);
        SUPPORT_KEY.put("TC11", true);

        SUPPORT_KEY.put("ch_net", true);
        SUPPORT_KEY.put("ceshi-hk", true);
        SUPPORT_KEY.put("csbd-xys", true);
        SUPPORT_KEY.put("cs_recser", true);

        SUPPORT_KEY.put("ch_male_v2", true);
        SUPPORT_KEY.put("ch_female_v2", true);
        SUPPORT_KEY.put("ch_publish_v2", true);
        SUPPORT_KEY.put("ch_cartoon_v2", true);
        SUPPORT_KEY.put("ch_magezine", true);
        SUPPORT_KEY.put("ch_free", true);
        SUPPORT_KEY.put("PR109", true);

        SUPPORT_KEY.put("ch_pub_xiaoshuo", true);
        SUPPORT_KEY.put("PR504", true);

        SUPPORT_KEY.put("ch_pub_duxinshu", true);
        SUPPORT_KEY.put("ch_pub_yingxiao", true);
        SUPPORT_KEY.put("ch_pub_zhuanqian", true);
        SUPPORT_KEY.put("ch_pub_yuer", true);
        SUPPORT_KEY.put("ch_pub_liangxing", true);
        SUPPORT_KEY.put("ch_pub_junshi", true);
        SUPPORT_KEY.put("ch_pubJingguan", true);
        SUPPORT_KEY.put("ch_pubLizhi", true);

        SUPPORT_KEY.put("PR105", true);
        SUPPORT_KEY.put("ch_pub_lishi", true);

        SUPPORT_KEY.put("PR504", true);
        SUPPORT_KEY.put("ch_pub_zhichang", true);
        SUPPORT_KEY.put("ch_pubKeji", true);
        SUPPORT_KEY.put("ch_pubShenghuo", true);
        SUPPORT_KEY.put("ch_pubWenxue", true);

        SUPPORT_KEY.put("4B140", true);
        SUPPORT_KEY.put("PR1500", true);
        SUPPORT_KEY.put("PR983", true);
        SUPPORT_KEY.put("0B211", true);
        SUPPORT_KEY.put("0B111", true);
        SUPPORT_KEY.put("ch_pubSale", true);
        SUPPORT_KEY.put("4B143", true);
        SUPPORT_KEY.put("ch_7.0qiwen", true);
        SUPPORT_KEY.put("PR087", true);
        SUPPORT_KEY.put("PR088", true);
        SUPPORT_KEY.put("4B142", true);
        SUPPORT_KEY.put("PR109", true);

        SUPPORT_KEY.put("PR148", true);
        SUPPORT_KEY.put("PR147", true);
        SUPPORT_KEY.put("PR961", true);
        SUPPORT_KEY.put("PR909", true);
        SUPPORT_KEY.put("0B213", true);
        SUPPORT_KEY.put("PR323", true);
        SUPPORT_KEY.put("4B160", true);
        SUPPORT_KEY.put("PR1443", true);
        SUPPORT_KEY.put("PR265", true);
        SUPPORT_KEY.put("PR183", true);
        SUPPORT_KEY.put("PR148", true);
        SUPPORT_KEY.put("PR1432", true);
        SUPPORT_KEY.put("PR795", true);
        SUPPORT_KEY.put("ch_femaleFree", true);
        SUPPORT_KEY.put("PR121", true);
        SUPPORT_KEY.put("PR1378", true);
        SUPPORT_KEY.put("4B800", true);
        SUPPORT_KEY.put("4B141", true);
        SUPPORT_KEY.put("PR237", true);
        SUPPORT_KEY.put("4B364", true);
        SUPPORT_KEY.put("PR1275", true);
        SUPPORT_KEY.put("PR1539", true);

        SUPPORT_KEY.put("PR477", true);

        SUPPORT_KEY.put("PR1527", true);
        SUPPORT_KEY.put("PR1528", true);
        SUPPORT_KEY.put("PR1529", true);
        SUPPORT_KEY.put("PR1530", true);
        SUPPORT_KEY.put("PR1535", true);
        SUPPORT_KEY.put("PR1533", true);
        SUPPORT_KEY.put("PR1537", true);
        SUPPORT_KEY.put("ch_freecomic7.2", true);

        SUPPORT_KEY.put("PR1644", true);
        SUPPORT_KEY.put("PR1643", true);
        SUPPORT_KEY.put("PR1642", true);
        SUPPORT_KEY.put("PR1641", true);
        SUPPORT_KEY.put("PR1640", true);
        SUPPORT_KEY.put("PR1639", true);
        SUPPORT_KEY.put("PR1603", true);


        SUPPORT_KEY.put("PR1602", true);
        SUPPORT_KEY.put("PR1601", true);
        SUPPORT_KEY.put("PR1600", true);
        SUPPORT_KEY.put("PR1599", true);
        SUPPORT_KEY.put("PR1598", true);
        SUPPORT_KEY.put("PR1597", true);
        SUPPORT_KEY.put("PR1596", true);
        SUPPORT_KEY.put("PR1645", true);
        SUPPORT_KEY.put("ch_earclub", true);
        SUPPORT_KEY.put("ch_earclub_test", true);
        SUPPORT_KEY.put("ch_selfPub_indexxinshu", true);
        SUPPORT_KEY.put("ch_selfPub_indexxianmian", true);
        SUPPORT_KEY.put("ch_selfPub_indexqianyue", true);
        SUPPORT_KEY.put("ch_selfPub_indexyue", true);
        SUPPORT_KEY.put("PR1577", true);
        SUPPORT_KEY.put("PR1549", true);
        SUPPORT_KEY.put("PR1742", true);
        SUPPORT_KEY.put("PR1743", true);
        SUPPORT_KEY.put("PR1531", true);
        SUPPORT_KEY.put("PR1532", true);
        SUPPORT_KEY.put("PR1753", true);
        SUPPORT_KEY.put("PR1787", true);


        SUPPORT_KEY.put("PR1753", true);
        SUPPORT_KEY.put("PR1787", true);
        SUPPORT_KEY.put("ch_earclub", true);
        SUPPORT_KEY.put("ch_earclub_test", true);
        SUPPORT_KEY.put("ch_comiccolumn", true);
        SUPPORT_KEY.put("ch_selfPub_indextejia", true);
        SUPPORT_KEY.put("PR1754", true);
        SUPPORT_KEY.put("PR1786", true);
        SUPPORT_KEY.put("0B212", true);
        SUPPORT_KEY.put("PR1784", true);
        SUPPORT_KEY.put("PR1740", true);
        SUPPORT_KEY.put("PR1750", true);

        SUPPORT_KEY.put("PR1652", true);
        SUPPORT_KEY.put("PR1653", true);
        SUPPORT_KEY.put("PR3897", true);
        SUPPORT_KEY.put("PR1505", true);
        SUPPORT_KEY.put("PR1781", true);
        SUPPORT_KEY.put("PR1782", true);

        SUPPORT_KEY.put("pluhw_pub",true);

        // These keys cannot reach target 1 through the table, even inside a channel-index URL.
        // This leaves 1K1 free for the category branch of match.
        SUPPORT_KEY.put("CPhuazhangtuwen01", false);
        SUPPORT_KEY.put("1P1", false);
        SUPPORT_KEY.put("1K1", false);
        SUPPORT_KEY.put("4BISBN1", false);
        SUPPORT_KEY.put("PR1964", false);
        SUPPORT_KEY.put("PR1981", false);
        SUPPORT_KEY.put("FDA",false);

    }

    /**
     * 匹配跳转的目标页面
     *
     * @param url javascriptMessage
     */
    @Override
    public int match(String url, Uri uri, Bundle extras) {
        // 当为内置webfragmnet 取参数中的url
        if (INTERNAL_WEBFRAGMENT.equals(url)) {
            // From here on, match tests the real page address carried in extras instead of the
            // page scheme. If that address is null or empty, uri keeps the value passed in, and
            // every URL path check below is skipped because each one is guarded by
            // TextUtils.isEmpty.
            url = extras.getString("url");
            try {
                if (!TextUtils.isEmpty(url)) {
                    uri = Uri.parse(url);
                }
            } catch (Exception e) {
                // A parse failure is only logged, and uri stays as passed in.
                LOG.e(e.getMessage());
            }
        }

        // The version is looked up only while the cached value is zero, so a plugin not loaded yet
        // is looked up again on later calls. The map may hold a Double directly or a JSON text
        // with a version field. Text that does not parse as a number throws, the failure is
        // swallowed, and the cache stays zero.
        if (mBookStorePluginVersion == 0) {
            Object version = PluginManager.getLoadedDiffPlugin().get(PLUGIN_BOOKSTORE);
            if (version != null) {
                if (version instanceof Double) {
                    mBookStorePluginVersion = (Double) version;
                } else {
                    try {
                        String verinfo = version.toString();
                        JSONObject json = new JSONObject(verinfo);
                        String strVer = json.optString("version");
                        if (strVer != null) {
                            mBookStorePluginVersion = Double.valueOf(strVer);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }

        // These two keys are written into the shared static table on every call, so from the first
        // match onward they count as supported in every lookup.
        SUPPORT_KEY.put("ch_vip", true);
        SUPPORT_KEY.put("ch_selfPub_index", true);

        // Stays 0 unless a branch below picks 1, 2, 3, 4 or 11, the numbers getEntryName maps to
        // fragment names.
        int targetPage = 0;
        if (uri != null) {
            {
                // 轻阅读、短剧由各自插件处理
                String key = uri.getQueryParameter("key");
                // This runs before the isNative test, so even isNative=true cannot claim a
                // light-reading or short-drama key.
                if (LightGlancePlugin.NEWS_KEY.equals(key) ||
                        LightGlancePlugin.NEWS_KEY_FH.equals(key))
                    return 0;
                if (DramaPlugin.KEY_SHORT_DRAMA.equals(key) || DramaPlugin.KEY_DRAMA.equals(key)) {
                    return 0;
                }
            }
            String ca = uri.getQueryParameter("ca");
            String sectionId = uri.getQueryParameter("sectionId");
            String isNative = uri.getQueryParameter("isNative");
            String act = uri.getQueryParameter("act");

            String key = uri.getQueryParameter("key");
            // The order of these tests matters. isNative=false forces 0 before anything else is
            // tested, and isNative=true forces target 1 whatever the key or URL.
            if ("false".equals(isNative)) {
                targetPage = 0;
            } else if ("true".equals(isNative) ||
                    (SUPPORT_KEY.get(key) != null && SUPPORT_KEY.get(key)) ||
                    ((("Book.GetList".equals(ca)) || (!TextUtils.isEmpty(url) && url.contains("/zybk/channel/booklist")))
                            && !TextUtils.isEmpty(sectionId) && !sectionId.contains("bl-")) ||
                    (!TextUtils.isEmpty(url) && ((url.contains("/zybk/comic/index") || url.contains("/zybk/yousheng/index"))
                            && !TextUtils.isEmpty(act)) && (act.equals("catebook") || act.equals("category") || act.equals("rank") || act.equals("zhuifan"))) ||
                    // 排除17B、18B、20B、130B及PR343的key
                    !TextUtils.isEmpty(key) && !key.contains("17B") && !key.contains("18B") && !key.contains("20B")
                            && !key.equals("PR343") && !key.contains("130B") &&
                            ((!TextUtils.isEmpty(url) && (url.contains("/zybk/channel/index?") || url.contains("zybk/api/channel/list?"))
                                    && TextUtils.isEmpty(ca)) && (SUPPORT_KEY.get(key) == null || SUPPORT_KEY.get(key)))) {
                // Any one of these reaches this point. A key mapped to true. A book list (ca
                // Book.GetList or a /zybk/channel/booklist URL) whose sectionId is non-empty and
                // has no bl-, so sectionId=12 matches but bl-12 does not. A comic or audio index
                // URL with act catebook, category, rank or zhuifan. A channel index or list URL
                // with no ca, whose key avoids the excluded patterns and is not mapped to false;
                // key A17B3, for example, fails because it contains 17B.
                targetPage = 1;
            } else if (!TextUtils.isEmpty(url) && (url.contains("/zybk/category/index") || url.contains("/zybook/u/p/book.php") &&
                    "1K1".equals(key))) {
                //分类页
                targetPage = 2;
            } else if (!TextUtils.isEmpty(url) && url.contains("/zybk/category/filter")) {
                // In the category branch above, && binds tighter than ||. So any
                // /zybk/category/index URL gives 2, while a book.php URL also needs key 1K1. The
                // filter URL here gives target 3, for which getEntryName returns an empty name.
                targetPage = 3;
            } else if (!TextUtils.isEmpty(url) && (url.contains("/zybk/rank/index") ||
                    url.contains("/zybk/api/rank/books") ||
                    url.contains("/zybk/rank/books"))) {
                targetPage = 4;
            } else if (!TextUtils.isEmpty(url) && url.contains("/zybk/detail/index")) {
                String keyid = uri.getQueryParameter("key");
                if (keyid!= null && keyid.contains("18B")) {
                  // Takes the text after the first 18B as the group id. Key 18B42 gives group 42
                  // and target 11. Key 18BNULL in any letter case, or a key ending in 18B, leaves
                  // the target at 0.
                  String groupId = keyid.substring(keyid.indexOf("18B") + 3);
                  if (!TextUtils.isEmpty(groupId) && !"NULL".equalsIgnoreCase(groupId)) {
                      targetPage = 11;
                  }
                }
            }
        }
        // Always 0 when uri is null, so this plugin takes no jump that lacks a parsed Uri.
        return targetPage;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        // Only the key parameter shapes the extra; url and target are not used, and makeExtra
        // picks the style from the key alone.
        String key = uri.getQueryParameter("key");
        return makeExtra(key).toString();
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        // Target 3 and any number not listed below give an empty name. Target 1 also gives an
        // empty name unless act selects one of its two fragments.
        String name = "";
        if (target == 1) {
            // For an audio index URL, only act=rank selects VoiceRankFragment. Here act=zhuifan
            // still gives an empty name, because the else branch is not tried.
            if (!TextUtils.isEmpty(url) && url.contains("/zybk/yousheng/index") && uri != null) {
                name = "rank".equals(uri.getQueryParameter("act")) ? "VoiceRankFragment" : "";
            } else if (uri != null) {
                name = "zhuifan".equals(uri.getQueryParameter("act")) ? "CartoonWatchingFragment" : "";
            }
        } else if (target == 2) {
            name = "CategoryFragment";
        } else if (target == 4) {
            name = "BookRankFragment";
        } else if (target == 11) {
            name = "ClubDetailFragment";
        }
        return name;
    }

    /**
     * Style is 1 by default and for the feature keys, 3 for ch_readClub and 4 for
     * ch_readClub_detail. For example, key ch_readClub gives style 3 with key ch_readClub. A null
     * key leaves only the style entry, since a null put removes the name.
     */
    public static JSONObject makeExtra(String key) {
        JSONObject json = new JSONObject();
        int style = 1;
        try {
            if ("ch_feature".equals(key) || "ch_feature_feed".equals(key) ||  "PR1300".equals(key)) {
                style = 1;
            } else if ("ch_readClub".equals(key)) {  // 阅读会
                style = 3;
            } else if ("ch_readClub_detail".equals(key)) {  // 阅读会详情页
                style = 4;
            }
            json.put("style", style);    // 控制频道的显示样式
            json.put("key", key);
        } catch (Exception e) {
            // On a JSON failure the error is logged and the object is returned with whatever was
            // put before it.
            LOG.e(e.getMessage());
        }
        return json;
    }

    @Override
    public String getName() {
        return PLUGIN_BOOKSTORE;
    }
    @Override
    public String getVersion() {
        // Reports 25 below version code 700 and the text of Integer.MAX_VALUE from 700 on. This
        // does not depend on the cached plugin version.
        return String.valueOf(PluginConfig.getVersionCode() < 700 ? 25 : Integer.MAX_VALUE );
    }
}
