/*
 * Calls shared helpers directly, with no screen around them. It covers the custom toast, the quick
 * image loader and its cache, time formatting, the direct-URL rewrite of video items, spacing
 * decoration, the collapsing search frame, and the wrapping flow layout. Views are built by hand
 * on the Robolectric application and measured and laid out with exact specs, so offsets and
 * positions can be checked in pixels. Animated helpers are driven by idling the main looper for a
 * fixed time.
 */
package com.torbedor.iReader.drama.misc

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.utils.PluginUtil
import com.bytedance.volc.vod.scenekit.utils.TimeUtils
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.TestServer
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.DramaDirectUrlHelper
import com.torbedor.iReader.drama.ui.view.LibraryFrameLayout
import com.torbedor.iReader.drama.ui.view.WrapFlowLayout
import com.torbedor.iReader.drama.utils.AdaptiveSpacingItemDecoration
import com.torbedor.iReader.drama.utils.DramaToast
import com.torbedor.iReader.drama.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The first commit's public helpers that no screen calls, called as their callers would. */
@RunWith(RobolectricTestRunner::class)
class PublicHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dramaToastShowsItsOwnViewWithTheTextAndTheSpinnerOnlyWhenLoading() {
        // The toast uses its own view: child 0 is the spinner and child 1 is the text.
        fun shown() = ShadowToast.getLatestToast().view as ViewGroup
        DramaToast.showWithLoading("已加入追剧")
        assertEquals("已加入追剧", (shown().getChildAt(1) as TextView).text)
        assertEquals(View.VISIBLE, shown().getChildAt(0).visibility)
        DramaToast.show("已取消追剧")
        assertEquals("已取消追剧", (shown().getChildAt(1) as TextView).text)
        assertEquals(View.GONE, shown().getChildAt(0).visibility)
    }

    @Test
    fun loadImageQuickFetchesThroughTheLoaderThenAnswersFromItsCache() {
        val url = TestServer.server.baseUrl() + "/cover/1.png"
        val answers = mutableListOf<Pair<Bitmap, Boolean>>()
        val listener = object : PluginUtil.ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap, cached: Boolean) {
                answers += bitmap to cached
            }

            override fun onError() = throw AssertionError("image failed")
        }
        PluginUtil.loadImageQuick(View(app), url, listener)
        // The first answer comes asynchronously, after a fetch from the test server, and is
        // flagged as not cached.
        waitUntil { answers.isNotEmpty() }
        assertFalse(answers[0].second)
        // The second call answers before it returns (no wait is needed), flagged as cached and
        // with the same Bitmap instance.
        PluginUtil.loadImageQuick(View(app), url, listener)
        assertEquals(2, answers.size)
        assertTrue(answers[1].second)
        assertSame(answers[0].first, answers[1].first)
    }

    @Test
    fun timeIsFormattedAsMinutesSecondsWithHoursOnlyWhenThereAreAny() {
        // 59 000 ms gives 00:59, and 3 725 000 ms is 1 h 2 min 5 s, so an hour field appears. A
        // negative time gives an empty string.
        assertEquals("00:59", TimeUtils.time2String(59_000))
        assertEquals("01:02:05", TimeUtils.time2String(3_725_000))
        assertEquals("", TimeUtils.time2String(-1))
    }

    @Test
    fun directUrlReplacesVideoItemsKeepingTheirBaseVideoAndLeavesOtherItems() {
        val base = EpisodeVideo()
        val video = VideoItem.createEmptyItem("v1", 60_000, "c.png", "第1集").apply {
            putExtra(BaseVideo.EXTRA_BASE_VIDEO, base)
            putExtra("other", "x")
        }
        val ad = DrawADItem(1, 2)
        // The ad item is passed through as the same instance. The video item is replaced by a new
        // item that keeps vid, duration, cover, title and the base video, drops other extras, and
        // carries tracks at 360 and 480.
        val out = DramaDirectUrlHelper.applyDirectUrlMultiQualityForDrama(listOf(video, ad))
        assertEquals(2, out.size)
        assertSame(ad, out[1])
        val replaced = out[0] as VideoItem
        assertTrue(replaced !== video)
        assertEquals(listOf("v1", 60_000L, "c.png", "第1集"), listOf(replaced.vid, replaced.duration, replaced.cover, replaced.title))
        assertSame(base, BaseVideo.get(replaced))
        assertEquals(null, replaced.getExtra("other", String::class.java))
        assertEquals(listOf(360, 480), VideoItem.toMediaSource(replaced).tracks.map { it.quality.qualityRes })
    }

    @Test
    fun gridSpacingSplitsTheGapEvenlyAcrossColumnsWithEdgesAndAListStackedFromTheEndKeepsItsOrder() {
        /** Left, top, right and bottom offsets of each of [count] 10px items, in adapter order. */
        fun offsets(manager: RecyclerView.LayoutManager, count: Int): List<List<Int>> {
            // Each call builds a fresh 300×300 list, so the grid and linear cases do not share
            // state.
            val list = RecyclerView(app).apply {
                layoutManager = manager
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(View(app).apply { layoutParams = RecyclerView.LayoutParams(10, 10) }) {}
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                    override fun getItemCount() = count
                }
                // A spacing of 30 px, with true so that outer edges get the spacing too.
                addItemDecoration(AdaptiveSpacingItemDecoration(30, true))
                // Exact measure and layout are needed, or no children are laid out and
                // findViewHolderForAdapterPosition returns null.
                measure(exactly(300), exactly(300))
                layout(0, 0, 300, 300)
            }
            return (0 until count).map { i ->
                val child = list.findViewHolderForAdapterPosition(i)!!.itemView
                val bounds = Rect().also { list.getDecoratedBoundsWithMargins(child, it) }
                // Offsets are the gaps between the child and its decorated bounds, in the order
                // left, top, right, bottom.
                listOf(child.left - bounds.left, child.top - bounds.top, bounds.right - child.right, bounds.bottom - child.bottom)
            }
        }
        // With 3 columns and 4 gaps of 30, each column takes 40: 30+10, 20+20, 10+30. The fourth
        // item starts row two with top 0, because the row above already supplies the 30 bottom
        // gap.
        assertEquals(listOf(listOf(30, 30, 10, 30), listOf(20, 30, 20, 30), listOf(10, 30, 30, 30), listOf(30, 0, 10, 30)),
            offsets(GridLayoutManager(app, 3), 4))
        // With stackFromEnd, only the last item gets the bottom gap, and every item keeps a top of
        // 30.
        assertEquals(listOf(listOf(30, 30, 30, 0), listOf(30, 30, 30, 0), listOf(30, 30, 30, 30)),
            offsets(LinearLayoutManager(app).apply { stackFromEnd = true }, 3))
    }

    @Test
    fun searchBoxCollapsesAndExpandsAgainByTheScrollItAnimates() {
        // top holds a child with the search id, and top's own scrollY is what the frame animates.
        val top = FrameLayout(app).apply { addView(View(app).apply { id = R.id.id_title_content_search }) }
        val frame = LibraryFrameLayout(app).apply { addView(top) }
        frame.setOffset(100)
        // 300 ms of looper time lets the scroll animation finish. After setOffset(100) the box is
        // scrolled 100 and no longer counts as spread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(100, top.scrollY)
        assertFalse(frame.tabIsSpread())
        frame.setOffset(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0, top.scrollY)
        assertTrue(frame.tabIsSpread())
    }

    @Test
    fun wrapFlowWrapsTheChildThatNoLongerFitsOntoANewRow() {
        val flow = WrapFlowLayout(app).apply {
            setSpacing(10, 5)
            // Spacing is 10 horizontal and 5 vertical. Three 140-wide children take 0..140 and
            // 150..290, and a third at 300 + 140 would exceed 300, so it wraps to top 25 (20 + 5).
            // That makes the height 45.
            repeat(3) { addView(TextView(app), ViewGroup.MarginLayoutParams(140, 20)) }
            measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, 300, measuredHeight)
        }
        assertEquals(45, flow.measuredHeight)
        assertEquals(listOf(0 to 0, 150 to 0, 0 to 25), (0 until 3).map { flow.getChildAt(it).let { c -> c.left to c.top } })
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
