/*
 * Drives the drama detail screen. open() calls ShortDramaDetailFragment.openDramaDetail, takes the
 * Intent it started from the application's shadow, and builds DramaStartActivity from it, so the
 * screen is reached the way openDramaDetail reaches it. Each test gets a reset TestServer and an
 * empty DramaStateRepository. The tests wait on screen text and RecyclerView contents, click views
 * directly, and check started Intents and local broadcasts to see where each control leads.
 * failNext makes one detail request fail, which brings up the error overlay.
 */
package com.torbedor.iReader.drama.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.await
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.screenText
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetDramaDetailMultiItems
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetCollectListRealApi
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoActivityResultContract
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.shortdrama.detail.ShortDramaDetailFragment
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.drama.ui.view.ExpandableTextViewLayout
import com.torbedor.iReader.drama.views
import com.torbedor.iReader.drama.waitUntil
import com.torbedor.iReader.plugin.PluginRely
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The drama detail screen, opened from the start with the URL that openDramaDetail sends. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * Made for each test instance, so every test starts from a reset server.
     */
    private val server = TestServer.fresh()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clears DramaStateRepository for each test, since collect counts read from it would otherwise
     * carry over from earlier tests.
     */
    init {
        DramaStateRepository.clear()
    }

    /** openDramaDetail's intent, started. */
    private fun open(dramaId: String, episode: Int, source: String = ""): DramaStartActivity {
        // A DramaStartActivity is set up before openDramaDetail is called; the Intent that call
        // starts is then read from the application's shadow.
        Robolectric.buildActivity(DramaStartActivity::class.java).setup()
        ShortDramaDetailFragment.openDramaDetail(dramaId, episode, source)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup().visible().get()
    }

    /**
     * The !! makes a missing id fail the test at the lookup, not at a later use.
     */
    private fun <T : View> DramaStartActivity.view(id: Int): T = findViewById(id)!!
    private fun DramaStartActivity.text() = screenText(window.decorView)
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    /** The range or episode label of the item at position. */
    private fun RecyclerView.holderText(position: Int): TextView = findViewHolderForAdapterPosition(position)!!.itemView.let {
        // Range rows carry tv_gather and episode rows carry tv_episode, so one helper serves both
        // lists.
        it.findViewById<TextView>(R.id.tv_gather) ?: it.findViewById(R.id.tv_episode)!!
    }

    @Test
    fun openShowsTheDramaAndUnknownOrEmptyDramasShowTheErrorWithRetry() {
        val activity = open("1001", 3)
        waitUntil { activity.text().contains("相关推荐") && activity.view<RecyclerView>(R.id.recommend_recyclerview).childCount > 0 }
        val text = activity.text()
        // 45 episodes are shown as the ranges 1-30 and 31-45.
        assertTrue(text.containsAll(listOf("重生之逆袭人生", "共45集  12.8万人在追", "重生", "复仇", "已完结 共45集", "1-30", "31-45")))
        assertTrue(text.any { it.startsWith("被至亲算计") })
        assertEquals(6, activity.view<RecyclerView>(R.id.recommend_recyclerview).adapter!!.itemCount)
        assertEquals(45, activity.view<RecyclerView>(R.id.episode_recyclerview).adapter!!.itemCount)
        waitUntil { activity.view<ImageView>(R.id.iv_blur).drawable != null }
        // The cover's colour reaches the page background too (layout default #FF2E2E33).
        waitUntil { (activity.view<View>(R.id.container).background as ColorDrawable).color != 0xFF2E2E33.toInt() }
        // A hidden first tag leaves no gap: the others move up to the start.
        val tags = activity.view<ViewGroup>(R.id.ll_tag_layouts)
        // Hiding the first tag must let the second start at the container's left padding, and the
        // third must follow it after the second's right margin.
        tags.getChildAt(0).visibility = View.GONE
        settle()
        val (second, third) = tags.getChildAt(1) to tags.getChildAt(2)
        assertEquals(tags.paddingLeft, second.left)
        assertEquals(second.right + (second.layoutParams as ViewGroup.MarginLayoutParams).rightMargin, third.left)

        // Only this open's first detail request fails; clicking the error overlay retries and must
        // load the drama.
        server.failNext("serial/detail")
        val failed = open("1001", 1)
        waitUntil { failed.text().contains("加载失败，点击重试") }
        views(failed.window.decorView, ErrorLayout::class.java)[0].performClick()
        waitUntil { failed.text().contains("已完结 共45集") }
        assertTrue(views(failed.window.decorView, ErrorLayout::class.java).isEmpty())

        // An unknown drama id and an empty dramaId in the entry URL must both end on the error
        // text.
        val unknown = open("9999", 1)
        waitUntil { unknown.text().contains("加载失败，点击重试") }
        val empty = Robolectric.buildActivity(DramaStartActivity::class.java, Intent(app, DramaStartActivity::class.java)
            .putExtra(DramaStartActivity.EXTRA_ENTRY, "ShortDramaDetailFragment")
            .putExtra("url", "plugin://pluginwebdiff_drama/ShortDramaDetailFragment?dramaId=")).setup().get()
        // This Activity is never made visible, so the test settles once instead of waiting on the
        // text.
        settle()
        assertTrue(empty.text().contains("加载失败，点击重试"))
    }

    @Test
    fun pickingARangeScrollsTheEpisodesAndPickingAnEpisodeMovesTheRange() {
        val activity = open("1001", 1)
        waitUntil { activity.text().contains("31-45") }
        val gather = activity.view<RecyclerView>(R.id.gather_recyclerview)
        val episodes = activity.view<RecyclerView>(R.id.episode_recyclerview)
        // Picking the second range (31-45) must scroll the episode list so that index 30, episode
        // 31, is first visible.
        gather.getChildAt(1).performClick()
        settle()
        assertEquals(30, (episodes.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertTrue(gather.holderText(1).isSelected && !gather.holderText(0).isSelected)

        (episodes.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(25, 0)
        settle()
        // Index 26 is episode 27, which falls inside 1-30, so the first range must become selected
        // again.
        episodes.findViewHolderForAdapterPosition(26)!!.itemView.performClick()
        settle()
        assertTrue(episodes.holderText(26).isSelected)
        assertTrue(gather.holderText(0).isSelected && !gather.holderText(1).isSelected)
    }

    @Test
    fun collectAndUncollectChangeTheButtonTheToastAndTheServer() {
        val activity = open("1010", 1)
        waitUntil { activity.text().contains("甜心小厨娘") }
        // The view is made again (back stack return): each answer is still handled once.
        val fragment = activity.currentFragment()!!
        // Detaching and attaching rebuilds the fragment's view, as a return from the back stack
        // would. Each collect answer must still bring one toast and one button change, not one per
        // view.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitUntil { activity.text().contains("甜心小厨娘") }
        val toasts = ShadowToast.shownToastCount()
        val button = activity.view<TextView>(R.id.bt_collection)
        activity.view<View>(R.id.collection).performClick()
        waitUntil { button.isSelected }
        assertEquals("已收藏", button.text.toString())
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        settle()
        // Settling lets a second toast appear if the answer was handled twice; the count must rise
        // by exactly one.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // The repository must hold the server's collect count for 1010 after the collect.
        assertEquals(9801L, DramaStateRepository.getCollectState("1010")!!.collectCount)
        // The first collect page of 12 must list only 1010, and it must be empty after the
        // uncollect.
        assertEquals(listOf("1010"), await<Page<DramaInfo>> { GetCollectListRealApi().getCollectList(1, 12, it) }.getOrThrow().list.map { it.dramaId })

        activity.view<View>(R.id.collection).performClick()
        waitUntil { !button.isSelected }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertTrue(await<Page<DramaInfo>> { GetCollectListRealApi().getCollectList(1, 12, it) }.getOrThrow().list.isEmpty())
    }

    @Test
    fun continuePlayRecommendAndMoreOpenTheirScreens() {
        val activity = open("1001", 4)
        waitUntil { activity.view<RecyclerView>(R.id.recommend_recyclerview).childCount > 0 }
        // Continue play starts the player at the episode given to open(), here 4.
        activity.view<View>(R.id.continue_play).performClick()
        var started = shadowOf(app).nextStartedActivity
        var info = started.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals("1001" to 4, info.dramaId to info.currentEpisodeNumber)

        activity.view<RecyclerView>(R.id.recommend_recyclerview).getChildAt(0).performClick()
        info = shadowOf(app).nextStartedActivity.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals("1003", info.dramaId)

        // The more button opens the channel with key ch_drama.
        activity.view<View>(R.id.drama_channel).performClick()
        started = shadowOf(app).nextStartedActivity
        assertEquals("ch_drama", started.data!!.getQueryParameter("key"))

        var sentEpisode = -1
        // Records the episode number from the continue-play broadcast, read under the extra name
        // EPISODE_NUMBLER.
        PluginRely.registerReceiverLocalBroadCast(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sentEpisode = intent.getIntExtra("EPISODE_NUMBLER", 0)
            }
        }, IntentFilter("CALLBACK_SHORT_DETAIL_CONTINUE_PLAY"))
        // With the source set to the drama id, continue play must broadcast episode 6, finish this
        // Activity and start nothing.
        val fromPlayer = open("1001", 6, source = "1001")
        waitUntil { fromPlayer.view<RecyclerView>(R.id.recommend_recyclerview).childCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the quick-click guard
        fromPlayer.view<View>(R.id.continue_play).performClick()
        settle()
        assertEquals(6, sentEpisode)
        assertTrue(fromPlayer.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun descriptionWithTheExpandIconShowsNewTextWhenSetAgain() {
        val activity = Robolectric.buildActivity(DramaStartActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.collapsedIcon, "@drawable/ic_public_arrow_up")
            .addAttribute(R.attr.maxCollapsedLines, "2").build()
        // The layout is built from an attribute set, not inflated, so the TextView child is added
        // by hand and onFinishInflate is called by reflection.
        val desc = ExpandableTextViewLayout(activity, attrs).apply { addView(TextView(activity)) }
        ExpandableTextViewLayout::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(desc)
        for (line in listOf("甲甲甲", "乙乙乙")) {
            // Six copies of a short line give more lines than the two allowed when collapsed.
            // After each new text and measure at 600 px, the shown text must begin with the new
            // line and not keep the earlier text.
            desc.setText(List(6) { line }.joinToString("\n"))
            desc.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            assertTrue(desc.text.toString(), desc.text.startsWith(line))
        }
    }

    @Test
    fun feedContinuePlayMovesTheCurrentEpisodeAndTheRecommendCard() {
        val activity = open("1001", 1)
        waitUntil { activity.view<RecyclerView>(R.id.recommend_recyclerview).childCount > 0 }
        // Fetches the episode at zero-based index start − 1 and sends it in the feed's
        // continue-play broadcast as if play had stopped there.
        fun send(dramaId: String, start: Int) {
            val item = await<List<Item>> { GetDramaDetailMultiItems().getDramaDetail(start - 1, 1, dramaId, null, it) }.getOrThrow()[0] as VideoItem
            val dramaItem = DramaItem(EpisodeVideo.getDramaInfo(BaseVideo.get(item) as EpisodeVideo), start).apply { currentItem = item }
            PluginRely.sendLocalBroadCast(Intent("CALLBACK_FEED_CONTINUE_PLAY")
                .putExtra(DramaDetailVideoActivityResultContract.EXTRA_CURRENT_DRAMA_ITEM, dramaItem))
            settle()
        }
        // Episode 35 lies in 31-45, so the second range and episode index 34 must be selected.
        send("1001", 35)
        val gather = activity.view<RecyclerView>(R.id.gather_recyclerview)
        assertTrue(gather.holderText(1).isSelected)
        assertTrue(activity.view<RecyclerView>(R.id.episode_recyclerview).holderText(34).isSelected)

        // A broadcast for another drama must not change this one. It moves the card for
        // recommended drama 1003 to episode 5, so tapping the card opens that episode with its
        // vid.
        send("1003", 5)
        activity.view<RecyclerView>(R.id.recommend_recyclerview).getChildAt(0).performClick()
        val info = shadowOf(app).nextStartedActivity.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals("1003" to 5, info.dramaId to info.currentEpisodeNumber)
        assertFalse(info.currentVid.isEmpty())
    }

}
