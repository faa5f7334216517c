package com.torbedor.iReader.drama.player

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bytedance.playerkit.player.Player
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.await
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import com.torbedor.iReader.drama.waitUntil
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetDramaDetailRealApi
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaVideoLayer
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.DramaEpisodeVideoViewHolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Episodes 1..count of a drama, straight from the server stand-in. */
fun episodes(id: String, count: Int): List<EpisodeVideo> =
    await<List<EpisodeVideo>> { GetDramaDetailRealApi().getDramaDetail(0, count, id, null, it) }.getOrThrow()

/** Lets the main looper's clock (and so the player's) run by [ms]. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper, with its clock moving, until [done] holds; the server answers meanwhile. */
fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) { idle(20); done() }

/** No like/collect state, speed or quality left by an earlier test. */
fun resetPlayerState() {
    DramaStateRepository.clear()
    DramaMainSave.globalSpeed = 1f
    DramaMainSave.globalQualityRes = 0
}

class Player7(val controller: ActivityController<DramaStartActivity>, val fragment: DramaDetailVideoFragment) {
    val holder get() = fragment.pageView.currentViewHolder as DramaEpisodeVideoViewHolder
    val player: Player? get() = (fragment.pageView.currentViewHolder as? DramaEpisodeVideoViewHolder)?.videoView?.player()
    val layer get() = holder.layerHost.findLayer(DramaVideoLayer::class.java)!!
    val playing get() = player?.isPlaying == true

    fun vidShown() = holder.videoItem.vid

    /** Waits until the episode list is loaded and [episode] plays. */
    fun awaitPlaying(episode: Int) = runUntil {
        fragment.viewModel.uiState.value.detailApiSuccess && fragment.pageView.currentItem == episode - 1 &&
            playing && vidShown().endsWith("e$episode")
    }
}

/** Calls playDrama from another activity and starts the activity it asked for. */
fun openPlayer(info: DramaPlayInfo, autoOpenSelector: Boolean = false): Player7 {
    val from = Robolectric.buildActivity(Activity::class.java).setup().get()
    DramaDetailVideoFragment.playDrama(info, from, autoOpenSelector, "剧场页", "freq", "ch_drama")
    val intent = shadowOf(from).nextStartedActivity
    val controller = Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup()
    return Player7(controller, controller.get().currentFragment() as DramaDetailVideoFragment)
}

/** A play info for episode [n] of a drama, as the channel and detail screens make it. */
fun playInfo(id: String, n: Int): DramaPlayInfo = DramaPlayInfo.fromEpisodeVideo(episodes(id, n)[n - 1])

fun touch(view: View, action: Int, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    val now = SystemClock.uptimeMillis()
    val event = MotionEvent.obtain(now, now, action, x, y, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
}
