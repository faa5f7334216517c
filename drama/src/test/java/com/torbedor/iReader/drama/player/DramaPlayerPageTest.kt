/*
 * Tests the episode player page end to end. openPlayer calls playDrama from a plain activity and
 * starts the intent it produced. Each test then drives the page with taps, touch sequences,
 * broadcasts and pager moves while stepping the main looper. Assertions read the player, holder
 * and view model through the Player7 handle, and read what the server recorded through episodes(),
 * which queries the same TestServer. Each test begins with reset speed, quality and like state and
 * a new server instance.
 */
package com.torbedor.iReader.drama.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem
import com.torbedor.iReader.drama.ui.minidrama.data.mock.MockAppServer
import com.torbedor.iReader.drama.ui.minidrama.data.mock.MockThirdPartPayService
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoActivityResultContract
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaMoreDialogFragment
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaGestureLayer
import com.torbedor.iReader.plugin.PluginRely
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player page (issue #7), each job tried from the start Activity against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayerPageTest {
    /**
     * This is created once per test instance, so each test gets its own server.
     */
    private val server = TestServer.fresh()

    @Before
    fun setUp() = resetPlayerState()

    @Test
    fun playDramaOpensTheEpisodePagesAndControls() {
        // playInfo builds the info from episode 5's own record, so the vid is known before the
        // episode list loads.
        val p = openPlayer(playInfo("1001", 5))
        // The known episode plays before (or while) the list loads, then the list has all 45 episodes.
        runUntil { p.playing }
        assertEquals("v1001e5", p.vidShown())
        p.awaitPlaying(5)
        assertEquals(45, p.fragment.pageView.itemCount)
        assertTrue(p.fragment.pageView.items.all { (it as VideoItem).vid.isNotEmpty() })

        // Swiping: the page shown plays, the one left stops.
        val left = p.holder
        p.fragment.pageView.setCurrentItem(5, false)
        p.awaitPlaying(6)
        // Leaving a page detaches its player, so the old video view's player() is null.
        assertNull(left.videoView.player())

        // Tap pauses, tap again plays.
        val gesture = p.holder.layerHost.findLayer(DramaGestureLayer::class.java)!!.view!!
        for (expectPlaying in listOf(false, true)) {
            touch(gesture, MotionEvent.ACTION_DOWN); touch(gesture, MotionEvent.ACTION_UP)
            idle(400)
            assertEquals(expectPlaying, p.playing)
        }

        // The seek bar follows the clock, and a drag seeks.
        val seekBar = (0 until p.holder.videoViewContainer.childCount).map { p.holder.videoViewContainer.getChildAt(it) }
            .filterIsInstance<MediaSeekBar>().single()
        // 3000 ms of looper time advances the player's clock, and 2500..4000 leaves room for
        // startup and step size.
        idle(3000)
        assertTrue(seekBar.currentPosition in 2500..4000)
        val bar = seekBar.seekBar
        // The drag starts at x = 1, moves to the middle and is released there. With a 60000 ms
        // duration, for example, the position must land within 30000 ± 3000.
        touch(bar, MotionEvent.ACTION_DOWN, 1f); touch(bar, MotionEvent.ACTION_MOVE, bar.width / 2f)
        touch(bar, MotionEvent.ACTION_UP, bar.width / 2f)
        assertEquals(seekBar.duration / 2.0, p.player!!.currentPosition.toDouble(), seekBar.duration * 0.05)

        // The clear-screen button hides the overlay and brings it back.
        p.holder.fullScreenBtn.performClick()
        assertFalse(p.layer.isShowing)
        p.holder.fullScreenBtn.performClick()
        assertTrue(p.layer.isShowing)

        // The bottom card names the count and opens the selector; picking episode 9 plays it.
        assertEquals("选集 · 共45集", p.holder.selectEpisodeDesc.text.toString())
        p.holder.selectEpisodeView.performClick()
        idle(100)
        // The selector is found by its fragment tag in the child fragment manager, and its list is
        // read from the fragment's view.
        val list = p.fragment.childFragmentManager.findFragmentByTag("drama_episode_select")!!.requireView()
            .findViewById<RecyclerView>(R.id.episodeSelectList)!!
        // Adapter positions are zero-based, so position 8 is episode 9; the wait lets the list lay
        // out that row.
        runUntil { list.findViewHolderForAdapterPosition(8) != null }
        list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        p.awaitPlaying(9)

        // A tap in the seek zone at the bottom, with no drag, gives the host its swipe gesture back.
        val container = p.holder.videoViewContainer
        // y = height - 10 falls in the seek zone at the bottom. With no move between down and up,
        // the activity's gesture flag must end up enabled.
        touch(container, MotionEvent.ACTION_DOWN, y = container.height - 10f)
        touch(container, MotionEvent.ACTION_UP, y = container.height - 10f)
        assertTrue((p.controller.get() as ActivityBase).isGuestureEnable)
    }

    @Test
    fun likeAndCollectFromThePage() {
        val p = openPlayer(playInfo("1005", 3))
        p.awaitPlaying(3)
        val view = p.layer.view!!
        val like = view.findViewById<ImageView>(R.id.likeBtn)!!
        val likes = view.findViewById<TextView>(R.id.likeCount)!!
        runUntil { likes.text.isNotEmpty() }
        // The starting count is read from the label so that the checks hold whatever count the
        // server began with.
        val before = likes.text.toString().toLong()
        like.performClick()
        assertTrue(like.isSelected)
        assertEquals(before + 1, likes.text.toString().toLong())
        // Index 2 is episode 3. The server must record both the like and the incremented count.
        runUntil { episodes("1005", 3)[2].let { it.liked && it.likeCount == before + 1 } }
        like.performClick()
        assertEquals(before, likes.text.toString().toLong())
        runUntil { !episodes("1005", 3)[2].liked }

        val collect = view.findViewById<ImageView>(R.id.collectBtn)!!
        val collects = view.findViewById<TextView>(R.id.collectCount)!!.text.toString().toLong()
        collect.performClick()
        assertTrue(collect.isSelected)
        assertEquals(collects + 1, view.findViewById<TextView>(R.id.collectCount)!!.text.toString().toLong())
        // Collect is a drama-level flag, so episode 1's dramaInfo is enough to show it.
        runUntil { episodes("1005", 1)[0].episodeInfo.dramaInfo.collected }
    }

    @Test
    fun watchProgressIsTimedReportedAndResumed() {
        // The stored watch time is cleared so the check after pause measures only this test.
        DramaMainSave.watchTimeMs = 0
        val p = openPlayer(playInfo("1003", 4))
        p.awaitPlaying(4)
        idle(6000)
        Thread.sleep(1100) // the tracker counts wall-clock time
        assertTrue(p.fragment.viewModel.watchTimeTracker.getWatchTimeSeconds() >= 1)
        // Pausing the activity stops the tracker, which stores its time and reports the playback
        // position.
        p.controller.pause()
        // The pause stopped the tracker (its time is stored) and reported the position.
        assertTrue(DramaMainSave.watchTimeMs >= 1000)
        // The server record is compared with 5, and the resumed position below with 5000 ms, so
        // watchProgress is in seconds here.
        runUntil { episodes("1003", 1)[0].episodeInfo.dramaInfo.let { it.watchEpisodeNumber == 4 && it.watchProgress >= 5 } }
        // The first player is fully torn down before the same drama is opened again.
        p.controller.stop().destroy()

        // Reopened at episode 1 with no known video: the server's resume point wins.
        val again = openPlayer(DramaPlayInfo().apply { dramaId = "1003"; totalEpisodeNumber = 30 })
        again.awaitPlaying(4)
        assertTrue(again.player!!.currentPosition >= 5000)

        // Opened at a later episode with a start position and no known video: that position is kept.
        val at = openPlayer(DramaPlayInfo().apply { dramaId = "1004"; currentEpisodeNumber = 3; currentProgress = 20_000 })
        at.awaitPlaying(3)
        assertTrue(at.player!!.currentPosition >= 20_000)
    }

    @Test
    fun moreDialogSetsSpeedAndQualityAndShrinksTheVideo() {
        val p = openPlayer(playInfo("1002", 2))
        p.awaitPlaying(2)
        fun openMore(): DramaMoreDialogFragment {
            p.layer.view!!.findViewById<TextView>(R.id.moreBtn)!!.performClick()
            idle(100)
            return p.fragment.childFragmentManager.findFragmentByTag("drama_more") as DramaMoreDialogFragment
        }
        var dialog = openMore()
        val qualities = dialog.requireView().findViewById<LinearLayout>(R.id.qualityGroup)!!
        assertEquals(listOf("标清", "高清"), (0 until qualities.childCount).map { (qualities.getChildAt(it) as TextView).text.toString() })
        // While the dialog is open, the video is scaled down vertically.
        assertTrue(p.holder.videoView.scaleY < 1f)
        dialog.requireView().findViewById<TextView>(R.id.speed_150)!!.performClick()
        idle(500)
        assertEquals(1.5f, DramaMainSave.globalSpeed)
        assertEquals(1.5f, p.player!!.speed)
        // After a speed is chosen the video is back at full height and mOriginalDisplayHeight is
        // -1. The dialog is then opened afresh for the quality choice.
        assertEquals(1f, p.holder.videoView.scaleY)
        assertEquals(-1, p.fragment.mOriginalDisplayHeight)

        dialog = openMore()
        val q = dialog.requireView().findViewById<LinearLayout>(R.id.qualityGroup)!!
        // Child 1 is the second quality option; its choice is stored as 720 and applied to the
        // current player.
        q.getChildAt(1).performClick()
        idle(500)
        assertEquals(720, DramaMainSave.globalQualityRes)
        assertEquals(720, p.player!!.currentQuality.qualityRes)

        // The next episode's new player starts with the saved choices.
        p.fragment.pageView.setCurrentItem(2, false)
        p.awaitPlaying(3)
        assertEquals(1.5f, p.player!!.speed)
        assertEquals(720, p.player!!.currentQuality.qualityRes)
    }

    @Test
    fun longPressPlaysTwiceAsFastUntilRelease() {
        // A non-default base speed shows that release returns to the saved value, not to 1x.
        DramaMainSave.globalSpeed = 1.25f
        val p = openPlayer(playInfo("1006", 1))
        p.awaitPlaying(1)
        assertEquals(1.25f, p.player!!.speed)
        val gesture = p.holder.layerHost.findLayer(DramaGestureLayer::class.java)!!.view!!
        touch(gesture, MotionEvent.ACTION_DOWN)
        idle(800)
        assertEquals(2f, p.player!!.speed)
        assertTrue(p.holder.speedIndicator.isSpeedIndicatorShowing)
        touch(gesture, MotionEvent.ACTION_UP)
        assertEquals(1.25f, p.player!!.speed)
        assertFalse(p.holder.speedIndicator.isSpeedIndicatorShowing)
    }

    @Test
    fun backSendsTheCurrentEpisodeAndDetailPageJumps() {
        var sent: DramaItem? = null
        // The receiver is registered before the player opens, so the result sent on back is
        // captured in sent.
        PluginRely.registerReceiverLocalBroadCast(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sent = DramaDetailVideoActivityResultContract.parseOutput(intent)?.currentDramaItem
            }
        }, IntentFilter("CALLBACK_FEED_CONTINUE_PLAY"))
        val p = openPlayer(playInfo("1002", 2))
        p.awaitPlaying(2)
        // The detail-page broadcast carries the target episode under EPISODE_NUMBLER, and the
        // player jumps to it.
        PluginRely.sendLocalBroadCast(Intent("CALLBACK_SHORT_DETAIL_CONTINUE_PLAY").putExtra("EPISODE_NUMBLER", 6))
        p.awaitPlaying(6)

        p.controller.get().onBackPressedDispatcher.onBackPressed()
        // A short idle lets the result broadcast be delivered before sent is read.
        idle(10)
        assertTrue(p.controller.get().isFinishing)
        assertEquals("1002", sent!!.dramaInfo.dramaId)
        assertEquals(6, sent!!.currentEpisodeNumber)
        assertEquals("v1002e6", (sent!!.currentItem as VideoItem).vid)
    }

    @Test
    fun unlockedEpisodeReplacesTheLockedOneAndPlays() {
        val p = openPlayer(playInfo("1004", 12))
        p.awaitPlaying(12)
        // The locked item is captured so the wait below can detect its replacement by identity.
        val old = p.fragment.pageView.getItem(11)
        val episode = episodes("1004", 12)[11]
        // The episode is marked paid before requestPay, so the pay flow reports it unlocked and
        // the callback calls onEpisodeUnlocked.
        MockAppServer.markPaidForTest(episode.vid)
        MockThirdPartPayService.requestPay(episode) {
            if (!episode.episodePayInfo.locked) p.fragment.viewModel.onEpisodeUnlocked(episode)
        }
        runUntil { p.fragment.pageView.getItem(11) !== old && p.playing }
        val item = p.fragment.pageView.getItem(11) as VideoItem
        // The same episode object must back the pager item, the playing data source and the drama
        // item's list at index 11.
        assertSame(episode, BaseVideo.get(item))
        assertSame(item, VideoItem.get(p.holder.videoView.dataSource))
        assertSame(item, p.fragment.viewModel.getCurrentDramaItem()!!.episodeVideoItems[11])
    }

    /** C10: opening the same drama again with the selector flag must not arm it for a later reload. */
    @Test
    fun reinitialisingALoadedDramaDoesNotOpenTheSelectorOnReload() {
        val p = openPlayer(playInfo("1007", 2))
        p.awaitPlaying(2)
        val vm = p.fragment.viewModel
        val loaded = vm.getCurrentDramaItem()
        // The already-loaded drama is initialised again with the selector flag, and then a reload
        // is forced.
        vm.initialize(playInfo("1007", 2), autoOpenSelector = true)
        vm.reloadDramaForEpisodeSelect()
        runUntil { vm.getCurrentDramaItem() !== loaded }
        // The extra idle gives the selector time to appear if the flag had been armed.
        idle(300)
        assertNull(p.fragment.childFragmentManager.findFragmentByTag("drama_episode_select"))
    }

    /** C11: a report of an episode that carries only its vid is sent, and the server files it under its drama. */
    @Test
    fun progressOfAnEpisodeWithoutDramaInfoIsReported() {
        val p = openPlayer(playInfo("1008", 1))
        p.awaitPlaying(1)
        // The episode carries only the vid v1009e3 and a progress of 42, with no drama info.
        p.fragment.viewModel.uploadDramaProgress(EpisodeVideo().apply { vid = "v1009e3" }, 42)
        runUntil { episodes("1009", 1)[0].episodeInfo.dramaInfo.let { it.watchEpisodeNumber == 3 && it.watchProgress == 42 } }
    }
}
