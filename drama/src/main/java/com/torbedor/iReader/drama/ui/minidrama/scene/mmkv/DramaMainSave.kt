/*
 * Exposes the mini-drama player's settings and pending tracking values as properties of an
 * MMKVData store named "DramaMainSave". Each property is bound to its own key, with the default
 * shown beside it.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.mmkv

import com.torbedor.iReader.mmkv.MMKVData

/**
 * 迷你剧播放页 例如 速度，网速情况选择。
 */
object DramaMainSave : MMKVData("DramaMainSave") {

    /**默认 1.0f，即1倍速*/
    var globalSpeed by float_("globalSpeed", 1.0f)

    var globalQualityRes by int_("globalQualityRes", 0)

    /**
     * 当前用户观看总时长（毫秒）
     */
    var watchTimeMs by long_("watchTimeMs", 0L)

    /**
     * 记录 watchTime 是哪一天的
     */
    var watchTimeDate by int_("watchTimeDate", 0)

    // -------- 埋点相关 --------

    var sensorPendingPlayTimeMs by long_("sensor_pending_play_time_ms", 0L)

    /**
     * Like the other sensorPending values, this reads back as its default, an empty string or 0,
     * until it is written.
     */
    var sensorPendingDramaName by string("sensor_pending_drama_name", "")

    var sensorPendingDramaId by string("sensor_pending_drama_id", "")

    var sensorPendingVid by string("sensor_pending_vid", "")

    var sensorPendingEpisode by int_("sensor_pending_episode", 0)

    var sensorPendingClickType by string("sensor_pending_click_type", "")

    var sensorPendingPid by int_("sensor_pending_pid", 0)
}
