/*
 * Robolectric tests of the drama data layer against TestServer. They cover episode paging,
 * recommend pages, the collect list, DramaStateRepository's local-first toggles and rollback,
 * progress reporting, pay locking in MockGetEpisodes and MockAppServer, module init with ad
 * providers, the episode cache listing, and the GeneralApi endpoints. Each test instance builds
 * its own server, and setUp clears DramaStateRepository so cached like and collect states do not
 * carry over. Callback APIs are collected through await and read with getOrThrow, isFailure or
 * exceptionOrNull. Asynchronous effects such as broadcasts and server updates are polled with
 * waitUntil.
 */
package com.torbedor.iReader.drama

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.data.remote.HttpClient
import com.torbedor.iReader.drama.data.remote.api.GeneralApi
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.data.remote.model.general.GetFeedStreamRequest
import com.torbedor.iReader.drama.data.remote.model.general.GetRefreshUrlRequest
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetDramaDetailMultiItems
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetEpisodeRecommendMultiItems
import com.torbedor.iReader.drama.ui.minidrama.data.mock.MockGetEpisodes
import com.torbedor.iReader.drama.ui.minidrama.data.remote.CollectDramaRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.DramaRecordReport
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetCollectListRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetDramaDetailRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetEpisodeRecommendRealApi
import com.torbedor.iReader.drama.utils.DramaCacheHelper
import com.torbedor.iReader.module.idriver.ad.LocalAdPosManagerProvider
import com.torbedor.iReader.plugin.PluginRely
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.Executors

/** The data layer against the server stand-in, through the module's own API classes. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * JUnit builds a new instance for each test, so TestServer.fresh() runs once per test and
     * state such as failNext or collected dramas stays within that test.
     */
    private val server = TestServer.fresh()

    @Before
    fun setUp() {
        // DramaStateRepository is reached statically and outlives the test instance, so without
        // clearing, the states one test seeds would be read by the next.
        DramaStateRepository.clear()
    }

    /**
     * Fetches count episodes of a drama from index start; start 10 and count 5 give episodes 11 to
     * 15, as the first test checks.
     */
    private fun episodes(id: String, start: Int, count: Int) =
        await<List<EpisodeVideo>> { GetDramaDetailRealApi().getDramaDetail(start, count, id, null, it) }

    @Test
    fun episodeListPagesByStartAndCountAsItems() {
        // The first page of 10 is numbered 1 to 10, and the drama info on it reports 45 episodes
        // in all.
        val first = episodes("1001", 0, 10).getOrThrow()
        assertEquals((1..10).toList(), first.map { EpisodeVideo.getEpisodeNumber(it) })
        assertEquals("1001", EpisodeVideo.getDramaId(first[0]))
        assertEquals(45, EpisodeVideo.getDramaInfo(first[0])!!.totalEpisodeNumber)
        assertEquals((11..15).toList(), episodes("1001", 10, 5).getOrThrow().map { EpisodeVideo.getEpisodeNumber(it) })

        // The multi-item variant returns list items; item 1 is expected to be a VideoItem that
        // wraps a primary episode.
        val items = await<List<Item>> { GetDramaDetailMultiItems().getDramaDetail(0, 3, "1001", null, it) }.getOrThrow()
        assertEquals(3, items.size)
        val item = items[1] as VideoItem
        val video = BaseVideo.get(item) as EpisodeVideo
        assertEquals(video.vid, item.vid)
        assertTrue(EpisodeVideo.isPrimaryEpisode(video))
        // The item's duration is the episode duration times 1000, so 12.5 becomes 12500.
        assertEquals((video.duration * 1000).toLong(), item.duration)
        val tracks = VideoItem.toMediaSource(item).getTracks(1)
        // getTracks(1) yields qualities 480 and 720 in that order, and they keep the episode's
        // track URLs.
        assertEquals(listOf(480, 720), tracks.map { it.quality.qualityRes })
        assertEquals(video.tracks[1].url, tracks[1].url)
    }

    @Test
    fun episodeListFailsOnEmptyIdUnknownDramaAndServerError() {
        // An empty id fails with a fixed message, and an id the server does not know fails too.
        assertEquals("dramaId is empty", episodes("", 0, 10).exceptionOrNull()!!.message)
        assertTrue(episodes("9999", 0, 10).isFailure)
        // failNext breaks only the next play_list call, so the call right after it succeeds.
        server.failNext("play_list")
        assertTrue(episodes("1001", 0, 10).isFailure)
        assertTrue(episodes("1001", 0, 10).isSuccess)
    }

    @Test
    fun recommendPagesAreRecommendEpisodesWithPageInfo() {
        // Page 1 of size 5 reports nextPage 2; page 4 below reports nextPage 0.
        val page = await<Page<EpisodeVideo>> { GetEpisodeRecommendRealApi().getRecommendEpisodeVideoItems(1, 5, it) }.getOrThrow()
        assertEquals(5, page.list.size)
        // Recommend episodes must not also be flagged as primary.
        assertTrue(page.list.all { EpisodeVideo.isRecommendEpisode(it) && !EpisodeVideo.isPrimaryEpisode(it) })
        assertEquals(1, page.currentPage)
        assertEquals(2, page.nextPage)
        val items = await<Page<Item>> { GetEpisodeRecommendMultiItems().getRecommendEpisodeVideoItems(4, 5, it) }.getOrThrow()
        assertEquals(5, items.list.size)
        assertEquals(0, items.nextPage)
        assertTrue(EpisodeVideo.isRecommendEpisode(BaseVideo.get(items.list[0] as VideoItem) as EpisodeVideo))
    }

    @Test
    fun collectedDramaIsInTheFavouritesPage() {
        // collect and uncollect take lists of drama ids; afterwards the collect list holds exactly
        // the collected set.
        await<Void> { CollectDramaRealApi().collect(listOf("1002", "1005"), it) }.getOrThrow()
        val page = await<Page<DramaInfo>> { GetCollectListRealApi().getCollectList(1, 12, it) }.getOrThrow()
        assertEquals(setOf("1002", "1005"), page.list.map { it.dramaId }.toSet())
        assertTrue(page.list.all { it.collected })
        // Each collect list entry carries an episode, and for the first entry it is episode 1.
        assertEquals(1, EpisodeVideo.getEpisodeNumber(page.list[0].getEpisode()))
        assertEquals(0, page.nextPage)
        await<Void> { CollectDramaRealApi().uncollect(listOf("1002"), it) }.getOrThrow()
        assertEquals(listOf("1005"),
            await<Page<DramaInfo>> { GetCollectListRealApi().getCollectList(1, 12, it) }.getOrThrow().list.map { it.dramaId })
    }

    @Test
    fun repositoryFlipsAtOnceKeepsServerStateAndRollsBack() {
        var broadcasts = 0
        PluginRely.registerReceiverLocalBroadCast(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts++
            }
        }, IntentFilter(CollectDramaRealApi.ACTION_COLLECT_STATUS_CHANGED))
        // Seeds the cache as not collected with 10 collects, so right after the toggle the state
        // must read collected with 11, before the server call finishes.
        DramaStateRepository.updateCollectState("1003", false, 10)
        DramaStateRepository.toggleCollect("1003", null)
        assertEquals(DramaStateRepository.CollectState(true, 11), DramaStateRepository.getCollectState("1003"))
        // A successful collect sends one ACTION_COLLECT_STATUS_CHANGED local broadcast. The wait
        // is needed because the server call completes asynchronously.
        waitUntil { broadcasts == 1 }
        // The server's play list now reports drama 1003 as collected.
        val info = EpisodeVideo.getDramaInfo(episodes("1003", 0, 1).getOrThrow()[0])!!
        assertTrue(info.collected)

        // With the next batch_uncollect failing, the toggle back reports failure, the cache
        // returns to collected with 11, and no second broadcast arrives.
        server.failNext("batch_uncollect")
        assertTrue(await<Void> { DramaStateRepository.toggleCollect("1003", it) }.isFailure)
        assertEquals(DramaStateRepository.CollectState(true, 11), DramaStateRepository.getCollectState("1003"))
        assertEquals(1, broadcasts)
        // Toggling a drama the server does not know fails as well.
        assertTrue(await<Void> { DramaStateRepository.toggleCollect("unknown", it) }.isFailure)

        // Like keys follow likeGroupId, so "1003_2" is episode 2 of drama 1003; 5 likes become 6
        // at once.
        DramaStateRepository.updateLikeState("1003_2", false, 5)
        DramaStateRepository.toggleLike("1003_2", null)
        assertEquals(DramaStateRepository.LikeState(true, 6), DramaStateRepository.getLikeState("1003_2"))
        // Index 1 of the play list is episode 2, so the server's like flag appears there once the
        // request lands. The second toggle is awaited through its callback, so the unlike is
        // visible without polling.
        waitUntil { episodes("1003", 1, 1).getOrThrow()[0].liked }
        assertTrue(await<Void> { DramaStateRepository.toggleLike("1003_2", it) }.isSuccess)
        assertFalse(episodes("1003", 1, 1).getOrThrow()[0].liked)
    }

    @Test
    fun reportedProgressIsTheResumePointOfTheNextPlayList() {
        // Empty ids make report return null.
        assertNull(DramaRecordReport.report("", "", 3, "", 40))
        DramaRecordReport.report("1004", "v1004e3", 3, "第3集", 42)
        // Progress 42 reported on episode 3 comes back as watchProgress and watchEpisodeNumber in
        // the next play list's drama info.
        waitUntil { EpisodeVideo.getDramaInfo(episodes("1004", 0, 1).getOrThrow()[0])!!.watchProgress == 42 }
        assertEquals(3, EpisodeVideo.getDramaInfo(episodes("1004", 0, 1).getOrThrow()[0])!!.watchEpisodeNumber)
    }

    @Test
    fun mockEpisodesByIdsFetchTheSpanAndStayLockedUnlessPaid() {
        // Ids requested as 12, 10, 11 come back sorted as 10, 11, 12. Episode 10 is unlocked, and
        // 11 and 12 start locked.
        val list = await<List<EpisodeVideo>> { MockGetEpisodes().getEpisodeVideosByIds("1001", listOf(12, 10, 11), it) }.getOrThrow()
        assertEquals(listOf(10, 11, 12), list.map { EpisodeVideo.getEpisodeNumber(it) })
        assertEquals(listOf(false, true, true), list.map { it.episodePayInfo.locked })
        // A pay-success notice alone does not unlock the episode; the same notice clears the lock
        // only after markPaidForTest has recorded its vid.
        com.torbedor.iReader.drama.ui.minidrama.data.mock.MockAppServer.notifyPaySuccess(list[1])
        assertTrue(list[1].episodePayInfo.locked)
        com.torbedor.iReader.drama.ui.minidrama.data.mock.MockAppServer.markPaidForTest(list[1].vid)
        com.torbedor.iReader.drama.ui.minidrama.data.mock.MockAppServer.notifyPaySuccess(list[1])
        assertFalse(list[1].episodePayInfo.locked)
    }

    @Test
    fun moduleInitStartsThePlayerKitAndHandsOutAds() {
        val conn = DramaInteractionImpl()
        // The connector reports disabled until initSDK runs.
        assertFalse(conn.isEnabled)
        conn.initSDK(RuntimeEnvironment.getApplication())
        assertTrue(conn.isEnabled)
        val config = VolcPlayerInit.config()
        // After initSDK the player config holds this license URI and an existing cache directory.
        assertEquals("assets:///YOUR_LICENSE_FILE.lic", config.licenseUri)
        assertTrue(config.playerCacheDir.isDirectory)

        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val handler = Handler(Looper.getMainLooper())
        // With no provider, getAdPosManager gives null. With LocalAdPosManagerProvider it returns
        // a manager for SHORT_PLAY2, while a null position still gives null.
        conn.setAdPosManagerProvider(null)
        assertNull(BaseDramaConn.getAdPosManager(activity, "SHORT_PLAY2", null, handler))
        conn.setAdPosManagerProvider(LocalAdPosManagerProvider())
        assertNotNull(BaseDramaConn.getAdPosManager(activity, "SHORT_PLAY2", null, handler))
        assertNull(BaseDramaConn.getAdPosManager(activity, null, null, handler))
    }

    @Test
    fun cacheHelperListsEveryEpisodeWithItsCachedFile() {
        DramaInteractionImpl().initSDK(RuntimeEnvironment.getApplication())
        val config = VolcPlayerInit.config()
        val items = await<List<Item>> { GetDramaDetailMultiItems().getDramaDetail(0, 2, "1006", null, it) }.getOrThrow()
        val source = VideoItem.toMediaSource(items[1] as VideoItem)
        // The file is named with the player's own cache key for the first track of item 1, plus
        // ".mdl". The assertions below expect the helper to find it under episode 2.
        val key = config.cacheKeyFactory.generateCacheKey(source, source.getTracks(1)[0])
        File(config.playerCacheDir, key + ".mdl").writeText("x")
        var files: List<DramaCacheHelper.EpisodeCacheFile>? = null
        DramaCacheHelper.getEpisodeCacheFiles("1006", object : DramaCacheHelper.Callback {
            override fun onResult(cacheFiles: List<DramaCacheHelper.EpisodeCacheFile>) {
                files = cacheFiles
            }

            override fun onError(e: Exception) = throw e
        })
        waitUntil { files != null }
        val total = EpisodeVideo.getDramaInfo(BaseVideo.get(items[0] as VideoItem) as EpisodeVideo)!!.totalEpisodeNumber
        // The helper lists every episode from 1 to the drama's total, whether cached or not;
        // exists() then picks out only the file written above.
        assertEquals((1..total).toList(), files!!.map { it.episodeNumber })
        assertEquals(listOf(2), files!!.filter { it.exists() }.map { it.episodeNumber })
    }

    @Test
    fun generalApiAnswersItsThreePaths() {
        // Builds a Retrofit client on the server's base URL and calls GeneralApi directly.
        // execute() runs each call synchronously.
        val api = Retrofit.Builder().baseUrl(server.baseUrl()).client(HttpClient.defaultClient())
            .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(Executors.newSingleThreadExecutor())
            .build().create(GeneralApi::class.java)
        val feed = GetFeedStreamRequest("u", 0, 3, null, null, null, null, null, null, null, null)
        val token = api.getFeedStreamWithPlayAuthToken(feed).execute().body()!!
        // Each response repeats the action name in its metadata, and a valid request carries no
        // error.
        assertEquals("getFeedStreamWithPlayAuthToken", token.responseMetadata.action)
        assertNull(token.responseMetadata.error)
        assertEquals("getFeedStreamWithVideoModel", api.getFeedVideoStreamWithVideoModel(feed).execute().body()!!.responseMetadata.action)
        // A null second argument still returns a body, with InvalidParameter as the error code in
        // the metadata.
        val bad = GetFeedStreamRequest("u", null, 3, null, null, null, null, null, null, null, null)
        assertEquals("InvalidParameter", api.getFeedVideoStreamWithVideoModel(bad).execute().body()!!.responseMetadata.error.code)
        // A refresh request for vid v1001e1 comes back with no error.
        val refresh = GetRefreshUrlRequest("u", 0, 1, null, null, null, "v1001e1", null, null, null, null)
        assertNull(api.getRefreshUrl(refresh).execute().body()!!.responseMetadata.error)
    }
}
