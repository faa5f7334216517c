/*
 * Drives the channel feed and the episode player through Robolectric. Each test opens
 * DramaStartActivity, then steps the main looper with runUntil and idle until the pager, player or
 * view model reaches the expected state. Feed wraps the ActivityController and re-reads the
 * current fragment on every access, so one handle stays valid across a recreation. Paging,
 * failures and ad requests all run against the TestServer created for the test. Persistent speed,
 * quality and like state is reset in setUp.
 */
package com.torbedor.iReader.drama.player

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaChannelGestureLayer
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaVideoLayer
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.DramaChannelVideoViewHolder
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.ShortVideoDrawADItemViewHolder
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.module.idriver.ad.IAdPosManager
import com.torbedor.iReader.module.idriver.ad.LocalAdPosManagerProvider.LocalAdPosManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Issue #8: the channel feed, recommendations after the last episode, feed ads and saved state. */
@RunWith(RobolectricTestRunner::class)
class DramaFeedTest {
    /**
     * JUnit builds a new test-class instance per test, so TestServer.fresh() runs once for every
     * test.
     */
    private val server = TestServer.fresh()

    /**
     * DramaMainSave and DramaStateRepository outlive a single test, so they are reset before each
     * one rather than after.
     */
    @Before
    fun setUp() = resetPlayerState()

    /** The channel page (`?key=ch_short_drama`), found again after a recreation. */
    private class Feed(val controller: ActivityController<DramaStartActivity>) {
        // This goes through controller.get() on each read, so after controller.recreate() it
        // returns the new activity's fragment. The cast throws if the current fragment is anything
        // but the detail video fragment.
        val fragment get() = controller.get().currentFragment() as DramaDetailVideoFragment
        val pages get() = fragment.pageView
        // Non-video entries such as a DrawADItem map to null. The list therefore keeps the pager's
        // indices, and tests that want only episodes use filterNotNull.
        val vids get() = pages.items.map { (it as? VideoItem)?.vid }
        // This is null on an ad page, where the holder is not a VideoViewHolder, or before a
        // player is attached; playing then reads false.
        val player get() = (pages.currentViewHolder as? VideoViewHolder)?.videoView()?.player()
        val playing get() = player?.isPlaying == true

        /** Moves to page [i] and waits until it plays (or, for an ad, is shown). */
        fun go(i: Int) {
            // Switching without smooth scroll makes the index change at once. The wait then also
            // requires the playing source's mediaId to equal vids[i], so the previous page's
            // player still running does not count.
            pages.setCurrentItem(i, false)
            runUntil {
                val holder = pages.currentViewHolder
                // An ad holder counts as arrived without playback. Because the ad check comes
                // first, the cast to VideoViewHolder is reached only for non-ad holders.
                pages.currentItem == i && (holder is ShortVideoDrawADItemViewHolder ||
                    playing && (holder as VideoViewHolder).videoView().dataSource?.mediaId == vids[i])
            }
            idle(50) // the page settles
        }

        // Each direct child of the activity's content frame is searched, with its descendants, for
        // a channelSpeedText view, and the matching children are returned. Tests count the visible
        // ones and check that none remain after the fragment is removed.
        fun overlays(): List<View> = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.let { content ->
            (0 until content.childCount).map { content.getChildAt(it) }.filter { it.findViewById<View>(R.id.channelSpeedText) != null }
        }
    }

    private fun openChannel(): Feed {
        val intent = Intent(RuntimeEnvironment.getApplication(), DramaStartActivity::class.java)
            .setData(Uri.parse("page://main/drama?key=ch_short_drama"))
        return Feed(Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup())
    }

    /**
     * For example, page(1001, 1010) yields the ten first-episode vids v1001e1 through v1010e1, one
     * recommend page as served here.
     */
    private fun page(from: Int, to: Int) = (from..to).map { "v${it}e1" }

    @Test
    fun channelFeedPagesRetriesPausesFastForwardsAndRefreshes() {
        // A non-default saved speed lets the release check later tell the saved speed apart from
        // plain 1x.
        DramaMainSave.globalSpeed = 1.25f
        repeat(3) { server.failNext("serial/recommend") } // the first page and both retries fail
        val f = openChannel()
        fun error() = (0 until f.fragment.sceneView.childCount).map { f.fragment.sceneView.getChildAt(it) }.filterIsInstance<ErrorLayout>()
        runUntil { error().isNotEmpty() }
        // The queued failures are used up by now, so the request this click makes returns page 1.
        error()[0].performClick()
        f.go(0)
        assertTrue(error().isEmpty())
        assertEquals(page(1001, 1010), f.vids)
        f.go(7) // near the end the next page follows
        // Page 2 appends ten items, taking the count from 10 to 20 with v1011e1..v1020e1 after the
        // first ten.
        runUntil { f.pages.itemCount == 20 }
        assertEquals(page(1001, 1020), f.vids)

        val gesture = (f.pages.currentViewHolder as DramaChannelVideoViewHolder).layerHost
            .findLayer(DramaChannelGestureLayer::class.java)!!.view!!
        // The first tap pauses and the second resumes, so the expected state alternates false then
        // true. Each state is checked after 400 ms of looper time.
        for (expectPlaying in listOf(false, true)) {
            touch(gesture, MotionEvent.ACTION_DOWN); touch(gesture, MotionEvent.ACTION_UP)
            idle(400)
            assertEquals(expectPlaying, f.playing)
        }
        // Long press: 2x with the overlay; release: the chosen speed again (C27).
        touch(gesture, MotionEvent.ACTION_DOWN)
        // Holding the touch for 800 ms of looper time counts as a long press, which gives 2x and
        // exactly one visible overlay.
        idle(800)
        assertEquals(2f, f.player!!.speed)
        assertEquals(1, f.overlays().count { it.visibility == View.VISIBLE })
        touch(gesture, MotionEvent.ACTION_UP)
        // Release restores 1.25, the saved globalSpeed, not a default 1x.
        assertEquals(1.25f, f.player!!.speed)
        assertTrue(f.overlays().none { it.visibility == View.VISIBLE })

        // A forced refresh starts again at page 1 (C8), and paging goes on from there.
        f.go(0)
        // The test takes the swipe-refresh layout to be sceneView's first child. Its private
        // mListener is read by reflection so onRefresh can be called directly, with no drag.
        val refresh = f.fragment.sceneView.getChildAt(0) as SwipeRefreshLayout
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh that appended instead of restarting would leave 20 items, and this wait would
        // time out.
        runUntil { f.pages.itemCount == 10 }
        f.go(7)
        runUntil { f.pages.itemCount == 20 }

        // The overlays go with the page.
        assertTrue(f.overlays().isNotEmpty())
        // commitNow removes the fragment synchronously, so the check right after needs no looper
        // step.
        f.controller.get().supportFragmentManager.beginTransaction().remove(f.fragment).commitNow()
        assertTrue(f.overlays().isEmpty())
    }

    @Test
    fun recommendationsFollowTheLastEpisodeAndFocusMovesBetweenDramas() {
        // The player opens at episode 9 of drama 1007. Moving to index 9 plays episode 10, after
        // which recommended entries are appended from index 10.
        val p = openPlayer(playInfo("1007", 9))
        p.awaitPlaying(9)
        p.fragment.pageView.setCurrentItem(9, false)
        p.awaitPlaying(10)
        runUntil { p.fragment.pageView.itemCount > 10 }
        // Page 1 of the recommend feed, less the drama's own entry, follows episode 10.
        val items = p.fragment.pageView.items
        // Page 1 minus v1007e1 leaves nine vids (v1001e1..v1006e1, v1008e1..v1010e1), so the drama
        // is never recommended to itself.
        assertEquals(page(1001, 1010) - "v1007e1", items.drop(10).map { (it as VideoItem).vid })
        // BaseVideo.get returns the episode model behind the pager item, which is then checked to
        // be flagged as a recommendation.
        val rec = BaseVideo.get(items[10] as VideoItem) as EpisodeVideo
        assertTrue(EpisodeVideo.isRecommendEpisode(rec))

        // A recommended episode shows its own drama; the page's drama keeps its episode.
        p.fragment.pageView.setCurrentItem(10, false)
        // Index 10 holds v1001e1, the first entry of the filtered page.
        runUntil { p.playing && p.vidShown() == "v1001e1" }
        val vm = p.fragment.viewModel
        assertTrue(vm.uiState.value.currentItemIsRecommend)
        assertEquals("1001", vm.uiState.value.recommendDramaId)
        assertEquals(DramaVideoLayer.Type.RECOMMEND, p.layer.type)
        assertEquals(EpisodeVideo.getDramaTitle(rec), p.layer.view!!.findViewById<TextView>(R.id.dramaTitle)!!.text.toString())
        // The drama item still reports episode 10, so showing a recommendation leaves the drama's
        // own position untouched.
        assertEquals(10, vm.getCurrentDramaItem()!!.currentEpisodeNumber)

        // Back on its own episodes the drama is restored.
        p.fragment.pageView.setCurrentItem(9, false)
        p.awaitPlaying(10)
        assertFalse(vm.uiState.value.currentItemIsRecommend)
        assertEquals("", vm.uiState.value.recommendDramaId)
        // This must be the same instance as before leaving, not a reloaded copy.
        assertSame(items[9], vm.getCurrentDramaItem()!!.currentItem)
        assertEquals(10, vm.getCurrentDramaItem()!!.currentEpisodeNumber)
        assertEquals(DramaVideoLayer.Type.DETAIL, p.layer.type)
    }

    @Test
    fun feedAdIsAskedForInsertedShownAndRemovedOnceLeft() {
        val f = openChannel()
        val ads = f.fragment.mPlayPageAdManager as LocalAdPosManager
        val asked = ArrayList<Bundle>()
        // Kotlin's `by` delegates every IAdPosManager call to the local manager. Only needShowAd
        // is overridden, and it records each request bundle in call order after the answer comes
        // back.
        f.fragment.viewModel.setAdPosManager(object : IAdPosManager by ads {
            override fun needShowAd(param: Bundle): Bundle? = ads.needShowAd(param).also { asked += param }
        })
        f.go(0); f.go(1); f.go(2)
        // The third episode seen: the service is asked with that episode's fields, and the ad follows it.
        assertEquals(listOf("1003", 1, 3), asked.last().let {
            // Drama 1003 sits at index 2, so its request carries episode index 1 and a count of 3
            // episodes since the last ad (v1001, v1002, v1003).
            listOf(it.getString("drama_id"), it.getInt("episode_index"), it.getInt("episodes_since_last_ad"))
        })
        // The ad goes right after the episode that triggered it, pushing later episodes back by
        // one index.
        assertTrue(f.pages.getItem(3) is DrawADItem)
        f.go(3)
        val ad = f.pages.currentViewHolder as ShortVideoDrawADItemViewHolder
        assertEquals("广告 1", (ad.videoViewContainer.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf("show:1"), ads.log)

        // Left behind, the ad is hidden, then dismissed and removed, once.
        f.go(4)
        // The wait is on the ad leaving the items rather than on a fixed index, because removing
        // it shifts later pages down by one.
        f.pages.setCurrentItem(5, false)
        runUntil { f.pages.items.none { it is DrawADItem } && f.playing }
        idle(300)
        // Exactly one entry of each kind appears, in order: hide on leaving the ad, then dismiss
        // when it is removed.
        assertEquals(listOf("show:1", "on_hide:1", "dismiss:1"), ads.log)
        assertEquals(page(1001, 1010), f.vids)
        // Before removal v1005e1 was at index 5. With the ad at index 3 taken out it moves to
        // index 4 and stays on screen.
        assertEquals("v1005e1", f.vids[f.pages.currentItem])
        // Counting goes on from the ad: three episodes after it, the next one is due.
        f.go(f.pages.currentItem + 1)
        assertEquals(3, asked.last().getInt("episodes_since_last_ad"))
        assertTrue(f.pages.getItem(f.pages.currentItem + 1) is DrawADItem)
    }

    @Test
    fun channelPageSurvivesRecreationWithoutANewLoad() {
        val f = openChannel()
        f.go(0); f.go(2)
        // The items are captured before recreate so that identity can be compared item by item
        // afterwards.
        val before = f.pages.items
        val old = f.fragment
        f.controller.recreate()
        // Feed re-reads the fragment, so this confirms that recreate really produced a new
        // fragment.
        assertTrue(f.fragment !== old)
        runUntil { f.playing }
        assertEquals(2, f.pages.currentItem)
        assertEquals(before.size, f.pages.itemCount)
        before.indices.forEach { assertSame(before[it], f.pages.getItem(it)) } // no new load made new items
        // The pagination state carried across recreation must still be (true, true, 2), or the
        // next load would not continue where it stopped.
        assertEquals(Triple(true, true, 2), f.fragment.viewModel.getRecommendPaginationState())
        f.go(7) // the recommend paging goes on at page 2 (an ad follows this third slide)
        // filterNotNull drops the ad slot inserted after the third slide. Twenty vids are
        // therefore counted even though the pager holds one more item.
        runUntil { f.vids.filterNotNull().size == 20 }
        assertEquals(page(1001, 1020), f.vids.filterNotNull())
    }
}
