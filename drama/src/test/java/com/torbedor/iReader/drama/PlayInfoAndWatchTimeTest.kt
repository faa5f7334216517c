/*
 * Checks two things under Robolectric. First, DramaPlayInfo must convert between video items,
 * episode videos, track JSON and collected episodes and keep the ids, numbers, durations and
 * covers. Second, DramaWatchTimeTracker must count only playing time, keep the total in
 * DramaMainSave across tracker instances, and reset it once local time passes five in the morning.
 */
package com.torbedor.iReader.drama

import com.torbedor.iReader.drama.ad.DramaWatchTimeTracker
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** DramaPlayInfo conversions and the daily watch time. */
@RunWith(RobolectricTestRunner::class)
class PlayInfoAndWatchTimeTest {
    private val zone = TimeZone.getDefault()

    /**
     * The watch-time test changes the JVM-wide default zone, so it is put back after every test;
     * otherwise later tests would run in the shifted zone.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Builds a new episode of drama 7 on each call: 12.5 s long, two tracks, and a drama watch
     * progress of 9. The vid carries the number, so episode(3, ...) gets v7e3.
     */
    private fun episode(number: Int, cover: String) = EpisodeVideo().apply {
        vid = "v7e$number"
        coverUrl = cover
        duration = 12.5
        tracks = listOf(TrackInfo("http://x/480.mp4", 480, "标清"), TrackInfo("http://x/720.mp4", 720, "高清"))
        episodeInfo = EpisodeInfo().apply {
            episodeNumber = number
            dramaInfo = DramaInfo().apply {
                dramaId = "7"; dramaTitle = "剧"; coverUrl = "drama.png"; totalEpisodeNumber = 20; watchProgress = 9
            }
        }
    }

    @Test
    fun playInfoConvertsEpisodesItemsAndCollects() {
        // Seconds become milliseconds (12.5 gives 12500). The empty episode cover gives way to the
        // drama's cover. Episode number 0 is expected to read as 1.
        val info = DramaPlayInfo.fromItem(BaseVideo.toVideoItem(episode(0, "")))!!
        assertEquals("v7e0", info.currentVid)
        assertEquals(12500L, info.duration)
        assertEquals("drama.png", info.coverUrl)
        assertEquals(1, info.currentEpisodeNumber)
        assertEquals(20, info.totalEpisodeNumber)

        val back = DramaPlayInfo.fromEpisodeVideo(episode(3, "ep.png")).toEpisodeVideo()
        assertEquals(3, EpisodeVideo.getEpisodeNumber(back))
        assertEquals("7", EpisodeVideo.getDramaId(back))
        assertEquals(12.5, back.duration, 0.0)
        assertEquals("ep.png", back.coverUrl)

        // The track JSON round trip must keep the track order (480, then 720); an empty string
        // parses to null.
        val json = DramaPlayInfo.tracksToJson(back.tracks)
        assertEquals(listOf(480, 720), DramaPlayInfo.tracksFromJson(json)!!.map { it.quality.qualityRes })
        assertNull(DramaPlayInfo.tracksFromJson(""))

        // The collected record takes the drama's watch progress of 9 as 9000 ms of current
        // progress.
        val collected = DramaPlayInfo.fromCollect(EpisodeVideo.getDramaInfo(episode(5, "c.png"))!!.saveEpisode(episode(5, "c.png")))
        assertEquals(5, collected.currentEpisodeNumber)
        assertEquals(9000L, collected.currentProgress)
        assertNull(DramaPlayInfo.fromItem(null))
    }

    /** A zone whose local time is now hour:30. */
    private fun zoneAt(hour: Int): TimeZone {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Minutes from the current UTC time to the wanted local hour:30. For example, at 10:00 UTC
        // with hour 4 this is 270 − 600 = −330.
        val minutes = hour * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE))
        // Folds the offset into [−12 h, +12 h). Continuing the example: −330 + 720 = 390, floorMod
        // keeps 390, and 390 × 60000 minus 12 h is −5.5 h, so local time is 10:00 − 5:30 = 4:30.
        return SimpleTimeZone(Math.floorMod(minutes + 12 * 60, 24 * 60) * 60_000 - 12 * 3_600_000, "test")
    }

    /**
     * Packs the year, the one-based month (Calendar.MONTH starts at 0) and the day into one
     * decimal number, the form compared with DramaMainSave.watchTimeDate.
     */
    private fun dateOf(cal: Calendar) =
        cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH)

    @Test
    fun watchTimeAccumulatesWhilePlayingAndTheDayTurnsAtFive() {
        DramaMainSave.watchTimeDate = 0
        val tracker = DramaWatchTimeTracker()
        tracker.onPlayPause()
        assertEquals(0L, tracker.getWatchTimeSeconds())
        tracker.onPlayStart()
        // 1.1 s of play reads as 1 because the tracker reports whole seconds.
        Thread.sleep(1100)
        assertEquals(1L, tracker.getWatchTimeSeconds())
        tracker.onPlayPause()
        Thread.sleep(1000)
        // The second after the pause was not counted, and a new tracker still reads 1, so the
        // total is kept in DramaMainSave and not in the instance.
        assertEquals(1L, DramaWatchTimeTracker().getWatchTimeSeconds())

        // At 4:30 local time the saved watch day is still the previous calendar day.
        TimeZone.setDefault(zoneAt(4))
        tracker.onPlayStart()
        tracker.onPlayPause()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        assertEquals(dateOf(yesterday), DramaMainSave.watchTimeDate)
        // At 5:30 the next read starts a new day: the total drops to 0 and today's date is saved.
        TimeZone.setDefault(zoneAt(5))
        assertEquals(0L, tracker.getWatchTimeSeconds())
        assertEquals(dateOf(Calendar.getInstance()), DramaMainSave.watchTimeDate)
        assertTrue(DramaMainSave.watchTimeMs == 0L)
    }
}
