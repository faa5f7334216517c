/*
 * Opens DramaStartActivity under Robolectric against the test server: the channel by default, or
 * favourites through the entry extra. It flips ThemeManager between day and night and checks that
 * the visible text colours follow. It also checks the fields of the click event recorded in
 * FunctionManager's tracked events. Every opened controller is kept so that @After can switch back
 * to day and tear the activities down.
 */
package com.torbedor.iReader.drama.misc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.ui.shortdrama.channel.item.ItemShortDramaViewHolder
import com.torbedor.iReader.drama.ui.view.CustomViewPager
import com.torbedor.iReader.drama.ui.view.InnerHorizontalRecyclerView
import com.torbedor.iReader.drama.ui.view.TabLinkageRecycleView
import com.torbedor.iReader.drama.views
import com.torbedor.iReader.drama.waitUntil
import com.torbedor.iReader.theme.loader.ThemeManager
import com.torbedor.iReader.tools.function.FunctionManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Day/night and analytics as the channel and favourites screens see them from the host. */
@RunWith(RobolectricTestRunner::class)
class ThemeAndAnalyticsTest {
    private val server = TestServer.fresh()
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<DramaStartActivity>>()

    private fun open(intent: Intent = Intent(app, DramaStartActivity::class.java)): DramaStartActivity =
        Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup().visible().also { opened += it }.get()

    @After
    fun close() {
        // Resets to day before tearing down, so a dark theme cannot carry over into the next test.
        ThemeManager.getInstance().setDarkTheme(false)
        settle()
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))


    /** The card list of the shown tag page. */
    private fun DramaStartActivity.list(): TabLinkageRecycleView {
        // The first ViewPager in the tree that is not a CustomViewPager holds the tag pages. Each
        // page view is tagged with its index.
        val pager = views(window.decorView, ViewPager::class.java).first { it !is CustomViewPager }
        return views(pager.findViewWithTag<ViewGroup>(pager.currentItem), TabLinkageRecycleView::class.java)[0]
    }

    /** Waits until the first tag page shows its cards. */
    private fun DramaStartActivity.awaitCards() = waitUntil { runCatching { list().childCount > 1 }.getOrDefault(false) }

    private fun DramaStartActivity.firstCard() = list().let { list ->
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.first { it is ItemShortDramaViewHolder }.itemView
    }

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun themeChangeRecoloursTheShownChannelAndFavourites() {
        val channel = open()
        channel.awaitCards()
        val tags = views(channel.window.decorView, InnerHorizontalRecyclerView::class.java)[0]
        // Position 1 of the tag strip is checked against the selected-label colours.
        fun label() = tags.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.label_name)!!
        fun title() = channel.firstCard().findViewById<TextView>(R.id.title)!!
        assertEquals(color(R.color.short_drama_list_title), title().currentTextColor)

        ThemeManager.getInstance().setDarkTheme(true)
        settle()
        assertEquals(color(R.color.short_drama_list_title_dark), title().currentTextColor)
        assertEquals(color(R.color.short_drama_label_select_dark), label().currentTextColor)
        ThemeManager.getInstance().setDarkTheme(false)
        settle()
        assertEquals(color(R.color.short_drama_label_select), label().currentTextColor)

        val favourites = open(Intent(app, DramaStartActivity::class.java).putExtra(DramaStartActivity.EXTRA_ENTRY, "DramaFavoriteFragment"))
        val count = favourites.findViewById<TextView>(R.id.tv_drama_count)!!
        val day = count.currentTextColor
        ThemeManager.getInstance().setDarkTheme(true)
        settle()
        // Night mode gives the count a fixed ARGB colour rather than a resource colour, and going
        // back to day restores the original colour.
        assertEquals(0x99FFFFFF.toInt(), count.currentTextColor)
        ThemeManager.getInstance().setDarkTheme(false)
        settle()
        assertEquals(day, count.currentTextColor)
    }

    @Test
    fun tappingAChannelCardRecordsItsClickEvent() {
        val channel = open()
        channel.awaitCards()
        // Only events added after this size are examined, so earlier exposure events are ignored.
        val before = FunctionManager.getInstance().trackedEvents.size
        channel.firstCard().performClick()
        val clicks = FunctionManager.getInstance().trackedEvents.drop(before).filter { it[0] == "click_freq_content" }
        assertEquals(1, clicks.size)
        val data = clicks[0][1] as JSONObject
        assertEquals("1001", data.getString("duanju_id"))
        assertEquals("重生之逆袭人生", data.getString("duanju_name"))
        assertEquals("duanju", data.getString("position"))
        // The first card of the list is reported with order 1.
        assertEquals(1, data.getInt("order"))
        assertEquals("列表", data.getString("block_name"))
        assertEquals("pluginwebdiff_drama", data.getString("plugin_name"))
    }
}
