/*
 * Waits one second, logs the clear, then clears the fragment's pending play time.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.playerkit.utils.L

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.clearPendingPlayTimeAfterDelay(
    fragment: DramaDetailVideoFragment,
    callerInfo: String,
) {
    // delay is cancellable, so cancelling the caller's scope within that second skips the clear.
    delay(1000L)
    L.d("SENSOR_PLAY_TIME", "  🧹 延迟清除播放时长 caller=$callerInfo")
    L.d(this, "延迟清除播放时长")
    fragment.sensorClearPendingPlayTime()
}
