/*
 * Tracks how long the user watches per day: the current play segment is timed in memory and added
 * to a persisted daily total on each pause. The persisted total is keyed by a "day" that begins at
 * the reset hour. Reads and pauses both check that key, so the total starts at zero once the day
 * changes. The expected call order is onPlayStart, then onPlayPause; reset drops unpersisted time
 * without touching the stored total.
 */
package com.torbedor.iReader.drama.ad

import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import java.util.Calendar

/** 每日重置时间：凌晨5点前计入前一天，5点后开始新的一天 */
private const val DAILY_RESET_HOUR = 5

/**
 * 每日观看时长追踪器
 *
 * 管理单次播放计时 + 当日累计时长。
 * 单次计时从 play 开始，暂停时暂存，reset 时清空。
 * 当日累计持久化存储，每次暂停时更新，计算时拼接当前播放。
 * 每日5点重置。
 */
class DramaWatchTimeTracker {

    private var isPlaying = false
    private var playingStartTime = 0L  // 当前播放段的起始时间，0 表示未在记录
    /**
     * Time taken from a finished segment but not yet persisted; onPlayPause writes it out and
     * clears it straight away.
     */
    private var accumulatedMs = 0L     // 当前集暂停前累积的播放时间

    /**
     * 获取当日观看时长（秒）= 之前暂停片段 + 当前播放段（若正在播放）
     */
    fun getWatchTimeSeconds(): Long {
        val stored = storedMsForToday()
        val currentSegment = if (isPlaying && playingStartTime > 0) {
            System.currentTimeMillis() - playingStartTime
        } else {
            0L
        }
        // The stored total, unsaved time and the running segment are summed in milliseconds and
        // then truncated, so 1999 ms reports 1 second.
        return (stored + accumulatedMs + currentSegment) / 1000
    }

    /**
     * 播放暂停时累积当前段，计算更新后值并持久化
     */
    fun onPlayPause() {
        if (isPlaying) {
            accumulatedMs += System.currentTimeMillis() - playingStartTime
            playingStartTime = 0L
            isPlaying = false
            // The stored value is read again here, so a day change during playback moves the whole
            // segment into the new day.
            persistToday(storedMsForToday() + accumulatedMs)
            accumulatedMs = 0L
        }
    }

    /**
     * 播放开始时开始计时
     */
    fun onPlayStart() {
        if (!isPlaying) {
            playingStartTime = System.currentTimeMillis()
            isPlaying = true
        }
    }

    /**
     * 重置当前计时状态（不清零当日累计）
     */
    fun reset() {
        accumulatedMs = 0L
        playingStartTime = 0L
        isPlaying = false
    }

    /**
     * 持久化当日累计时长（totalMs = 截至当前的完整当日毫秒数）
     */
    private fun persistToday(totalMs: Long) {
        DramaMainSave.watchTimeMs = totalMs
        DramaMainSave.watchTimeDate = todayDateInt()
    }

    /**
     * 获取当日已存储的累计毫秒数（过期则返回 0 并重置）
     */
    private fun storedMsForToday(): Long {
        val today = todayDateInt()
        // A saved date that differs from today means the stored total belongs to an earlier day,
        // so both fields are overwritten with today's start.
        if (DramaMainSave.watchTimeDate != today) {
            DramaMainSave.watchTimeMs = 0L
            DramaMainSave.watchTimeDate = today
            return 0L
        }
        return DramaMainSave.watchTimeMs
    }

    private fun todayDateInt(): Int {
        val cal = Calendar.getInstance()
        // Before the reset hour the calendar steps back one day, so 03:00 still counts toward the
        // previous day's total.
        if (cal.get(Calendar.HOUR_OF_DAY) < DAILY_RESET_HOUR) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        // Packs the date as year*10000 + month*100 + day. Calendar months start at zero, so one is
        // added.
        return cal.get(Calendar.YEAR) * 10000 +
                (cal.get(Calendar.MONTH) + 1) * 100 +
                cal.get(Calendar.DAY_OF_MONTH)
    }
}
