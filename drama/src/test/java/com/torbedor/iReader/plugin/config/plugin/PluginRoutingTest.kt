/*
 * Calls DramaPlugin, BookStorePlugin and LightGlancePlugin directly, feeding each URL through
 * match and then, only for a nonzero target, getEntryName, getExtra and getBundle with that
 * target. Host version comes from the host.versionCode system property, and loaded plugin data
 * from PluginManager.getLoadedDiffPlugin(). Both are process-wide, so the After hook clears them.
 * Expected targets, entry names, JSON extras and bundle contents fix each plugin's rules for keys,
 * paths and query parameters.
 */
package com.torbedor.iReader.plugin.config.plugin

import android.net.Uri
import android.os.Bundle
import com.torbedor.iReader.plugin.PluginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The three routing plugins, called as the host calls them: match, then entry name, extra and bundle. */
@RunWith(RobolectricTestRunner::class)
class PluginRoutingTest {

    /**
     * This holds the four results of one routing pass; for an unmatched URL, the three later
     * fields are null.
     */
    private class Route(val target: Int, val entry: String?, val extra: String?, val bundle: Bundle?)

    private fun route(plugin: Plugin, url: String, extras: Bundle? = null): Route {
        val uri = Uri.parse(url)
        val target = plugin.match(url, uri, extras)
        /**
         * A target of 0 means no route, and the other getters are then never called.
         */
        if (target == 0) return Route(0, null, null, null)
        return Route(target, plugin.getEntryName(url, uri, target), plugin.getExtra(url, uri, target),
            plugin.getBundle(url, uri, extras, target))
    }

    @After
    fun resetHostVersion() {
        // The system property and the loaded-plugin map persist across tests in the same process,
        // so both are cleared.
        System.clearProperty("host.versionCode")
        PluginManager.getLoadedDiffPlugin().clear()
    }

    @Test
    fun dramaPluginRoutesItsKeysAndTheDetailPage() {
        val plugin = DramaPlugin()
        // The short-drama key routes to target 2, and the bundle's url is the full original URL.
        val feed = route(plugin, "https://h5.example/zybk/channel/index?key=ch_short_drama")
        assertEquals(2, feed.target)
        assertEquals("DramaDetailVideoFragment", feed.entry)
        assertEquals("https://h5.example/zybk/channel/index?key=ch_short_drama", feed.bundle!!.getString("url"))

        // ch_drama goes to target 3 with no extra, even when a dramaId is in the query.
        val channel = route(plugin, "page://x?key=ch_drama&dramaId=5")
        assertEquals(3, channel.target)
        assertEquals("ShortDramaChannelFragment", channel.entry)
        assertNull(channel.extra)

        val detailUrl = "plugin://pluginwebdiff_drama/ShortDramaDetailFragment?dramaId=12&episodeNum=3"
        // The sourceDramaId passed in the extras bundle must come back in the resulting bundle.
        val detail = route(plugin, detailUrl, Bundle().apply { putString("sourceDramaId", "9") })
        assertEquals(4, detail.target)
        assertEquals("ShortDramaDetailFragment", detail.entry)
        assertEquals(detailUrl, detail.bundle!!.getString("url"))
        assertEquals("9", detail.bundle.getString("sourceDramaId"))

        // An empty dramaId, a different fragment name or a non-drama key each give 0.
        assertEquals(0, route(plugin, "plugin://pluginwebdiff_drama/ShortDramaDetailFragment?dramaId=").target)
        assertEquals(0, route(plugin, "plugin://pluginwebdiff_drama/OtherFragment?dramaId=12").target)
        assertEquals(0, route(plugin, "https://h5.example/zybk/channel/index?key=ch_male").target)
        assertEquals("pluginwebdiff_drama", plugin.name)
    }

    @Test
    fun bookStoreTakesTableKeysAndNativeFlag() {
        val plugin = BookStorePlugin()
        // A table key gives target 1 with an empty entry name. It also gives a JSON extra, whose
        // style and key reappear in the bundle as strings.
        val table = route(plugin, "https://h5.example/zybk/x?key=ch_male")
        assertEquals(1, table.target)
        assertEquals("", table.entry)
        assertEquals("""{"style":1,"key":"ch_male"}""", table.extra)
        assertEquals("ch_male", table.bundle!!.getString("key"))
        assertEquals("1", table.bundle.getString("style"))

        // isNative=true admits an unknown key, and isNative=false blocks even a known one.
        assertEquals(1, route(plugin, "https://h5.example/zybk/x?key=unknown&isNative=true").target)
        assertEquals(0, route(plugin, "https://h5.example/zybk/x?key=ch_male&isNative=false").target)
        assertEquals(0, route(plugin, "https://h5.example/zybk/x?key=unknown").target)
        // Channel index URL: any key but the excluded ones and those mapped to false.
        assertEquals(1, route(plugin, "https://h5.example/zybk/channel/index?key=X1").target)
        // The key X18B1 and a ca parameter each make the channel index URL decline.
        assertEquals(0, route(plugin, "https://h5.example/zybk/channel/index?key=X18B1").target)
        assertEquals(0, route(plugin, "https://h5.example/zybk/channel/index?key=X1&ca=Y").target)
    }

    @Test
    fun bookStoreListCategoryRankAndClubRules() {
        val plugin = BookStorePlugin()
        assertEquals(1, route(plugin, "https://h5.example/zybk/channel/booklist?sectionId=7").target)
        assertEquals(1, route(plugin, "https://h5.example/a?ca=Book.GetList&sectionId=7").target)
        // A booklist sectionId that is not purely digits is rejected.
        assertEquals(0, route(plugin, "https://h5.example/zybk/channel/booklist?sectionId=bl-7").target)

        val voiceRank = route(plugin, "https://h5.example/zybk/yousheng/index?act=rank")
        assertEquals(1, voiceRank.target)
        assertEquals("VoiceRankFragment", voiceRank.entry)
        assertEquals("CartoonWatchingFragment", route(plugin, "https://h5.example/zybk/comic/index?act=zhuifan").entry)
        assertEquals(0, route(plugin, "https://h5.example/zybk/comic/index?act=other").target)

        val category = route(plugin, "https://h5.example/zybk/category/index?id=1")
        assertEquals(2, category.target)
        assertEquals("CategoryFragment", category.entry)
        // Of the two book.php keys, only 1K1 routes, to target 2.
        assertEquals(2, route(plugin, "https://h5.example/zybook/u/p/book.php?key=1K1").target)
        assertEquals(0, route(plugin, "https://h5.example/zybook/u/p/book.php?key=2K2").target)
        assertEquals(3, route(plugin, "https://h5.example/zybk/category/filter").target)

        val rank = route(plugin, "https://h5.example/zybk/api/rank/books")
        assertEquals(4, rank.target)
        assertEquals("BookRankFragment", rank.entry)

        val club = route(plugin, "https://h5.example/zybk/detail/index?key=18B42")
        assertEquals(11, club.target)
        assertEquals("ClubDetailFragment", club.entry)
        // A club key needs digits after 18B; "null" or nothing after it gives 0.
        assertEquals(0, route(plugin, "https://h5.example/zybk/detail/index?key=18Bnull").target)
        assertEquals(0, route(plugin, "https://h5.example/zybk/detail/index?key=18B").target)

        // The built-in web fragment routes by the "url" extra.
        val web = route(plugin, BookStorePlugin.INTERNAL_WEBFRAGMENT,
            Bundle().apply { putString("url", "https://h5.example/zybk/rank/index") })
        assertEquals(4, web.target)
    }

    @Test
    fun bookStoreLeavesDramaAndLightReadingKeysAndReportsVersion() {
        val plugin = BookStorePlugin()
        for (key in listOf("ch_drama", "ch_short_drama", "HWQYD2020", "HWQYD2024")) {
            // Passing the key as the assertion message names the failing key.
            assertEquals(key, 0, route(plugin, "https://h5.example/zybk/x?isNative=true&key=$key").target)
        }
        // The readClub keys pick styles 3 and 4; a URI with no key yields only style 1.
        assertEquals("""{"style":3,"key":"ch_readClub"}""", plugin.getExtra("", Uri.parse("a://b?key=ch_readClub"), 1))
        assertEquals("""{"style":4,"key":"ch_readClub_detail"}""",
            plugin.getExtra("", Uri.parse("a://b?key=ch_readClub_detail"), 1))
        assertEquals("""{"style":1}""", plugin.getExtra("", Uri.parse("a://b"), 1))

        System.setProperty("host.versionCode", "600")
        // The reported version depends on the host version: "25" at 600, and Int.MAX_VALUE as a
        // string at 700.
        assertEquals("25", plugin.version)
        System.setProperty("host.versionCode", "700")
        assertEquals(Int.MAX_VALUE.toString(), plugin.version)
    }

    @Test
    fun lightGlanceRoutesOnlyOnNewHostsByKeyAndPath() {
        val plugin = LightGlancePlugin()
        System.setProperty("host.versionCode", "775")
        // At host 775 nothing routes; from 776 on, the keys, the zynews path and the fragment URL
        // all go to target 1.
        assertEquals(0, route(plugin, "https://h5.example/x?key=HWQYD2020").target)
        System.setProperty("host.versionCode", "776")
        for (url in listOf("https://h5.example/x?key=HWQYD2020", "https://h5.example/x?key=HWQYD2024", "zynews/news",
            "plugin://pluginwebdiff_lightglancehuawei/LightGlanceFragment")) {
            val r = route(plugin, url)
            assertEquals(url, 1, r.target)
            assertEquals("LightGlanceFragment", r.entry)
        }
        val detail = route(plugin, "plugin://pluginwebdiff_lightglancehuawei/LightGlanceDetailFragment?id=3")
        assertEquals(2, detail.target)
        assertEquals("LightGlanceDetailFragment", detail.entry)
        assertEquals("3", detail.bundle!!.getString("id"))
        // Target 2 gets no newActivity flag, unlike target 3 below.
        assertFalse(detail.bundle.containsKey("newActivity"))
        assertNull(detail.extra)
        assertEquals(0, route(plugin, "plugin://pluginwebdiff_lightglancehuawei/Other").target)
        // No parsed uri, or an opaque one with no path: nothing to route.
        assertEquals(0, plugin.match("zynews/other", null, null))
        assertEquals(0, route(plugin, "mailto:news@h5.example").target)
    }

    @Test
    fun lightGlanceBundleAddsNewActivityAndQueryPairs() {
        val plugin = LightGlancePlugin()
        // The query holds an encoded space, an empty value for e, and a value containing "=" for
        // x.
        val url = "plugin://pluginwebdiff_lightglancehuawei/LightGlanceVideoListFragment?id=7&q=a%20b&e=&x=1=2"
        val list = route(plugin, url)
        assertEquals(3, list.target)
        assertEquals("LightGlanceVideoListFragment", list.entry)
        val bundle = list.bundle!!
        assertTrue(bundle.getBoolean("newActivity"))
        assertEquals("7", bundle.getString("id"))
        assertEquals("a b", bundle.getString("q"))
        assertEquals("1=2", bundle.getString("x"))
        // The pair with an empty value is not copied into the bundle.
        assertFalse(bundle.containsKey("e"))
        // Without the plugin name in the URL no query pair is copied.
        val other = plugin.getBundle("https://h5.example/LightGlanceVideoListFragment?id=7", null, null, 3)
        assertNull(other.getString("id"))
    }

    @Test
    fun lightGlanceVersionFromLoadedDoubleOrJson() {
        // The field is static, hence set(null, …). It is reset to 0.0 so each match reads the
        // version again from the loaded map.
        val field = LightGlancePlugin::class.java.getDeclaredField("mLightGlancePluginVersion").apply { isAccessible = true }
        val plugin = LightGlancePlugin()
        field.set(null, 0.0)
        PluginManager.getLoadedDiffPlugin()["pluginwebdiff_lightglancehuawei"] = 3.5
        // match reads the loaded-plugin entry. A Double is reported as is, and a JSON string
        // through its version field.
        plugin.match("zynews/news", Uri.parse("zynews/news"), null)
        assertEquals("3.5", plugin.version)

        field.set(null, 0.0)
        PluginManager.getLoadedDiffPlugin()["pluginwebdiff_lightglancehuawei"] = """{"version":"2.5"}"""
        plugin.match("zynews/news", Uri.parse("zynews/news"), null)
        assertEquals("2.5", plugin.version)
        // The static field is reset so later tests start from 0.0.
        field.set(null, 0.0)
    }
}
