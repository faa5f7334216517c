/*
 * Plays short-drama videos page by page in the vertical ViewPager2 of ShortVideoSceneView. It runs
 * in detail or channel mode depending on whether a DramaPlayInfo argument is present.
 * DramaDetailUiEvent values passed to handleEvent drive the list contents, current episode,
 * loading indicators and dialogs. Page changes and player events flow the other way, into
 * DramaDetailViewModel. currentItem is the shared state: pageSelected sets it, and the collect and
 * like observers react to it. onViewCreated must initialise and restore the ViewModel and fetch
 * the ad manager before the view holder factory runs, because ad holders read mPlayPageAdManager
 * when they are created.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.PlayerEvent
import com.bytedance.playerkit.player.playback.PlaybackEvent
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource
import com.bytedance.playerkit.utils.L
import com.bytedance.playerkit.utils.event.Dispatcher
import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.utils.ItemHelper
import com.bytedance.volc.vod.scenekit.ui.base.BaseFragmentBase
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder
import com.bytedance.volc.vod.scenekit.ui.widgets.SeekBarTouchDelegateLayout
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder
import com.torbedor.iReader.drama.BaseDramaConn
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.ad.DramaAdConst
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaVideoLayer
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.DramaChannelVideoViewHolder
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.DramaEpisodeVideoViewHolder
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.ShortVideoDrawADItemViewHolder
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.module.idriver.ad.IAdPosManager
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.plugin.config.plugin.DramaPlugin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * 短剧播放页。
 *
 * 详情模式（playDrama 打开，带 EXTRA_PLAY_INFO）：竖向翻页播放一部剧的剧集（DramaEpisodeVideoViewHolder），
 * 先秒开已知的一集，剧集列表加载后铺满全部剧集。频道模式（DramaPlugin target 2，没有 playInfo）：
 * 播放推荐流（DramaChannelVideoViewHolder）。
 * 数据和事件来自 DramaDetailViewModel；返回时广播 CALLBACK_FEED_CONTINUE_PLAY 带回当前剧集。
 */
class DramaDetailVideoFragment : BaseFragmentBase(), DramaVideoLayer.Listener {

    companion object {
        private const val TAG = "DramaDetailVideoFragment"
        const val EXTRA_PLAY_INFO = "drama_play_info"
        const val EXTRA_AUTO_OPEN_SELECTOR = "auto_open_selector"
        const val EXTRA_FROM_PAGE = "fromPage"
        const val EXTRA_PAGE_TYPE = "pageType"
        const val EXTRA_CHANNEL_KEY = "channelKey"

        /** 播放页关闭时发出，带 DramaDetailVideoActivityResultContract.EXTRA_CURRENT_DRAMA_ITEM */
        const val ACTION_FEED_CONTINUE_PLAY = "CALLBACK_FEED_CONTINUE_PLAY"

        /** 详情页「继续播放」发来，带要播放的集数 */
        const val ACTION_SHORT_DETAIL_CONTINUE_PLAY = "CALLBACK_SHORT_DETAIL_CONTINUE_PLAY"

        /** 发送方（ShortDramaDetailFragment）就是这样拼写的 */
        private const val EXTRA_EPISODE_NUMBER = "EPISODE_NUMBLER"

        /** 经启动页打开播放页，从 playInfo 的剧集开始播放 */
        @JvmStatic
        fun playDrama(
            playInfo: DramaPlayInfo, activity: Activity?, autoOpenSelector: Boolean,
            fromPage: String, pageType: String, channelKey: String?
        ) {
            // onViewCreated reads these keys back. A playInfo here makes the fragment run in
            // detail mode.
            val args = Bundle().apply {
                putSerializable(EXTRA_PLAY_INFO, playInfo)
                putBoolean(EXTRA_AUTO_OPEN_SELECTOR, autoOpenSelector)
                putString(EXTRA_FROM_PAGE, fromPage)
                putString(EXTRA_PAGE_TYPE, pageType)
                putString(EXTRA_CHANNEL_KEY, channelKey)
            }
            // DramaStartActivity maps ENTRY_DETAIL to this fragment. A null activity makes open
            // start a new task.
            DramaStartActivity.open(activity, DramaPlugin.ENTRY_DETAIL, args)
        }
    }

    /**
     * Scoped to this fragment, so the ViewModel outlives configuration changes. It is lazy, so it
     * is created on first use after attachment.
     */
    internal val viewModel: DramaDetailViewModel by lazy {
        ViewModelProvider(this).get(DramaDetailViewModel::class.java)
    }

    /** 播放页的广告位（频道/推荐流插广告时使用） */
    internal var mPlayPageAdManager: IAdPosManager? = null

    /** 弹窗打开时缩放前的视频尺寸，-1 表示未记录 */
    internal var mOriginalDisplayWidth = -1
    /**
     * scaleVideoAbove fills both values on its first call, while the width is still -1.
     */
    internal var mOriginalDisplayHeight = -1

    internal var unlockDialog: DialogFragment? = null
    /**
     * shouldAutoPlay compares against this value, and onEpisodeChanged copies it into the drama
     * item. Starting at 0, any positive index counts as new on the first check.
     */
    internal var lastAutoPlayEpisodeIndex = 0
    internal var lastAppliedPlayerSignature: String? = null

    internal lateinit var sceneView: ShortVideoSceneView
    /**
     * Read through sceneView on each access, so it works only after onCreateView has set
     * sceneView.
     */
    internal val pageView: ShortVideoPageView get() = sceneView.pageView()

    /**
     * Set in onViewCreated: true when no DramaPlayInfo argument arrived. It chooses the holder
     * type, the refresh listener and the saved-state flag.
     */
    private var isChannelPage = false
    /**
     * A mutable box passed to observeViewModelFlows, so the collector can flip it and the fragment
     * sees the change.
     */
    private val initDataDone = Ref.BooleanRef()
    /** 当前选中页的 Item，点赞/收藏状态据此观察 */
    private val currentItem = MutableStateFlow<Item?>(null)
    /** 起始集（最近一次 SetCurrentEpisode）；起始进度只用于第一次播放它 */
    private var startEpisodeNumber = 0
    /**
     * BIND_PLAYER fires for every page's player, so this flag limits the start progress to a
     * single use.
     */
    private var startProgressApplied = false
    /**
     * Lets onDestroyView unregister only a receiver that was actually registered.
     */
    private var receiverRegistered = false
    /** 频道页各页面加到 Activity 上的 2 倍速浮层，随播放页一起移除 */
    private val channelHolders = ArrayList<DramaChannelVideoViewHolder>()
    /** 频道页首屏加载失败时的重试视图 */
    private var channelErrorView: ErrorLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sceneView = ShortVideoSceneView(inflater.context).apply {
            id = R.id.shortVideoSceneView
            setBackgroundColor(Color.BLACK)
        }
        return sceneView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or differently typed argument yields null, which means channel mode.
        val playInfo = arguments?.getSerializable(EXTRA_PLAY_INFO) as? DramaPlayInfo
        isChannelPage = playInfo == null
        setSensorFromPageInfo(arguments?.getString(EXTRA_FROM_PAGE), arguments?.getString(EXTRA_PAGE_TYPE),
            arguments?.getString(EXTRA_CHANNEL_KEY))
        // Channel mode still passes an empty DramaPlayInfo. The selector flag is true only when
        // the argument was explicitly true.
        viewModel.initialize(playInfo ?: DramaPlayInfo(), arguments?.getBoolean(EXTRA_AUTO_OPEN_SELECTOR) == true, isChannelPage)
        // Runs before activate, and its result tells the flow observers whether state was
        // restored.
        val restoring = viewModel.restoreFromSavedState(savedInstanceState)
        viewModel.activate()
        // Fetched before the holder factory is set, because ad holders take this manager when they
        // are created.
        mPlayPageAdManager = BaseDramaConn.getAdPosManager(requireActivity(), DramaAdConst.POS_INSERT, null, null)
        viewModel.setAdPosManager(mPlayPageAdManager)

        pageView.setViewHolderFactory { parent, viewType -> createViewHolder(parent, viewType) }
        // 重建时直接铺回保存的列表和位置，不再请求
        viewModel.getAndClearRestoredState()?.let { (items, position) ->
            pageView.setItems(items)
            // Set after setItems and without animation, so the saved page appears directly.
            pageView.setCurrentItem(position, false)
        }
        // Every page selection reaches pageSelected, whether it comes from a swipe or from
        // setCurrentItem.
        pageView.viewPager().registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageSelected(position)
            }
        })
        sceneView.setOnLoadMoreListener { viewModel.loadMore() }
        // 频道页下拉强制刷新：从第 1 页重新加载
        if (isChannelPage) sceneView.setOnRefreshListener {
            // Load-more is switched back on before the reload from page 1 starts.
            sceneView.setLoadMoreEnabled(true)
            viewModel.retryPlayLoadForErrorNet(true)
        }

        // Collection runs in the view lifecycle scope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { observeViewModelFlows(restoring, initDataDone) }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The broadcast goes out before finish, so listeners receive the current drama
                // item while this page still holds it.
                sendContinuePlay()
                finish()
            }
        })
        // Registration is recorded so that onDestroyView unregisters exactly once.
        PluginRely.registerReceiverLocalBroadCast(continuePlayReceiver, IntentFilter(ACTION_SHORT_DETAIL_CONTINUE_PLAY))
        receiverRegistered = true
    }

    override fun onResume() {
        super.onResume()
        // activate runs again on each resume. Playback starts only when the pager has items, since
        // an empty list has nothing to play.
        viewModel.activate()
        viewModel.onChannelPageResumed()
        if (pageView.itemCount > 0) pageView.play()
    }

    override fun onPause() {
        super.onPause()
        pageView.pause()
    }

    /** 保存列表、位置和推荐分页（DramaDetailSaveStateKeys），重建时由 restoreFromSavedState 恢复 */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when the view is gone or the pager is empty.
        if (view == null || pageView.itemCount == 0) return
        // The items are copied into an ArrayList so the Bundle holds a Serializable list.
        outState.putSerializable(DramaDetailSaveStateKeys.ITEMS, ArrayList(pageView.items))
        outState.putInt(DramaDetailSaveStateKeys.CURRENT_POSITION, pageView.currentItem)
        outState.putBoolean(DramaDetailSaveStateKeys.IS_CHANNEL_PAGE, isChannelPage)
        // Recommend paging keys are written only when the ViewModel returns a pagination state.
        viewModel.getRecommendPaginationState()?.let { (loaded, hasMore, nextPageIndex) ->
            outState.putBoolean(DramaDetailSaveStateKeys.RECOMMEND_PAGE_LOADED, loaded)
            outState.putBoolean(DramaDetailSaveStateKeys.RECOMMEND_HAS_MORE, hasMore)
            outState.putInt(DramaDetailSaveStateKeys.RECOMMEND_NEXT_PAGE_INDEX, nextPageIndex)
        }
    }

    override fun onDestroyView() {
        // Unregisters first, then stops playback, then removes the overlays that sit on the
        // Activity and would otherwise outlast this view.
        if (receiverRegistered) {
            PluginRely.unregisterReceiverLocalBroadCast(continuePlayReceiver)
            receiverRegistered = false
        }
        pageView.stop()
        channelHolders.forEach { it.removeSpeedOverlay() }
        channelHolders.clear()
        super.onDestroyView()
    }

    // ==================== 页面与播放器 ====================

    private fun createViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Ad pages get their own holder. Its listener reaches the fragment through a
        // WeakReference, so the holder does not keep a destroyed fragment alive.
        if (viewType == DrawADItem.ITEM_TYPE_AD) {
            return ShortVideoDrawADItemViewHolder(FrameLayout(parent.context)).apply {
                setAdPosManager(mPlayPageAdManager)
                setOnAdPageListener(DetailDramaVideoAdPageListener(WeakReference(this@DramaDetailVideoFragment)))
            }
        }
        val holder: VideoViewHolder
        // Channel holders are tracked so onDestroyView can remove their speed overlays. Detail
        // holders wire the episode selector button instead.
        if (isChannelPage) {
            holder = DramaChannelVideoViewHolder(FrameLayout(parent.context), pageView)
            holder.dramaVideoLayer.setListener(this)
            channelHolders.add(holder)
        } else {
            holder = DramaEpisodeVideoViewHolder(SeekBarTouchDelegateLayout(parent.context), DramaVideoLayer.Type.DETAIL, pageView)
            holder.layerHost.findLayer(DramaVideoLayer::class.java)?.setListener(this)
            holder.selectEpisodeView.setOnClickListener { showEpisodeSelector() }
        }
        // A holder without a controller gets no playback listener, so its events never reach
        // progress reporting.
        holder.videoView().controller()?.addPlaybackListener(playbackListener)
        return holder
    }

    /** 每个页面播放器的事件：新播放器用保存的倍速与清晰度；播放计时；停止/暂停时上报进度 */
    private val playbackListener = Dispatcher.EventListener { event ->
        when (event.code()) {
            // For binding and stop the Player arrives as event data, but for pause and completion
            // it is the event owner.
            PlaybackEvent.State.BIND_PLAYER -> event.data(Player::class.java)?.let { onPlayerBound(it) }
            PlayerEvent.State.STARTED -> viewModel.watchTimeTracker.onPlayStart()
            // Pause and completion both close the watch-time span and report progress.
            PlayerEvent.State.PAUSED, PlayerEvent.State.COMPLETED -> {
                viewModel.watchTimeTracker.onPlayPause()
                reportProgress(event.owner(Player::class.java))
            }
            PlaybackEvent.Action.STOP_PLAYBACK -> {
                viewModel.watchTimeTracker.onPlayPause()
                reportProgress(event.data(Player::class.java))
            }
        }
    }

    private fun onPlayerBound(player: Player) {
        // Speed is reapplied on every bind. Quality is applied only when a positive saved
        // resolution exists.
        player.setSpeed(DramaMainSave.globalSpeed)
        if (DramaMainSave.globalQualityRes > 0) player.selectQuality(DramaMainSave.globalQualityRes)
        val episode = episodeOf(player.dataSource)
        val state = viewModel.uiState.value
        // Example: after SetCurrentEpisode 5 with startProgress 30, binding episode 6 first
        // changes nothing. Binding episode 5 then applies 30 and sets the flag, so a later rebind
        // of episode 5 gets no start time.
        if (!startProgressApplied && state.startProgress > 0 && EpisodeVideo.isPrimaryEpisode(episode)
            && EpisodeVideo.getEpisodeNumber(episode) == startEpisodeNumber) {
            startProgressApplied = true
            player.setStartTime(state.startProgress)
        }
    }

    private fun reportProgress(player: Player?) {
        // Ads and other non-episode sources are skipped, as are episodes with an empty vid.
        val episode = episodeOf(player?.dataSource) ?: return
        if (player == null || TextUtils.isEmpty(episode.vid)) return
        // The position is divided by 1000 and truncated, so 65400 becomes 65.
        viewModel.uploadDramaProgress(episode, (player.currentPosition / 1000).toInt())
    }

    /**
     * Null for a missing source, a source with no VideoItem, or a record that is not an
     * EpisodeVideo.
     */
    private fun episodeOf(source: MediaSource?): EpisodeVideo? =
        VideoItem.get(source)?.let { BaseVideo.get(it) as? EpisodeVideo }

    private fun episodeOf(item: Item?): EpisodeVideo? =
        (item as? VideoItem)?.let { BaseVideo.get(it) as? EpisodeVideo }

    private fun currentVideoView(): VideoView? = (pageView.currentViewHolder as? VideoViewHolder)?.videoView()

    private fun currentVideoLayer(): DramaVideoLayer? =
        currentVideoView()?.layerHost()?.findLayer(DramaVideoLayer::class.java)

    private fun pageSelected(position: Int) {
        // currentItem changes before the activity check, so the like and collect observers update
        // even while detached.
        val item = pageView.getItem(position) ?: return
        currentItem.value = item
        val activity = activity ?: return
        // Ad pages skip all episode handling and take the ad path alone.
        if (item is DrawADItem) {
            viewModel.onAdPageSelected(activity, position, item)
            return
        }
        viewModel.onPageSelected(item)
        viewModel.onSlideOneEpisode(activity, item, position, pageView.itemCount)
    }

    /** 列表替换后当前页没有翻动时，补一次选中 */
    private fun syncCurrentPage() {
        // Compares by identity, so a replaced list with a new object at the same position counts
        // as a change, even though ViewPager2 fires no selection for it.
        if (currentItem.value !== pageView.getItem(pageView.currentItem)) pageSelected(pageView.currentItem)
    }

    /** 跳到本剧第 episodeNumber 集 */
    private fun jumpToEpisode(episodeNumber: Int) {
        // Only primary episodes match, so a recommended episode with the same number is ignored.
        // With no match the page stays where it is.
        val index = pageView.items.indexOfFirst {
            val episode = episodeOf(it)
            EpisodeVideo.isPrimaryEpisode(episode) && EpisodeVideo.getEpisodeNumber(episode) == episodeNumber
        }
        if (index >= 0) jumpTo(index)
    }

    private fun jumpTo(index: Int) {
        // ViewPager2 reports no selection when the index is already current, so syncCurrentPage
        // covers that case.
        pageView.setCurrentItem(index, false)
        syncCurrentPage()
    }

    private val continuePlayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0 and is ignored, since episodes count from 1.
            val episodeNumber = intent.getIntExtra(EXTRA_EPISODE_NUMBER, 0)
            if (episodeNumber > 0) jumpToEpisode(episodeNumber)
        }
    }

    /** 返回时把当前剧集带给频道页和详情页 */
    private fun sendContinuePlay() {
        // Nothing is sent when the ViewModel has no current drama item.
        val dramaItem = viewModel.getCurrentDramaItem() ?: return
        val intent = Intent(ACTION_FEED_CONTINUE_PLAY)
        intent.putExtra(DramaDetailVideoActivityResultContract.EXTRA_CURRENT_DRAMA_ITEM, dramaItem)
        PluginRely.sendLocalBroadCast(intent)
    }

    // ==================== ViewModel 状态与事件 ====================

    internal fun shouldAutoPlay(state: DramaDetailUiState): Boolean =
        state.currentEpisodeIndex > 0 && state.currentEpisodeIndex != lastAutoPlayEpisodeIndex

    /** 选中的剧集变了：同步当前集数，并在稍后清掉上一集未上报的播放时长 */
    internal fun onEpisodeChanged() {
        // 推荐剧集的集数不属于本剧，本剧的当前集不变
        if (EpisodeVideo.isPrimaryEpisode(episodeOf(currentItem.value))) viewModel.getCurrentDramaItem()?.currentEpisodeNumber = lastAutoPlayEpisodeIndex
        // The delayed clear runs in the view lifecycle scope, so it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch { clearPendingPlayTimeAfterDelay(this@DramaDetailVideoFragment, "onEpisodeChanged") }
    }

    internal fun applyVideoStateToPlayer(state: DramaDetailUiState) {
        // Reaches only the current page's player. Players bound later take their speed from
        // DramaMainSave in onPlayerBound.
        currentVideoView()?.player()?.setSpeed(state.speed)
    }

    /** UiStateCollector 的入口：刷新当前页的选集卡片 */
    internal fun renderState(s: DramaDetailUiState) {
        // Returns early when there is no drama item or total. Channel holders are not episode
        // holders, so their text is left alone.
        val total = s.dramaItem?.dramaInfo?.totalEpisodeNumber ?: return
        (pageView.currentViewHolder as? DramaEpisodeVideoViewHolder)?.selectEpisodeDesc?.text =
            getString(R.string.vevod_mini_drama_video_detail_select_episode_number_desc, total)
    }

    internal fun sensorClearPendingPlayTime() {
        DramaMainSave.sensorPendingPlayTimeMs = 0L
    }

    internal fun handleEvent(e: DramaDetailUiEvent) {
        // Events not matched below fall to the else branch and are ignored. EpisodeSelected only
        // stores the item; consumePendingEpisode jumps to it after a dialog's dismiss animation.
        L.d(TAG, "handleEvent", e)
        when (e) {
            is DramaDetailUiEvent.SetItems -> {
                // Fresh items replace any channel error screen.
                hideChannelError()
                pageView.setItems(e.items)
            }
            is DramaDetailUiEvent.AppendItems -> pageView.appendItems(e.items)
            is DramaDetailUiEvent.ClearItems -> pageView.setItems(emptyList())
            is DramaDetailUiEvent.SetCurrentEpisode -> {
                // Recorded before the jump, so onPlayerBound can match this episode for the
                // one-time start progress. If the episode is not in the list yet, the jump does
                // nothing.
                startEpisodeNumber = e.episodeNumber
                jumpToEpisode(e.episodeNumber)
            }
            is DramaDetailUiEvent.EpisodeChanged ->
                EpisodeVideo.getEpisodeNumber(episodeOf(e.dramaItem.currentItem)).takeIf { it > 0 }
                    ?.let { e.dramaItem.currentEpisodeNumber = it }
            is DramaDetailUiEvent.AutoOpenEpisodeSelector -> showEpisodeSelector()
            is DramaDetailUiEvent.PlayAfterLoad -> {
                // The page is synced first so the ViewModel sees the current item. Playback starts
                // only while resumed, so a load that finishes in the background stays silent.
                syncCurrentPage()
                if (isResumed) pageView.play()
            }
            is DramaDetailUiEvent.ShowLoadingMore -> sceneView.showLoadingMore()
            is DramaDetailUiEvent.DismissLoadingMore -> {
                // Both indicators close, since a pull-to-refresh also ends through this event.
                sceneView.dismissLoadingMore()
                sceneView.dismissRefreshing()
            }
            is DramaDetailUiEvent.FinishLoadingMore -> sceneView.finishLoadingMore()
            is DramaDetailUiEvent.SpeedChanged -> currentVideoView()?.player()?.setSpeed(e.speed)
            is DramaDetailUiEvent.QualityChanged -> currentVideoView()?.player()?.selectQuality(e.qualityRes)
            is DramaDetailUiEvent.MoreDialogDismissed -> restoreVideoScale { MoreDialogDismissAction(it, this).invoke() }
            is DramaDetailUiEvent.EpisodeSelected -> viewModel.pendingEpisode = e.item
            is DramaDetailUiEvent.EpisodeSelectDialogDismissed -> restoreVideoScale { EpisodeDialogDismissAction(it, this).invoke() }
            is DramaDetailUiEvent.EpisodeUnlocked -> putUnlockedItem(e.unlockedVideoItem)
            is DramaDetailUiEvent.InsertAdAt -> pageView.insertItem(e.afterPosition + 1, e.adItem)
            // 广告页离开窗口时（列表布局中）发来，等这一帧布局完再删，删前确认那里仍是广告
            is DramaDetailUiEvent.RemoveAdItem -> pageView.post {
                // If the list shifted and that position now holds a video, nothing is deleted.
                if (pageView.getItem(e.position) is DrawADItem) pageView.deleteItem(e.position)
            }
            is DramaDetailUiEvent.ShowChannelLoadError -> showChannelError()
            else -> Unit
        }
    }

    /** 频道页首屏加载失败：盖上错误页，点击后重新请求第 1 页 */
    private fun showChannelError() {
        // One ErrorLayout is created on the first failure and reused after that.
        val errorView = channelErrorView ?: ErrorLayout(requireContext()).apply {
            setOnErrorClickListener {
                // Removed before the retry, so a new failure adds it back.
                hideChannelError()
                viewModel.retryChannelLoad()
            }
            channelErrorView = this
        }
        // Added only when detached, so repeated errors do not stack views.
        if (errorView.parent == null) sceneView.addView(errorView)
    }

    private fun hideChannelError() {
        channelErrorView?.let { sceneView.removeView(it) }
    }

    /** 解锁后的剧集替换列表中的同一集；是当前页则换上新数据源并播放 */
    private fun putUnlockedItem(item: Item) {
        // Matched with ItemHelper.comparator rather than by position; with no match nothing
        // changes.
        val index = pageView.items.indexOfFirst { ItemHelper.comparator().compare(it, item) }
        if (index < 0) return
        pageView.replaceItem(index, item)
        if (index != pageView.currentItem) return
        val holder = pageView.currentViewHolder as? VideoViewHolder ?: return
        // The old source is stopped before rebinding, so the holder takes the unlocked item's
        // data.
        holder.videoView().stopPlayback()
        holder.bind(pageView.items, index)
        // Updating currentItem lets the state observers see the replacement.
        currentItem.value = item
        if (isResumed) pageView.play()
    }

    // ==================== 点赞/收藏状态 ====================

    internal suspend fun observeCollectState() {
        // distinctUntilChanged keeps paging within one drama from fetching again, and
        // flatMapLatest drops the previous fetch when the drama changes.
        currentItem.map { EpisodeVideo.getDramaId(episodeOf(it)) }.distinctUntilChanged()
            .flatMapLatest { id -> flow { emitCollectState(id) } }
            .collect { currentVideoLayer()?.setCollectState(it) }
    }

    internal suspend fun observeLikeState() {
        // Keyed on likeGroupId, using the same pattern as the collect observer.
        currentItem.map { DramaVideoLayer.likeGroupId(episodeOf(it)) }.distinctUntilChanged()
            .flatMapLatest { id -> flow<DramaStateRepository.LikeState?> { emitLikeState(id) } }
            .collect { currentVideoLayer()?.setLikeState(it) }
    }

    // ==================== 更多面板与选集面板 ====================

    override fun onMoreClick() {
        val episode = episodeOf(currentItem.value)
        // Only tracks with a quality appear in the panel. A missing description shows as an empty
        // string.
        val tracks = episode?.tracks.orEmpty().filter { it.quality != null }
        // Falls back to the saved global quality when there is no player or no current quality.
        val current = currentVideoView()?.player()?.currentQuality?.qualityRes ?: DramaMainSave.globalQualityRes
        // The slide listener is set on DramaMoreDialogFragment itself before the panel is shown,
        // and it resizes the video as the panel moves.
        DramaMoreDialogFragment.setOnSlideListener(object : DramaMoreDialogFragment.OnSlideListener {
            override fun onSlide(visibleHeight: Int) = scaleVideoAbove(visibleHeight)
            override fun onStateChanged(newState: Int) = Unit
        })
        currentVideoLayer()?.dismiss()
        DramaMoreDialogFragment.newInstance(
            tracks.map { it.quality.qualityRes }.toIntArray(),
            tracks.map { it.quality.qualityDesc ?: "" }.toTypedArray(),
            current
        ).show(childFragmentManager, "drama_more")
    }

    private fun showEpisodeSelector() {
        // The tag check keeps a second tap from opening another selector.
        if (childFragmentManager.findFragmentByTag("drama_episode_select") != null) return
        currentVideoLayer()?.dismiss()
        DramaEpisodeSelectDialogFragment().show(childFragmentManager, "drama_episode_select")
    }

    /** 把视频缩到面板上方：以顶部为轴等比缩小 */
    private fun scaleVideoAbove(visibleHeight: Int) {
        val videoView = currentVideoView() ?: return
        if (mOriginalDisplayWidth < 0) {
            mOriginalDisplayWidth = videoView.width
            mOriginalDisplayHeight = videoView.height
        }
        // A zero height recorded before layout leaves the video unscaled.
        if (mOriginalDisplayHeight <= 0) return
        // Example: a pager of 2000, a panel of 800 and an original height of 1800 give 1200 /
        // 1800, about 0.67. A panel of 0 gives 2000 / 1800, which is clamped to 1.
        val available = (pageView.height - visibleHeight).coerceAtLeast(0)
        val scale = (available.toFloat() / mOriginalDisplayHeight).coerceIn(0f, 1f)
        // The pivot sits at top centre, so the video shrinks toward its top edge.
        videoView.pivotX = mOriginalDisplayWidth / 2f
        videoView.pivotY = 0f
        videoView.scaleX = scale
        videoView.scaleY = scale
    }

    /** 面板关闭后视频动画回到原大小，结束时执行关闭动作 */
    private fun restoreVideoScale(action: (VideoView) -> Unit) {
        val videoView = currentVideoView()
        // With no video view there is nothing to animate, so the dismiss work runs at once.
        if (videoView == null) {
            restoreUIAfterDismiss()
            consumePendingEpisode()
            return
        }
        // The action runs from the animator listener once the 200 ms restore has played.
        videoView.animate().scaleX(1f).scaleY(1f).setDuration(200)
            .setListener(VideoScaleAnimatorListener(videoView) { action(videoView) }).start()
    }

    internal fun restoreUIAfterDismiss() {
        val layer = currentVideoLayer() ?: return
        // The controls come back only when the screen is not cleared and the layer is hidden.
        if (!layer.mClearScreen && !layer.isShowing) layer.animateShow(false)
    }

    internal fun consumePendingEpisode() {
        // With no pending episode, or no match in the list, the page stays where it is.
        val item = viewModel.consumePendingEpisode() ?: return
        val index = pageView.items.indexOfFirst { ItemHelper.comparator().compare(it, item) }
        if (index >= 0) jumpTo(index)
    }
}

/** 同时观察当前剧的收藏状态与当前集的点赞状态 */
internal suspend fun DramaDetailVideoFragment.observeRepositoryStates() = kotlinx.coroutines.coroutineScope {
    // coroutineScope waits for both launches, and a failure in one cancels the other.
    launch { observeRepositoryCollectState() }
    launch { observeRepositoryLikeState() }
}
