/*
 * Drives the drama channel screen end to end. Each test opens DramaStartActivity through
 * Robolectric, the channel loads from the local TestServer, and waitUntil pumps the main looper
 * until the expected views or texts appear. server.failNext makes a single channel request fail.
 * The tests use it to reach the error overlay, the load-more failure footer and a failed refresh,
 * and then to recover from each. Views are found by type across the whole window, and player
 * launches are read from the Intents Robolectric records on the application.
 */
package com.torbedor.iReader.drama.channel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.await
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.screenText
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetDramaDetailMultiItems
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoActivityResultContract
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.shortdrama.channel.item.ItemShortDramaViewHolder
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelModel
import com.torbedor.iReader.drama.ui.shortdrama.view.HeaderFloatLayout
import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView
import com.torbedor.iReader.drama.ui.view.CustomViewPager
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.drama.ui.view.FirstLoadingLayout
import com.torbedor.iReader.drama.ui.view.HWButton
import com.torbedor.iReader.drama.ui.view.InnerHorizontalRecyclerView
import com.torbedor.iReader.drama.ui.view.LoadMoreLayout
import com.torbedor.iReader.drama.ui.view.NoneLayout
import com.torbedor.iReader.drama.ui.view.TabLinkageRecycleView
import com.torbedor.iReader.drama.ui.view.ViewPagerIndicator
import com.torbedor.iReader.drama.views
import com.torbedor.iReader.drama.waitUntil
import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URL
import java.time.Duration

/** The drama channel, opened through the start Activity against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChannelScreenTest {
    /**
     * Runs once per test because JUnit makes a new instance for each test method. It resets the
     * server, so collects, likes and progress from earlier tests are gone.
     */
    private val server = TestServer.fresh()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every controller made by open() is kept here so close() can pause, stop and destroy it after
     * the test.
     */
    private val opened = mutableListOf<ActivityController<DramaStartActivity>>()

    /**
     * The controller is recorded before the Activity is returned; Activities built any other way
     * are not torn down by close().
     */
    private fun open(intent: Intent = Intent(app, DramaStartActivity::class.java)): DramaStartActivity =
        Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup().visible().also { opened += it }.get()

    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Unlike screenText, this also returns views that are not shown, so a check for an overlay
     * being empty holds only once the overlay has left the tree.
     */
    private inline fun <reified T : View> DramaStartActivity.all(): List<T> = views(window.decorView, T::class.java)


    private fun DramaStartActivity.text() = screenText(window.decorView)

    /**
     * The banner is also a ViewPager (a CustomViewPager), so it is skipped to get the pager that
     * holds the tag pages.
     */
    private fun DramaStartActivity.pager() = all<ViewPager>().first { it !is CustomViewPager }

    /** The card list of the shown tag page. */
    private fun DramaStartActivity.list(): TabLinkageRecycleView =
        pager().findViewWithTag<ViewGroup>(pager().currentItem).let { views(it, TabLinkageRecycleView::class.java)[0] }

    /**
     * Reads only the children currently laid out, and skips rows whose holder is not an
     * ItemShortDramaViewHolder, so non-card rows never give a title.
     */
    private fun TabLinkageRecycleView.titles() = (0 until childCount).mapNotNull {
        (getChildViewHolder(getChildAt(it)) as? ItemShortDramaViewHolder)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString()
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due. Unlike waitUntil,
     * it does not wait in real time or poll a condition.
     */
    private fun settle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun startShowsBannerTagsAndFirstTagCardsWithOrWithoutUrl() {
        for (intent in listOf(Intent(app, DramaStartActivity::class.java),
            Intent(app, DramaStartActivity::class.java).setData(Uri.parse("page://main/drama?key=ch_drama")))) {
            val activity = open(intent)
            // Waits until the two texts are shown, the shown tag page has cards, and the
            // first-load overlay is gone.
            waitUntil {
                activity.text().containsAll(listOf("赘婿翻身记", "逆袭")) && activity.list().titles().isNotEmpty() &&
                    activity.all<FirstLoadingLayout>().isEmpty()
            }
            assertTrue(activity.text().containsAll(listOf("热播推荐", "都市", "古装", "甜宠", "逆袭")))
            assertEquals("重生之逆袭人生", activity.list().titles()[0])
        }
    }

    @Test
    fun overlaysForLoadingEmptyAndErrorAndRetry() {
        // Only the first channel request fails, so the screen opens on the error overlay and the
        // retry that follows succeeds.
        server.failNext("serial/channel")
        val activity = open()
        waitUntil { activity.all<ErrorLayout>().isNotEmpty() }
        assertTrue(views(activity.all<ErrorLayout>()[0], HWButton::class.java)[0].isFocusable)
        // Clicking the overlay must put the loading overlay up at once; this is asserted before
        // any waiting.
        activity.all<ErrorLayout>()[0].performClick()
        assertTrue(activity.all<FirstLoadingLayout>().isNotEmpty())
        waitUntil { activity.list().titles().isNotEmpty() && activity.all<FirstLoadingLayout>().isEmpty() }
        assertTrue(activity.all<ErrorLayout>().isEmpty())

        // Opens the channel fragment directly by entry name with a key whose channel has no cards,
        // which must end on NoneLayout and not on a spinner.
        val empty = open(Intent(app, DramaStartActivity::class.java)
            .putExtra(DramaStartActivity.EXTRA_ENTRY, "ShortDramaChannelFragment").putExtra("key", "ch_empty"))
        waitUntil { empty.all<NoneLayout>().isNotEmpty() }
        assertTrue(empty.all<FirstLoadingLayout>().isEmpty())
    }

    @Test
    fun tagsSwitchByTapAndSwipeAndPagesLoadToTheEnd() {
        val activity = open()
        waitUntil { activity.list().titles().isNotEmpty() }
        // The first horizontal list in the window is the tag strip; label(i) needs the tag at
        // position i to be laid out.
        val tags = activity.all<InnerHorizontalRecyclerView>()[0]
        fun label(i: Int) = tags.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.label_name)!!
        tags.getChildAt(1).performClick()
        settle()
        assertEquals(1, activity.pager().currentItem)
        waitUntil { activity.list().titles().isNotEmpty() }
        assertEquals("凤栖梧桐", activity.list().titles()[0])
        // Setting the pager's page stands in for a swipe; the strip must then select tag 2 and
        // clear tag 1.
        activity.pager().currentItem = 2
        settle()
        assertTrue(label(2).isSelected && !label(1).isSelected)
        waitUntil { activity.list().titles().isNotEmpty() }

        val list = activity.list()
        // Tag pages other than the shown one may still be loading; waiting here keeps the injected
        // failure for the load-more request.
        waitUntil { activity.all<FirstLoadingLayout>().isEmpty() } // every tag page has its first page
        server.failNext("serial/channel")
        // A large scroll reaches the bottom of the list, which asks for the next page; that
        // request is the one that fails.
        list.scrollBy(0, 100_000)
        val footer = views(list, LoadMoreLayout::class.java)[0]
        waitUntil { screenText(footer) == listOf("加载失败，请重试") }
        // Clicking the failure footer retries, and loading continues until the footer shows its
        // end text.
        footer.performClick()
        waitUntil { views(footer, TextView::class.java)[0].text == "已经到底了，去别的频道逛逛吧" }
        // The test counts the adapter's items minus two as cards, so the tag must end with 10
        // cards.
        assertEquals(10, list.adapter!!.itemCount - 2)
    }

    @Test
    fun pullToRefreshAndHostRefreshMessageReloadFromTheFirstTag() {
        val activity = open()
        waitUntil { activity.list().titles().isNotEmpty() }
        activity.pager().currentItem = 2
        settle()
        waitUntil { activity.all<FirstLoadingLayout>().isEmpty() }
        server.failNext("serial/channel")
        // Calling the private listener directly is what a pull gesture does;
        // SwipeRefreshLayout.setRefreshing(true) does not notify the listener.
        activity.all<SwipeRefreshLayout>()[0].let { refresh ->
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        waitUntil { activity.all<ErrorLayout>().isNotEmpty() }
        // The refresh message sent through APP must reload even while the error overlay is shown,
        // and it returns to the first tag page.
        APP.sendEmptyMessage(910030)
        waitUntil { activity.all<ErrorLayout>().isEmpty() && activity.list().titles().isNotEmpty() }
        assertEquals(0, activity.pager().currentItem)
        assertEquals("重生之逆袭人生", activity.list().titles()[0])
        val tags = activity.all<InnerHorizontalRecyclerView>()[0]
        assertTrue(tags.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.label_name)!!.isSelected)
    }

    @Test
    fun bannerTurnsByItselfAndTapsOpenThePlayer() {
        val activity = open()
        waitUntil { activity.list().titles().isNotEmpty() }
        val banner = activity.all<CustomViewPager>()[0]
        val first = banner.currentItem
        // 6.5 s of looper time must turn the banner by exactly one page.
        settle(6500)
        assertEquals(first + 1, banner.currentItem)
        // Back from the first banner onto the leading copy of the last: the last dot lights.
        banner.setCurrentItem(0, false)
        val dots = activity.all<ViewPagerIndicator>()[0]
        assertEquals(R.drawable.viewpager_indicator_selected, shadowOf((dots.getChildAt(dots.childCount - 1) as ImageView).drawable).createdFromResId)

        // Tapping the list's second child must start the player screen with drama 1001 at episode
        // 1 in its play info.
        activity.list().let { it.getChildAt(1).performClick() }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DramaDetailVideoFragment::class.simpleName, started.getStringExtra(DramaStartActivity.EXTRA_ENTRY))
        val info = started.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals("1001", info.dramaId)
        assertEquals(1, info.currentEpisodeNumber)
    }

    @Test
    fun anEmptyBannerListStillParsesItemsSerializeAndABannerWithoutTagsHidesTheTagStrip() {
        // Fetches the raw channel answer from the server over HTTP on the test thread, then
        // empties the first module's list to parse a channel with no banner cards.
        val text = URL(PluginRely.URL_BASE_PHP + "/bookstore/ly/serial/channel?key=ch_drama").readText()
        val answer = JSONObject(text)
        val modules = answer.getJSONObject("body").getJSONArray("list")
        modules.getJSONObject(0).put("shortPlays", JSONArray())
        val parsed = ShortDramaChannelModel().parseData(answer.toString(), false)!!
        assertTrue(parsed.bannerData!!.shortPlays.isEmpty())
        val card = parsed.labelData!!.shortPlays[0]
        // A round trip through Java serialization, so DramaChannelInfo and its dramaInfo must both
        // be Serializable.
        val copy = ObjectInputStream(ByteArrayInputStream(ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(card) }.toByteArray()))
            .readObject() as DramaChannelInfo
        assertEquals(card.dramaInfo.dramaTitle, copy.dramaInfo.dramaTitle)

        val header = HeaderFloatLayout(open())
        // Binds the unmodified banner data with null as the second argument; the strip's parent
        // must then be GONE.
        header.bindData(ShortDramaChannelModel().parseData(text, false)!!.bannerData, null)
        assertEquals(View.GONE, (views(header, InnerHorizontalRecyclerView::class.java)[0].parent as View).visibility)
    }

    @Test
    fun aDownOnTheHeaderReachesItWhenTheListSitsBelowTheWindowTop() {
        // A plain Activity with only these views, so nothing else in DramaStartActivity takes part
        // in touch handling.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val banner = HeaderFloatLayout(activity)
        val header = ScrollHeaderView(activity).apply { setHeaderView(banner) }
        val list = TabLinkageRecycleView(activity).apply { setScrollHeaderView(header) }
        activity.setContentView(FrameLayout(activity).apply {
            // The 100 px top padding puts the list below the window's top, the case the test name
            // is about.
            setPadding(0, 100, 0, 0)
            addView(list, FrameLayout.LayoutParams(-1, -1))
            addView(header, FrameLayout.LayoutParams(-1, -2))
        })
        settle()
        val got = mutableListOf<Int>()
        // The listener records each action and returns false, so it does not consume the event.
        banner.setOnTouchListener { _, e -> got += e.action; false }
        val now = SystemClock.uptimeMillis()
        // The coordinates are relative to the list; the DOWN must still reach the banner inside
        // the header.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), got)
    }

    @Test
    fun feedContinuePlayBroadcastMovesTheCardToThatEpisode() {
        val activity = open()
        waitUntil { activity.list().titles().isNotEmpty() }
        val episode = await<List<com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item>> {
            // The first argument is a zero-based start index, so 6 fetches episode 7 of drama
            // 1001.
            GetDramaDetailMultiItems().getDramaDetail(6, 1, "1001", null, it)
        }.getOrThrow()[0] as VideoItem
        val dramaItem = DramaItem(EpisodeVideo.getDramaInfo(BaseVideo.get(episode) as EpisodeVideo), 7).apply { currentItem = episode }
        // Sends the same local broadcast the feed sends when play continues; the card for drama
        // 1001 must then open at episode 7 with that episode's vid.
        PluginRely.sendLocalBroadCast(Intent("CALLBACK_FEED_CONTINUE_PLAY")
            .putExtra(DramaDetailVideoActivityResultContract.EXTRA_CURRENT_DRAMA_ITEM, dramaItem))
        settle()
        activity.list().getChildAt(1).performClick()
        val info = shadowOf(app).nextStartedActivity.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals(7, info.currentEpisodeNumber)
        assertEquals("v1001e7", info.currentVid)
    }
}
