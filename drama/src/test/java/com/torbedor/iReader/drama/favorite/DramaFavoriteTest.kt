/*
 * Tests the favourites grid end to end under Robolectric. Each test first stores favourites on the
 * test server through the collect API, then opens DramaStartActivity with the favourite fragment
 * as its entry. It then pumps the main looper with settle until the header count and the refresh
 * spinner show the expected state. Views are read from the fragment's own view, but the edit bars
 * are read from the window decor view. Exposure events are taken from FunctionManager's tracked
 * events, keeping only those raised by this fragment. The tests cover paging, card and header
 * clicks, edit mode with deletion, reloads after favourites change, view re-creation, and a failed
 * page load.
 */
package com.torbedor.iReader.drama.favorite

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.await
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.ui.minidrama.data.remote.CollectDramaRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.DramaRecordReport
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetCollectListRealApi
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.minidrama.scene.favorite.DramaFavoriteAdapter
import com.torbedor.iReader.drama.ui.minidrama.scene.favorite.DramaFavoriteFragment
import com.torbedor.iReader.drama.ui.view.SuperRecycleView
import com.torbedor.iReader.drama.waitUntil
import com.torbedor.iReader.tools.function.FunctionManager
import org.json.JSONObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The host's top fragment, told about edit mode by reflection. */
class HostSpy : Fragment() {
    /**
     * Each setDramaEditMode call adds one entry, so the list is the ordered history of edit-mode
     * flags the fragment sent (true to enter, false to leave).
     */
    val modes = mutableListOf<Boolean>()
    fun setDramaEditMode(editing: Boolean) {
        modes += editing
    }
}

/** The bookshelf grid (issue #9), from the start Activity against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DramaFavoriteTest {
    /**
     * JUnit builds a new test instance for each test method, so this initialiser runs once per
     * test.
     */
    private val server = TestServer.fresh()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(), so every getter below throws if it is read before open() runs.
     */
    private lateinit var controller: ActivityController<DramaStartActivity>
    private val activity get() = controller.get()
    /**
     * The cast fails if the activity shows any other fragment, for example after the entry extra
     * changes.
     */
    private val fragment get() = activity.currentFragment() as DramaFavoriteFragment
    private val rv get() = view<SuperRecycleView>(R.id.recyclerView)
    private val adapter get() = rv.adapter as DramaFavoriteAdapter
    /**
     * The header shows how many items are loaded, not how many the server holds: with 14
     * favourites it reads 12 until the second page arrives.
     */
    private val header get() = view<TextView>(R.id.tv_drama_count)

    /**
     * await turns the callback API into a result, and getOrThrow makes a server error fail the
     * test. The server lists the ids in reverse order of this call, so the last id comes first.
     */
    private fun collect(vararg ids: String) = await<Void> { CollectDramaRealApi().collect(ids.toList(), it) }.getOrThrow()

    /**
     * Reads up to 50 items of page 1 straight from the server, bypassing the UI, so the tests can
     * check server state separately from what the screen shows.
     */
    private fun serverList() = await<Page<DramaInfo>> { GetCollectListRealApi().getCollectList(1, 50, it) }.getOrThrow().list
    private fun serverIds() = serverList().map { it.dramaId }

    /** Runs the main looper with its clock moving (delayed load, layout frames, bar animations). */
    private fun settle(done: () -> Boolean = { true }) = waitUntil {
        // Each round moves the looper clock 50 ms and then checks done. waitUntil repeats the
        // round until done is true, so delayed loads and animations can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun open(count: String) {
        controller = Robolectric.buildActivity(DramaStartActivity::class.java,
            Intent(app, DramaStartActivity::class.java).putExtra(DramaStartActivity.EXTRA_ENTRY, "DramaFavoriteFragment")).setup()
        // The test waits for the spinner to stop as well as for the header, so that the first page
        // is bound before any assertions run.
        settle { header.text.toString() == count && !swipe().isRefreshing }
    }

    /**
     * requireView throws while the fragment has no view, for example between detach and attach.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById<T>(id)!!
    private fun swipe() = view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    /**
     * The +1 skips the "find drama" cell at adapter position 0, which job1 shows by counting 13
     * items for 12 cards. The !! fails if that card is not laid out.
     */
    private fun card(id: String) = rv.findViewHolderForAdapterPosition(adapter.getItems().indexOfFirst { it.dramaId == id } + 1)!!.itemView
    /** The edit bars hang on the window: a view there, null when no bar has it. */
    private fun bar(id: Int): View? = activity.window.decorView.findViewById<View>(id)
    /**
     * Returns null when no edit bar is attached, which the tests use to detect that edit mode has
     * ended.
     */
    private fun barText(id: Int) = (bar(id) as TextView?)?.text?.toString()
    /**
     * A tracked event is a list: index 0 is the event name, index 1 is the JSON payload, and index
     * 2 is the source. The source is compared by identity, so only this fragment's exposures are
     * counted.
     */
    private fun exposed() = FunctionManager.getInstance().trackedEvents
        .filter { it[0] == "get_bookshelf_content" && it.size > 2 && it[2] === fragment }.map { (it[1] as JSONObject).getString("duanju_id") }
    /**
     * Scrolls 3000 px per round until the list cannot scroll down any further. Reaching the end is
     * what makes the list load the next page.
     */
    private fun scrollToEnd() = settle { rv.scrollBy(0, 3000); !rv.canScrollVertically(1) }
    /**
     * Mirrors the server's order: collecting 1001..1014 lists 1014 first and 1001 last.
     */
    private fun newestFirst(vararg ids: String) = ids.reversed()

    @Test
    fun job1_listPagesInThreeColumnsRefreshesAndExposesEachCardOnce() {
        // 14 favourites do not fit in the first page of 12, so 2 are left for a second page.
        val ids = (1001..1014).map { it.toString() }.toTypedArray()
        collect(*ids)
        open("共 12 部")
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        // 12 cards plus the header cell at position 0.
        assertEquals(13, adapter.itemCount)
        assertEquals("去剧场找剧", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_find_drama)!!.text)
        assertEquals(newestFirst(*ids).take(12), adapter.getItems().map { it.dramaId })
        val firstSeen = exposed()
        // Only the cards on screen are exposed, so fewer than 12 are counted, and the next line
        // checks that none repeats.
        assertTrue(firstSeen.isNotEmpty() && firstSeen.size < 12)
        assertEquals(firstSeen.toSet().size, firstSeen.size)

        scrollToEnd()
        settle { header.text.toString() == "共 14 部" }
        assertEquals(newestFirst(*ids), adapter.getItems().map { it.dramaId })
        settle { rv.scrollBy(0, -100000); !rv.canScrollVertically(-1) }
        scrollToEnd()
        assertEquals(14, adapter.getItems().size)
        assertEquals(ids.toSet(), exposed().toSet())
        assertEquals(14, exposed().size)

        // the pull's end: the layout calls its refresh listener, the fragment
        (fragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh reloads only the first page, so the header drops back from 14 to 12.
        settle { header.text.toString() == "共 12 部" && !swipe().isRefreshing }
        assertEquals(newestFirst(*ids).take(12), adapter.getItems().map { it.dramaId })
        // After the refresh, cards count as unseen again, so their exposures are added on top of
        // the earlier 14.
        assertTrue(exposed().size > 14)
    }

    @Test
    fun job2_cardOpensThePlayerAtTheSavedEpisodeAndFirstCellOpensTheChannel() {
        collect("1002", "1003")
        DramaRecordReport.report("1002", "v1002e5", 5, "第5集", 42)
        open("共 2 部")
        // The record arrives after the list, so the test waits until it has been merged into the
        // item.
        settle { adapter.getItems().first { it.dramaId == "1002" }.watchEpisodeNumber == 5 }
        val apps = shadowOf(app)
        // Drains activities started during setup, so the next nextStartedActivity is the one the
        // click starts.
        while (apps.nextStartedActivity != null) Unit

        card("1002").performClick()
        val player = apps.nextStartedActivity
        assertEquals("DramaDetailVideoFragment", player.getStringExtra(DramaStartActivity.EXTRA_ENTRY))
        val info = player.getSerializableExtra(DramaDetailVideoFragment.EXTRA_PLAY_INFO) as DramaPlayInfo
        assertEquals("1002", info.dramaId)
        assertEquals(5, info.currentEpisodeNumber)
        assertEquals(42_000L, info.currentProgress)
        assertEquals("v1002e5", info.currentVid)

        // Position 0 is the "find drama" cell. It opens the channel through a page URI instead of
        // an entry extra.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val channel = apps.nextStartedActivity
        assertEquals("page://main/drama?key=ch_drama", channel.dataString)
        assertNull(channel.getStringExtra(DramaStartActivity.EXTRA_ENTRY))
    }

    @Test
    fun job3_editModeSelectsDeletesThroughTheDialogAndLeaves() {
        collect("1001", "1002", "1003", "1004")
        open("共 4 部")
        val host = HostSpy()
        // Adding HostSpy gives the fragment a host fragment to report edit mode to, and host.modes
        // records each report.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()

        // Entering edit mode through the manage button hides the header, turns off
        // pull-to-refresh, and reports true to the host.
        view<View>(R.id.tv_manage).performClick()
        settle()
        assertEquals("未选择", barText(R.id.tv_edit_title))
        assertEquals(View.GONE, view<View>(R.id.header_layout).visibility)
        assertFalse(swipe().isEnabled)
        assertEquals(listOf(true), host.modes)
        card("1002").performClick()
        assertEquals("已选择 1 项", barText(R.id.tv_edit_title))
        // Select-all toggles: the first press selects all 4 and relabels the button, and the
        // second press clears the selection.
        bar(R.id.btn_select_all)!!.performClick()
        assertEquals("已选择 4 项", barText(R.id.tv_edit_title))
        assertEquals("取消全选", barText(R.id.tv_select_all))
        bar(R.id.btn_select_all)!!.performClick()
        assertEquals("未选择", barText(R.id.tv_edit_title))
        assertEquals("全选", barText(R.id.tv_select_all))

        // close, then back, each leave edit mode; a long press enters with that card selected
        bar(R.id.iv_edit_close)!!.performClick()
        settle { barText(R.id.tv_edit_title) == null }
        assertFalse(adapter.isEditMode())
        assertTrue(swipe().isEnabled)
        card("1003").performLongClick()
        settle()
        assertEquals("已选择 1 项", barText(R.id.tv_edit_title))
        assertTrue(fragment.onBackPress())
        settle { barText(R.id.tv_edit_title) == null }
        assertFalse(fragment.onBackPress())

        card("1001").performLongClick()
        settle()
        // The long press already selected 1001 and this click adds 1004, so the dialog asks about
        // 2 dramas.
        card("1004").performClick()
        bar(R.id.btn_delete)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否删除所选2部短剧？", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming deletes on the server, reloads, and leaves edit mode. The remaining 1003 and
        // 1002 stay newest first.
        settle { header.text.toString() == "共 2 部" && barText(R.id.tv_edit_title) == null }
        assertEquals(listOf("1003", "1002"), adapter.getItems().map { it.dramaId })
        assertEquals(listOf("1003", "1002"), serverIds())
        // Three enter/leave pairs, one each for manage/close, long press/back, and long
        // press/delete.
        assertEquals(listOf(true, false, true, false, true, false), host.modes)
    }

    @Test
    fun job4_collectChangeReloadsAtOnceOrOnResume() {
        collect("1001", "1002")
        open("共 2 部")
        // While the screen is resumed, a new favourite reloads the list at once and appears first.
        collect("1005")
        settle { header.text.toString() == "共 3 部" }
        assertEquals("1005", adapter.getItems()[0].dramaId)

        controller.pause()
        DramaRecordReport.report("1001", "v1001e7", 7, "第7集", 3)
        collect("1006")
        settle { serverList().let { l -> l.size == 4 && l.first { it.dramaId == "1001" }.watchEpisodeNumber == 7 } }
        assertEquals("共 3 部", header.text.toString())
        // Resuming reloads once and picks up both the new favourite and 1001's episode 7 record.
        controller.resume()
        settle { header.text.toString() == "共 4 部" }
        assertEquals(7, adapter.getItems().first { it.dramaId == "1001" }.watchEpisodeNumber)
    }

    @Test
    fun aViewMadeAgainIsFilledAndARefreshAnsweredWhileStoppedEndsOnResume() {
        collect("1001", "1002")
        open("共 2 部")
        // Detach destroys the fragment's view and attach creates it again. The new view must load
        // the server list, which now includes 1003.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        collect("1003")
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        settle { header.text.toString() == "共 3 部" }
        assertEquals(listOf("1003", "1002", "1001"), adapter.getItems().map { it.dramaId })

        (fragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh reply is due while the activity is stopped.
        controller.pause().stop()
        val end = System.currentTimeMillis() + 1000
        // The test waits on the wall clock without idling the looper, so nothing on the main
        // thread runs until the page starts again.
        waitUntil { System.currentTimeMillis() > end } // the answer comes while the page is stopped
        controller.start().resume()
        // After resume the spinner must stop, and the count stays at 3.
        settle { !swipe().isRefreshing }
        assertEquals("共 3 部", header.text.toString())
    }

    @Test
    fun failedPageLoadIsRetriedOnTheNextScrollWithoutGapsOrRepeats() {
        // 15 favourites make a first page of 12 and a second page of 3.
        val ids = (1001..1015).map { it.toString() }.toTypedArray()
        collect(*ids)
        open("共 12 部")
        // Makes the next collect_list request fail, which is the one the scroll below triggers.
        server.failNext("collect_list")
        scrollToEnd()
        // The list's own request meets the failure: it ends, with no page added.
        val loadingMore = SuperRecycleView::class.java.getDeclaredField("mLoadingMore").apply { isAccessible = true }
        settle { !loadingMore.getBoolean(rv) }
        assertEquals(12, adapter.getItems().size)
        // A short scroll up and back down reaches the end again, which retries the load until all
        // 15 are present.
        settle { rv.scrollBy(0, -200); rv.scrollBy(0, 3000); adapter.getItems().size == 15 }
        // The exact order proves the retry neither skipped nor repeated any item.
        assertEquals(newestFirst(*ids), adapter.getItems().map { it.dramaId })
    }
}
