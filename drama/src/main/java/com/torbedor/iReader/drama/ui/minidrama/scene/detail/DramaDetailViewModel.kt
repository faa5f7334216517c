/*
 * Runs a drama detail page and its recommendation feed. It keeps page state in a StateFlow and
 * sends one-off commands through a SharedFlow, both collected by the view, and turns public calls
 * (initialize, initData, loadMore, page and ad callbacks) into writes to these two flows. The init
 * block starts two pipelines: a drama id on the detail trigger loads the episode list, and a Unit
 * on the load-more trigger loads the next recommendation page. Each pipeline sets isLoadingMore
 * around its request, and flatMapLatest cancels an unfinished inner request when a newer trigger
 * arrives. initialize must run before initData, which can start instant play from the passed
 * snapshot before the server answers. Slide callbacks ask an ad position manager whether to insert
 * an ad, and the saved-state methods rebuild the list and recommendation paging from a Bundle.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bytedance.playerkit.utils.L
import com.bytedance.volc.vod.scenekit.data.model.DrawADItem
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Book
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.data.utils.ItemHelper
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.ad.DramaWatchTimeTracker
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetDramaDetailMultiItems
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetEpisodeRecommendMultiItems
import com.torbedor.iReader.drama.ui.minidrama.data.remote.DramaRecordReport
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetDramaDetailMultiItemsApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetEpisodeRecommendMultiItemsApi
import com.torbedor.iReader.module.idriver.ad.IAdPosManager
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * 剧集详情ViewModel
 * 负责剧集详情数据的加载、状态管理和业务逻辑处理
 */
class DramaDetailViewModel : ViewModel() {

    companion object {
        private const val TAG = "DramaDetailViewModel"
        /** 推荐流每页加载的数量 */
        private const val RECOMMEND_PAGE_SIZE = 10
        /**
         * Static and shared by all instances. activate moves an instance to the end and onCleared
         * removes it, so getActiveInstance returns the most recently activated instance that has
         * not been cleared, or null when the list is empty.
         */
        private val instanceStack = LinkedList<DramaDetailViewModel>()

        /** 获取当前活跃的ViewModel实例 */
        @JvmStatic
        fun getActiveInstance(): DramaDetailViewModel? = instanceStack.peekLast()
    }


    // ==================== 状态管理 ====================

    internal val _uiState = MutableStateFlow(DramaDetailUiState())
    /** 页面UI状态（只读） */
    val uiState: StateFlow<DramaDetailUiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so events emitted while nothing collects are dropped. With a collector,
     * tryEmit returns without suspending while fewer than 64 events are waiting in the buffer.
     */
    internal val _uiEvent = MutableSharedFlow<DramaDetailUiEvent>(
        extraBufferCapacity = 64
    )
    /** 页面UI事件（一次性事件） */
    val uiEvent: SharedFlow<DramaDetailUiEvent> = _uiEvent.asSharedFlow()

    /**
     * Set by initialize only when a load will follow. It is read and cleared by the first
     * successful detail load, so reloads never reopen the selector.
     */
    private var autoOpenEpisodeSelector = false

    // ==================== 数据请求 Api ====================

    internal val remoteApi: GetDramaDetailMultiItemsApi = GetDramaDetailMultiItems()
    /**
     * initialize cancels both APIs when it switches to another drama id, and onCleared cancels
     * them too.
     */
    internal val recommendApi: GetEpisodeRecommendMultiItemsApi = GetEpisodeRecommendMultiItems()

    /**
     * Holds the container from the latest progress report so that cancelReportRequest can cancel
     * it.
     */
    private var reportHttpChannel: PluginRely.HttpChannelContainer? = null

    // ==================== 观看时长追踪 ====================

    val watchTimeTracker = DramaWatchTimeTracker()

    /**
     * Adapter position from the previous onSlideOneEpisode call, or -1 before the first one.
     * Comparing against it gives the slide direction. onAdPageDismiss lowers it when an ad in
     * front of it is removed.
     */
    private var lastPosition: Int = -1

    // ==================== 推荐流分页 ====================

    /** 是否频道页场景 */
    internal var isChannelPage: Boolean = false

    /** 推荐流数据源（复用 Book） */
    internal val recommendBook: Book<Item> = Book(RECOMMEND_PAGE_SIZE)

    /** 是否已加载推荐首页 */
    internal var recommendPageLoaded: Boolean = false

    /** 是否正在加载更多（详情流或推荐流加载中） */
    internal var isLoadingMore: Boolean = false

    /** 秒开信息（initialize 时设置，tryInstantPlay 时使用） */
    internal var instantPlayInfo: DramaPlayInfo? = null

    /** 广告页被移除后置为 true */
    private var skipNextNeedShowAd = false

    // ==================== 请求触发 ====================

    /** 剧集详情请求触发信号 */
    private val _dramaLoadTrigger = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /**
     * 推荐流请求触发信号
     * 用于从 @MainThread 回调安全触发加载更多
     */
    private val _loadMoreTrigger = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    // ==================== 推荐页外部数据（频道页跨页传递） ====================

    /** 待应用的跳转剧集 */
    var pendingEpisode: Item? = null

    /** 是否自动跳转 */
    var autoJump: Boolean = false

    /** 是否 Feed 频道入口 */
    var fromFeedChannel: Boolean = false

    // ==================== 保存状态恢复的数据 ====================

    private var pendingRestoredItems: ArrayList<Item>? = null
    /**
     * restoreFromSavedState clamps this into the range of the restored list. It goes back to 0
     * once the list is handed out.
     */
    private var pendingRestoredPosition: Int = 0
    /**
     * Guards onChannelPageResumed so the channel page sends its first request only once.
     * restoreFromSavedState sets it when items were restored, and retryChannelLoad sets it when it
     * sends a request itself.
     */
    private var channelPageLoadTriggered: Boolean = false

    // ==================== 广告相关 ====================

    private var adPosManager: IAdPosManager? = null
    /**
     * Net slide count (forward slides minus backward slides). It is sent to the ad manager as
     * slide_index and reset to 0 only when initialize switches drama.
     */
    private var slideIndex: Int = 0
    /**
     * Counted the same way as slideIndex, but reset to 0 each time needShowAd returns a nonzero ad
     * id.
     */
    private var episodesSinceLastAd: Int = 0
    /**
     * Incremented before each DrawADItem is built, so the first inserted ad gets 1.
     */
    private var adInsertIndex: Int = 0
    /**
     * Recorded together by onAdPageInvisible, which overwrites any earlier pair.
     * processPendingDismiss reads and clears both.
     */
    private var pendingDismissAdId: Int? = null
    private var pendingDismissPosition: Int? = null

    // ==================== 初始化 ====================

    init {
        // Both collections run in viewModelScope, so they stay active until the ViewModel is
        // cleared and then stop.
        setupDramaLoadFlow()
        setupRecommendLoadFlow()
    }

    /**
     * 构造点赞业务ID（剧集评论/点赞域）。
     * 格式：`dramaId_episodeNumber`。
     */
    private fun buildLikeGroupId(episode: EpisodeVideo?): String? {
        // A null episode gives no like id, and seedRepositoryFromItems then skips like state for
        // it.
        if (episode == null) {
            return null
        }
        val dramaId = EpisodeVideo.getDramaId(episode)
        val episodeNumber = EpisodeVideo.getEpisodeNumber(episode)
        // Both parts are required. For example, drama "abc" episode 3 gives "abc_3", while episode
        // 0 or an empty drama id gives null.
        if (dramaId.isNullOrEmpty() || episodeNumber <= 0) {
            return null
        }
        // Same key format as stated in the doc comment, built by string template.
        return "${dramaId}_$episodeNumber"
    }

    /**
     * 构建剧集数据加载Flow
     */
    private fun setupDramaLoadFlow() {
        // Empty ids are dropped here, so callers that emit an empty dramaId start no request and
        // change no loading flag.
        _dramaLoadTrigger.filter { it.isNotEmpty() }
            .onEach { dramaId ->
                isLoadingMore = true
                // The loading flags are set before flatMapLatest starts the request. isLoadingMore
                // also blocks recommendation triggers while the detail request is running.
                _uiState.value = _uiState.value.copy(isLoadingDrama = true)
                _uiEvent.tryEmit(DramaDetailUiEvent.ShowLoadingMore)
                L.d(TAG, "loadDrama", "start", "dramaId=$dramaId")
            }
            .flatMapLatest { dramaId ->
                // DramaLoadFlatMapLatest turns a failure into a value (Result.failure), so the
                // launchIn collection never ends on an error.
                flow { DramaLoadFlatMapLatest(this@DramaDetailViewModel).invoke(this, dramaId) }
            }
            .onEach { result ->
                isLoadingMore = false
                // DismissLoadingMore is emitted for both success and failure, before the result is
                // handled.
                _uiEvent.tryEmit(DramaDetailUiEvent.DismissLoadingMore)
                result.onSuccess { items ->
                    processDramaSuccess(items)
                }.onFailure { e ->
                    processDramaError(e)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * 构建推荐流加载Flow
     */
    private fun setupRecommendLoadFlow() {
        // These filters run when a trigger arrives. While any load is in flight (isLoadingMore
        // also covers the detail request), the trigger is dropped, not queued. The page index
        // comes from RecommendPageIndexFlow (page 1 first; a detail page waits for all episodes).
        RecommendPageIndexFlow(DetailSuccessFilterFlow(LoadingMoreFilterFlow(_loadMoreTrigger, this), this), this)
            .onEach { pageIndex ->
                isLoadingMore = true
                // isLoadingMore stays true until the result arrives, so LoadingMoreFilterFlow
                // drops every loadMore trigger sent during the request.
                _uiState.value = _uiState.value.copy(isLoadingRecommend = true)
                _uiEvent.tryEmit(DramaDetailUiEvent.ShowLoadingMore)
                L.d(TAG, "loadRecommend", "start", "pageIndex=$pageIndex")
            }
            .flatMapLatest { pageIndex ->
                flow { emitRecommendPages(this@DramaDetailViewModel, pageIndex) }
            }
            .onEach { result ->
                isLoadingMore = false
                // The flag is cleared before the page is processed, so a trigger sent while the
                // success handler runs can start the next page.
                _uiEvent.tryEmit(DramaDetailUiEvent.DismissLoadingMore)
                result.onSuccess { page ->
                    processRecommendSuccess(page)
                }.onFailure { e ->
                    processRecommendError(e)
                }
            }
            .launchIn(viewModelScope)
    }

    // ==================== 业务处理 ====================

    /**
     * 处理剧集数据请求成功
     */
    private fun processDramaSuccess(videoItems: List<Item>) {
        // Step 1: 提取 DramaInfo 并播种 Repository
        val dramaInfo = videoItems.firstOrNull()?.let { item ->
            if (item is VideoItem) {
                (BaseVideo.get(item) as EpisodeVideo?)?.episodeInfo?.dramaInfo
            } else null
        }
        // Collect state from the first item's drama info is written first. The like and collect
        // state of every episode item follows.
        seedRepository(dramaInfo, videoItems)

        // Step 2: 构建本地状态（未秒开且起始集 <= 1 时采用服务端续播数据）
        val currentState = _uiState.value
        // Once tryInstantPlay has built its list, the server's resume point is ignored, because
        // playback already started at the snapshot's episode.
        val instantStarted = currentState.instantPlayStarted

        // Without the server's resume point, the start progress given at initialize stays.
        var progressMs = currentState.startProgress
        var startEpisode = currentState.startEpisodeNumber
        // Example: the start is episode 1 at progress 0, and the server says episode 5 with
        // watchProgress 30. The result is progressMs 30000 and startEpisode 5. A server episode of
        // 1 or none keeps the initialize values.
        if (!instantStarted && startEpisode <= 1 && (dramaInfo?.watchEpisodeNumber ?: 0) > 1) {
            progressMs = (dramaInfo?.watchProgress ?: 0) * 1000L
            startEpisode = dramaInfo?.watchEpisodeNumber ?: 1
        }

        // The detail response carries the whole episode list, so the item is marked with every
        // episode loaded.
        val dramaItem = DramaItem(dramaInfo, startEpisode).apply {
            this.episodeVideoItems = videoItems
            this.episodesAllLoaded = true
        }

        // detailApiSuccess is true only for a non-empty list. retryPlayLoadForErrorNet reads it to
        // decide whether to reload.
        _uiState.value = currentState.copy(
            isLoadingDrama = false,
            dramaItem = dramaItem,
            detailApiSuccess = videoItems.isNotEmpty()
        )

        // Step 3: 发射事件
        val items = tagItems(videoItems.toMutableList())
        // When this load came from retryPlayLoadForErrorNet, ClearItems goes out before SetItems.
        // The flag is consumed here so later loads do not clear the list.
        if (isRetryForErrorNet) {
            isRetryForErrorNet = false
            _uiEvent.tryEmit(DramaDetailUiEvent.ClearItems)
        }
        _uiEvent.tryEmit(DramaDetailUiEvent.SetItems(items, clearCurrent = false))
        // 起始进度有变化时更新
        if (progressMs != currentState.startProgress) {
            // Written after SetItems, and only when the server resume point changed the start
            // progress.
            _uiState.value = _uiState.value.copy(startProgress = progressMs)
        }
        if (startEpisode >= 1) {
            // Skipped only when initialize gave an episode number of 0 or less and no resume point
            // replaced it.
            _uiEvent.tryEmit(DramaDetailUiEvent.SetCurrentEpisode(startEpisode))
        }
        // The view receives events in emission order: list, current episode, EpisodeChanged,
        // optional selector, then PlayAfterLoad.
        _uiEvent.tryEmit(DramaDetailUiEvent.EpisodeChanged(dramaItem))
        // 首次进入时自动打开选集面板
        if (autoOpenEpisodeSelector) {
            // Cleared before emitting, so only the first successful load opens the episode
            // selector.
            autoOpenEpisodeSelector = false
            _uiEvent.tryEmit(DramaDetailUiEvent.AutoOpenEpisodeSelector(dramaItem))
        }

        // Step 4: 数据就绪后通知发起播放
        _uiEvent.tryEmit(DramaDetailUiEvent.PlayAfterLoad)
    }

    /**
     * Set by retryPlayLoadForErrorNet. It is consumed by the next successful detail load or
     * cleared by the next failure.
     */
    private var isRetryForErrorNet = false

    /**
     * 处理剧集数据请求失败
     */
    private fun processDramaError(error: Throwable) {
        // A failure clears the retry flag, so a later normal success does not emit ClearItems.
        isRetryForErrorNet = false
        _uiState.value = _uiState.value.copy(isLoadingDrama = false)
        if (autoJump) {
            // Only autoJump entries get an error event. Other entries only lose the loading flag.
            _uiEvent.tryEmit(DramaDetailUiEvent.ShowChannelLoadError)
        }
    }

    /**
     * 处理推荐流数据请求成功
     */
    private fun processRecommendSuccess(page: Page<Item>) {
        // A page with a null list counts as empty, but it is still recorded in the book below.
        val videoItems = page.list ?: emptyList()
        // Seeding happens before filtering, so items of the current drama that get removed below
        // still update the repository.
        seedRepositoryFromItems(videoItems)

        // 客户端过滤：移除与当前剧集相同的推荐内容
        val dramaId = _uiState.value.dramaId
        // Removes video items whose drama id equals the current detail drama. Non-video items,
        // such as ads, are kept.
        val filteredItems = videoItems.filter { item ->
            if (item is VideoItem) {
                val episodeVideo = BaseVideo.get(item) as EpisodeVideo?
                !TextUtils.equals(if (episodeVideo != null) EpisodeVideo.getDramaId(episodeVideo) else null, dramaId)
            } else {
                true
            }
        }
        L.d(TAG, "loadRecommend", "filtered",
            "before=${videoItems.size}",
            "after=${filteredItems.size}",
            "removedCurrentDrama=${videoItems.size - filteredItems.size}"
        )

        if (!recommendPageLoaded) {
            // The first success after a reset starts the book with firstPage, and later pages are
            // added. The flag is reset by initialize when switching drama and by a forced channel
            // retry.
            recommendBook.firstPage(page)
            recommendPageLoaded = true
        } else {
            recommendBook.addPage(page)
        }

        // recommendLoaded becomes true even when filtering removed every item.
        _uiState.value = _uiState.value.copy(isLoadingRecommend = false, recommendLoaded = true)

        // A fully filtered page emits no list event, but the book has already advanced past it.
        if (filteredItems.isNotEmpty()) {
            val taggedItems = tagItems(filteredItems.toMutableList())

            // 推荐流数据标记 itemType=2，UI 层据此判断是否显示推荐文案
            if (isChannelPage) {
                taggedItems.forEach { item ->
                    if (item is VideoItem) {
                        // Only channel page items get itemType 2; detail page recommendations keep
                        // their type.
                        item.setItemType(2)
                    }
                }
            }

            if (isChannelPage && page.currentPage == 1) {
                // On the channel page, page 1 replaces the list and starts playback. Every other
                // page, and every page on a detail page, is appended after the existing items.
                _uiEvent.tryEmit(DramaDetailUiEvent.SetItems(taggedItems, clearCurrent = false))
                _uiEvent.tryEmit(DramaDetailUiEvent.PlayAfterLoad)
            } else {
                _uiEvent.tryEmit(DramaDetailUiEvent.AppendItems(taggedItems))
            }
        }

        if (!recommendBook.hasMore()) {
            // Also emitted after an empty or fully filtered last page, so the view stops asking
            // for more.
            _uiEvent.tryEmit(DramaDetailUiEvent.FinishLoadingMore)
        }
    }

    /**
     * 处理推荐流数据请求失败
     */
    private fun processRecommendError(error: Throwable) {
        _uiState.value = _uiState.value.copy(isLoadingRecommend = false)

        if (isChannelPage && !recommendPageLoaded) {
            // Only a channel page that has never loaded a page shows an error. Later page failures
            // only clear the loading flag.
            _uiEvent.tryEmit(DramaDetailUiEvent.ShowChannelLoadError)
        }
    }

    // ==================== 公共方法 ====================

    /**
     * 初始化ViewModel数据
     */
    fun initData() {
        val currentState = _uiState.value
        // A restored list waits for the view to consume it, and no request is sent for it.
        if (pendingRestoredItems?.isNotEmpty() == true) {
            L.d(TAG, "initData", "has pendingRestoredState, wait for signalViewReady")
            return
        }
        if (isChannelPage) {
            // Channel pages load through onChannelPageResumed, not through this method.
            return
        }
        val dramaId = currentState.dramaId
        if (dramaId.isEmpty()) {
            return
        }
        // Instant play runs first, so its placeholder list and PlayAfterLoad are emitted before
        // the detail request even starts.
        tryInstantPlay()
        _dramaLoadTrigger.tryEmit(dramaId)
    }

    /**
     * 统一初始化入口
     * 直接通过参数写入所有状态
     *
     * @param playInfo DramaPlayInfo 快照（含完整剧集信息、轨道数据、进度等）
     * @param autoOpenSelector 是否自动打开选集面板（首次进入时 true）
     * @param isChannelPage 是否频道页模式（推荐流 tab）
     */
    fun initialize(playInfo: DramaPlayInfo, autoOpenSelector: Boolean = false, isChannelPage: Boolean = false) {
        // These three fields are written before the skip check below, so even a repeated call for
        // the same drama updates them.
        this.isChannelPage = isChannelPage
        this.autoJump = playInfo.autoJump
        this.fromFeedChannel = playInfo.fromFeedChannel

        val current = _uiState.value
        val newDramaId = playInfo.dramaId ?: ""
        val hasVid = !playInfo.currentVid.isNullOrEmpty()
        val hasTracks = !playInfo.tracks.isNullOrEmpty()
        L.d(TAG, "initialize",
            "inputDramaId=$newDramaId",
            "inputEpisode=${playInfo.currentEpisodeNumber}",
            "startProgress=${playInfo.currentProgress}",
            "hasVid=$hasVid",
            "hasTracks=$hasTracks",
            "currentDramaId=${current.dramaId}",
            "currentHasDramaItem=${current.dramaItem != null}",
            "vm=${System.identityHashCode(this)}")

        // 同一 dramaId 且已有数据 → 跳过，保留进度
        if (current.dramaId == newDramaId && current.dramaItem != null) {
            // autoOpenEpisodeSelector, instantPlayInfo and the whole UI state stay untouched on
            // this path.
            L.d(TAG, "initialize", "skip - same drama already loaded")
            return
        }
        this.autoOpenEpisodeSelector = autoOpenSelector

        // 设置秒开数据
        instantPlayInfo = playInfo
        // 切换 dramaId 时取消旧请求，避免竞态覆盖新请求
        if (current.dramaId != newDramaId) {
            // Both requests are cancelled, and isLoadingMore is cleared so the next trigger is not
            // filtered out. Recommendation paging and the slide count restart.
            remoteApi.cancel()
            recommendApi.cancel()
            isLoadingMore = false
            recommendPageLoaded = false
            slideIndex = 0
        }
        // The whole state is replaced, so dramaItem, detailApiSuccess, speed and the recommend
        // fields go back to defaults. The same drama id without a dramaItem also reaches this
        // line.
        _uiState.value = DramaDetailUiState(
            dramaId = newDramaId,
            startEpisodeNumber = playInfo.currentEpisodeNumber,
            startProgress = playInfo.currentProgress
        )
    }

    /**
     * 加载更多推荐流数据
     * 可从 @MainThread 安全调用，内部通过 SharedFlow 触发加载
     */
    fun loadMore() {
        LOG.D(TAG, "loadMore:" + "加载更多推荐数据流：$isChannelPage")
        // With extraBufferCapacity 1 and no replay, tryEmit fails and the trigger is lost if one
        // is already waiting in the buffer.
        _loadMoreTrigger.tryEmit(Unit)
    }

    /**
     * 秒开快速启动（仅在 initialize 设置了 instantPlayInfo 时执行）
     * 无需等待 API 首响应即可开始播放。
     *
     * 当前集使用完整数据（playUrl/tracks），其余集使用占位数据，
     * 仅需 currentEpisodeNumber + totalEpisodeNumber 即可生成占位列表。
     */
    private fun tryInstantPlay() {
        // Requires a snapshot from initialize, a current vid and a positive total episode count;
        // otherwise nothing is emitted and state is unchanged.
        val instant = instantPlayInfo ?: return
        if (instant.currentVid.isNullOrEmpty()) return
        val currentState = _uiState.value
        val totalEpisodes = instant.totalEpisodeNumber
        if (totalEpisodes <= 0) return

        // This is a zero-based slot. Example: total 3 and current episode 2 give [placeholder 1,
        // full 2, placeholder 3]. A current episode outside 1..total leaves every slot a
        // placeholder.
        val targetIndex = instant.currentEpisodeNumber - 1

        // 按 totalEpisodes 生成完整数量的 EpisodeVideo 列表，建立 1~N 的连号
        val rawList = ArrayList<EpisodeVideo>(totalEpisodes)
        for (i in 0 until totalEpisodes) {
            val episodeNumber = i + 1
            if (i == targetIndex) {
                rawList.add(instant.toEpisodeVideo())
            } else {
                rawList.add(instant.buildPlaceholderEpisodeVideo(episodeNumber))
            }
        }

        // 转换为 Item 列表并打标签、同步进度
        val allItems = BaseVideo.toItems(rawList) ?: return
        val items = tagItems(allItems.toMutableList())
        L.d(this, "tryInstantPlay",
            "秒开数据",
            "生成的数据列表大小：${items.size}")
        // instantPlayStarted is written before the empty and autoJump checks. So
        // processDramaSuccess skips the server resume point even when nothing was emitted here.
        _uiState.value = currentState.copy(
            startEpisodeNumber = instant.currentEpisodeNumber,
            startProgress = instant.currentProgress,
            instantPlayStarted = true
        )
        if (items.size == 0) return
        // For autoJump entries only the state is recorded. The list and playback wait for the
        // detail response.
        if (instant.autoJump) return

        // 设置列表与当前集后立即开始播放
        _uiEvent.tryEmit(DramaDetailUiEvent.SetItems(items, clearCurrent = false))
        _uiEvent.tryEmit(DramaDetailUiEvent.SetCurrentEpisode(instant.currentEpisodeNumber))
        _uiEvent.tryEmit(DramaDetailUiEvent.PlayAfterLoad)

        L.d(TAG, "tryInstantPlay", "started",
            "totalSlots=$totalEpisodes",
            "targetPosition=$targetIndex",
            "ep=${instant.currentEpisodeNumber}",
            "vid=${instant.currentVid}",
            "progress=${instant.currentProgress}",
            "hasTracks=${!instant.tracks.isNullOrEmpty()}"
        )
    }

    // ==================== 数据一致性 ====================

    /**
     * 从详情/推荐流数据播种 Repository
     */
    private fun seedRepository(dramaInfo: DramaInfo?, items: List<Item>) {
        // Collect state is written only for a non-empty drama id.
        if (dramaInfo != null && !dramaInfo.dramaId.isNullOrEmpty()) {
            DramaStateRepository.updateCollectState(
                dramaInfo.dramaId, dramaInfo.collected, dramaInfo.collectCount
            )
        }
        seedRepositoryFromItems(items)
    }

    /**
     * For each episode item, like state is keyed by drama id plus episode number and collect state
     * by drama id. Episodes of the same drama write collect state repeatedly, and the last one
     * wins.
     */
    private fun seedRepositoryFromItems(items: List<Item>) {
        for (item in items) {
            if (item !is VideoItem) continue
            val ep = (BaseVideo.get(item) as EpisodeVideo?) ?: continue
            // 提取点赞状态
            val likeGroupId = buildLikeGroupId(ep)
            if (!likeGroupId.isNullOrEmpty()) {
                DramaStateRepository.updateLikeState(likeGroupId, ep.liked, ep.likeCount)
            }
            // 提取收藏状态
            val dramaInfo = EpisodeVideo.getDramaInfo(ep)
            if (dramaInfo != null && !dramaInfo.dramaId.isNullOrEmpty()) {
                DramaStateRepository.updateCollectState(
                    dramaInfo.dramaId, dramaInfo.collected, dramaInfo.collectCount
                )
            }
        }
    }

    /**
     * 上报剧集观看进度
     */
    fun uploadDramaProgress(episodeVideo: EpisodeVideo?, watchProgress: Int) {
        // A null episode reports empty strings, and the episode number comes from
        // getEpisodeNumber(null).
        val episodeDramaId = EpisodeVideo.getDramaId(episodeVideo) ?: ""
        val episodeVid = episodeVideo?.vid?.toString() ?: ""
        val episodeNumber = EpisodeVideo.getEpisodeNumber(episodeVideo)
        val episodeTitle = EpisodeVideo.getDramaTitle(episodeVideo) ?: ""
        // The returned container replaces the stored one, and cancelReportRequest cancels that
        // stored one.
        reportHttpChannel = DramaRecordReport.report(episodeDramaId, episodeVid, episodeNumber, episodeTitle, watchProgress)
    }

    fun setAdPosManager(manager: IAdPosManager?) {
        adPosManager = manager
    }

    // ==================== 事件处理方法 ====================

    /**
     * 分辨率菜单入口
     */
    fun onQualityChanged(qualityRes: Int) {
        _uiEvent.tryEmit(DramaDetailUiEvent.QualityChanged(qualityRes))
    }

    /**
     * 倍速菜单入口
     */
    fun onSpeedChanged(speed: Float) {
        // Speed is kept in state and also sent as an event. Quality is only sent as an event.
        _uiState.value = _uiState.value.copy(speed = speed)
        _uiEvent.tryEmit(DramaDetailUiEvent.SpeedChanged(speed))
    }

    /**
     * 更多面板隐藏，恢复控件显示
     */
    fun onMoreDialogDismissed() {
        _uiEvent.tryEmit(DramaDetailUiEvent.MoreDialogDismissed)
    }

    /**
     * 页面选中的 Item 变化时更新主剧/推荐剧的焦点状态
     */
    fun onPageSelected(item: Item?) {
        // Non-video items, such as ads, return without touching state.
        val videoItem = when (item) {
            is VideoItem -> item
            else -> return
        }
        val newEpisodeVideo = (BaseVideo.get(videoItem) as EpisodeVideo?) ?: return
        val currentEpisodeNumber = EpisodeVideo.getEpisodeNumber(newEpisodeVideo)
        val currentState = _uiState.value

        // 无 VID 时只同步起始集数
        if (TextUtils.isEmpty(newEpisodeVideo.vid)) {
            // startEpisodeNumber is written first. The next line copies from _uiState.value and
            // not from currentState, so this write is kept.
            _uiState.value = currentState.copy(startEpisodeNumber = currentEpisodeNumber)
        }
        _uiState.value = _uiState.value.copy(currentEpisodeIndex = currentEpisodeNumber, videoDatasource = newEpisodeVideo.vid)

        // 切换到主剧
        if (EpisodeVideo.isPrimaryEpisode(newEpisodeVideo)) {
            // currentState was read before the writes above. Those writes do not touch dramaItem
            // or currentItemIsRecommend, so the values read here are still current.
            val dramaItem = currentState.dramaItem ?: return
            dramaItem.currentItem = videoItem
            // PrimaryDramaFocused fires only on a switch from a recommended drama back to the
            // primary one. EpisodeChanged fires on every primary selection.
            if (currentState.currentItemIsRecommend) {
                _uiState.value = _uiState.value.copy(
                    currentItemIsRecommend = false,
                    recommendDramaId = "",
                    recommendDramaTitle = ""
                )
                _uiEvent.tryEmit(DramaDetailUiEvent.PrimaryDramaFocused)
            }
            _uiEvent.tryEmit(DramaDetailUiEvent.EpisodeChanged(dramaItem))
        } else if (EpisodeVideo.isRecommendEpisode(newEpisodeVideo)) {
            // 切换到推荐剧
            val recommendDramaId = EpisodeVideo.getDramaId(newEpisodeVideo) ?: ""
            // An episode that is neither primary nor recommended only updates the episode index
            // and vid.
            val recommendDramaTitle = EpisodeVideo.getDramaTitle(newEpisodeVideo) ?: ""
            _uiState.value = _uiState.value.copy(
                currentItemIsRecommend = true,
                recommendDramaId = recommendDramaId,
                recommendDramaTitle = recommendDramaTitle
            )
            _uiEvent.tryEmit(DramaDetailUiEvent.RecommendItemFocused(
                recommendDramaId, recommendDramaTitle, currentEpisodeNumber
            ))
        }
    }

    /**
     * 广告页隐藏时触发，通知广告系统 on_hide，并记录待处理的 dismiss。
     */
    fun onAdPageInvisible(activity: Activity, position: Int, item: Item?) {
        if (item !is DrawADItem) return
        val posManager = adPosManager ?: return
        val adId = item.adId
        // An ad id of 0 means no ad, and nothing is sent or recorded.
        if (adId == 0) return
        val bundle = Bundle().apply {
            putString("transact_command", "on_hide")
            putInt("param_ad_id", adId)
        }
        posManager.transact(bundle, null)
        // Recorded here; the on_hide path itself does not remove the item.
        pendingDismissAdId = adId
        pendingDismissPosition = position
        L.d(TAG, "onAdPageInvisible", "onAdHide", "adId=$adId", "position=$position")
    }

    /**
     * 广告页可见时触发，通知广告系统广告已展示。
     */
    fun onAdPageSelected(activity: Activity, position: Int, item: Item?) {
        val posManager = adPosManager ?: return
        if (item !is DrawADItem) return
        // Called even when the ad id is 0, as long as a manager exists and the item is an ad.
        watchTimeTracker.onPlayPause()
        val adId = item.adId
        if (adId == 0) return
        val bundle = Bundle().apply {
            putInt("param_ad_id", adId)
        }
        posManager.onAdShow(activity, bundle)
        L.d(TAG, "onAdPageSelected", "onAdShow", "adId=$adId")
    }

    /**
     * 广告页被滑走时触发，通知广告系统广告已结束。
     */
    fun onAdPageDismiss(activity: Activity, position: Int, item: Item?) {
        val posManager = adPosManager ?: return
        if (item !is DrawADItem) return
        val adId = item.adId
        // Only a nonzero id is reported, but the position adjustment and the removal event happen
        // for any ad item.
        if (adId != 0) {
            val bundle = Bundle().apply {
                putInt("param_ad_id", adId)
            }
            posManager.onAdDismiss(activity, bundle)
        }
        L.d(TAG, "onAdPageDismiss", "adId=$adId", "position=$position")
        // Set on every dismiss; not read by the other methods of this class.
        skipNextNeedShowAd = true
        // 广告在上一集之前时，删掉它后面的页都前移一位，同步上一集的位置，前移不算一次滑动
        if (position < lastPosition) lastPosition--
        // 通知移除广告项
        _uiEvent.tryEmit(DramaDetailUiEvent.RemoveAdItem(position))
    }

    /**
     * Both values are required. They are cleared before the manager check, so with no manager the
     * pending dismiss is dropped and the method returns false.
     */
    private fun processPendingDismiss(activity: Activity): Boolean {
        val adId = pendingDismissAdId ?: return false
        val position = pendingDismissPosition ?: return false
        pendingDismissAdId = null
        pendingDismissPosition = null
        val posManager = adPosManager ?: return false
        val bundle = Bundle().apply {
            putInt("param_ad_id", adId)
        }
        posManager.onAdDismiss(activity, bundle)
        // 发射 RemoveAdItem 事件通知移除广告项
        _uiEvent.tryEmit(DramaDetailUiEvent.RemoveAdItem(position))
        L.d(TAG, "processPendingDismiss", "adId=$adId", "position=$position")
        return true
    }

    /**
     * 滑动单集素材时调用，用于广告判定
     */
    fun onSlideOneEpisode(activity: Activity, item: Item?, currentPosition: Int, itemCount: Int) {
        val videoItem = when (item) {
            is VideoItem -> item
            else -> return
        }
        val episodeVideo = (BaseVideo.get(videoItem) as EpisodeVideo?) ?: return
        LOG.D(TAG, "滑动剧集")
        val episodeIndex = EpisodeVideo.getEpisodeNumber(episodeVideo)
        // With no manager the method returns before counting, so lastPosition and the counters do
        // not move.
        val posManager = adPosManager ?: return
        // 广告跟在这一集之后，上报的是这一集所属的剧（频道页和推荐剧集不是本页的剧）
        val currentDramaId = EpisodeVideo.getDramaId(episodeVideo) ?: ""
        // Direction comes from comparing this position with the previous one, and an unchanged
        // position counts nothing. lastPosition starts at -1, so the first slide counts forward.
        // Example: positions 0, 1, 2, 1 leave slideIndex at 2.
        if (currentPosition > lastPosition) {
            // Example: lastPosition -1, then positions 0, 1, 2 with a nonzero ad returned at 2.
            // slideIndex and episodesSinceLastAd are sent as 3, then the counter resets to 0,
            // adInsertIndex becomes 1 and InsertAdAt(2, ...) is emitted.
            slideIndex += 1
            episodesSinceLastAd += 1
        } else if (currentPosition < lastPosition) {
            slideIndex -= 1
            episodesSinceLastAd -= 1
        }
        L.d(TAG, "onSlideOneEpisode", "episodesSinceLastAd : $episodesSinceLastAd", "currentPosition = $currentPosition,lastPostion=$lastPosition,slideIndex= $slideIndex")
        lastPosition = currentPosition
        val adParam = Bundle().apply {
            putString("drama_id", currentDramaId)
            putInt("episode_index", episodeIndex)
            putInt("slide_index", slideIndex)
            putLong("watch_time_seconds", watchTimeTracker.getWatchTimeSeconds())
            putInt("episodes_since_last_ad", episodesSinceLastAd)
        }
        // A null result means no ad, and the counters keep their values.
        val adResult = posManager.needShowAd(adParam) ?: return
        val adIds = adResult.getIntegerArrayList("param_ad_id")
        // Only the first returned id is used; a missing or empty list, or a first id of 0, means
        // no ad.
        val adId = adIds?.firstOrNull() ?: 0
        if (adId == 0) return
        episodesSinceLastAd = 0
        adInsertIndex++
        val adItem = DrawADItem(adId, adInsertIndex)
        // 广告插在当前选中剧集之后
        val afterVid = episodeVideo.vid ?: ""
        val afterPos = currentPosition
        _uiEvent.tryEmit(DramaDetailUiEvent.InsertAdAt(afterPos, afterVid, currentDramaId, adItem))
        L.d(TAG, "onSlideOneEpisode", "insertAd", "afterPos=$afterPos", "afterVid=$afterVid", "dramaId=$currentDramaId", "adId=$adId", "slideIndex=$slideIndex")
    }

    /**
     * 选集面板点击剧集
     */
    fun onEpisodeSelected(item: Item) {
        _uiEvent.tryEmit(DramaDetailUiEvent.EpisodeSelected(item))
    }

    /**
     * 选集面板关闭
     */
    fun onEpisodeSelectDialogDismissed() {
        _uiEvent.tryEmit(DramaDetailUiEvent.EpisodeSelectDialogDismissed)
    }

    /**
     * 剧集解锁成功：将解锁后的 EpisodeVideo 转换为 VideoItem 并更新到剧集列表。
     */
    fun onEpisodeUnlocked(unlockedEpisode: EpisodeVideo) {
        // Tagged and synced the same way tagItems does it for a full list.
        val unlockedItem = BaseVideo.toVideoItem(unlockedEpisode) ?: return
        // 标记 + 同步进度（与首次载入一致）
        VideoItem.tag(unlockedItem, PlayScene.map(1), null)
        VideoItem.syncProgress(unlockedItem, true)
        val dramaItem = _uiState.value.dramaItem ?: return
        val dramaInfo = dramaItem.dramaInfo ?: return
        val existingItems = dramaItem.episodeVideoItems ?: return
        // An unlock from another drama is ignored after its item has been built.
        if (!TextUtils.equals(dramaInfo.dramaId, EpisodeVideo.getDramaId(unlockedEpisode))) return
        // 替换 existingItems 中对应位置的 item
        for (i in existingItems.indices) {
            // The first matching item is replaced inside the drama item's own list, so later reads
            // of episodeVideoItems see the unlocked version.
            if (ItemHelper.comparator().compare(existingItems[i], unlockedItem)) {
                existingItems[i] = unlockedItem
                break
            }
        }
        // 同步更新 currentItem
        if (ItemHelper.comparator().compare(dramaItem.currentItem, unlockedItem)) {
            // currentItem and lastUnlockedItem change only when the unlocked item is the current
            // one.
            dramaItem.currentItem = unlockedItem
            dramaItem.lastUnlockedItem = unlockedItem
        }
        // The position is sent as -1 rather than an index.
        _uiEvent.tryEmit(DramaDetailUiEvent.EpisodeUnlocked(unlockedItem, -1))
    }

    // ==================== 回放机制 ====================

    /**
     * 恢复保存的详情流 + 推荐流状态
     * @return true 表示已恢复状态
     */
    fun restoreFromSavedState(bundle: Bundle?): Boolean {
        if (bundle == null) return false
        // The safe cast yields null when the key is missing or holds another type, and the method
        // then returns false.
        val savedItems = bundle.getSerializable("drama_detail_items") as? ArrayList<Item>
        if (savedItems.isNullOrEmpty()) return false

        // The saved channel flag overrides the value from initialize.
        isChannelPage = bundle.getBoolean("drama_detail_is_channel_page", false)
        val position = bundle.getInt("drama_detail_position", 0)

        pendingRestoredItems = savedItems
        // 数据已恢复，标记加载流程已触发，阻止自动请求
        channelPageLoadTriggered = savedItems.isNotEmpty()
        // Example: 5 saved items with a saved position 9 give 4, and a negative position gives 0.
        pendingRestoredPosition = position.coerceIn(0, (savedItems.size - 1))

        if (bundle.getBoolean("drama_detail_recommend_page_loaded", false)) {
            recommendPageLoaded = true
            val hasMore = bundle.getBoolean("drama_detail_recommend_has_more", false)
            val nextPageIndex = bundle.getInt("drama_detail_recommend_next_page_index", 1)
            // nextPageIndex is currentPageIndex+1; convert back to currentPageIndex
            val currentPage = (nextPageIndex - 1).coerceAtLeast(0)
            // 用指定数量的占位 item 恢复推荐流 Book 状态（确保 hasMore() 正确返回）
            val placeholders = if (hasMore) {
                // These placeholders only rebuild the book's paging state. The restored list shown
                // to the user comes from drama_detail_items.
                ArrayList(List(RECOMMEND_PAGE_SIZE) { i ->
                    VideoItem.createEmptyItem("dummy_$i", 0L, null, null) as Item
                })
            } else emptyList()
            val dummyPage = Page(placeholders, currentPage, if (hasMore) nextPageIndex else 0)
            recommendBook.firstPage(dummyPage)
            // With no more pages the book is ended, matching the saved hasMore false.
            if (!hasMore) recommendBook.end()
            L.d(TAG, "restoreFromSavedState", "recommend restored",
                "pageLoaded=true", "hasMore=$hasMore", "nextPageIndex=$nextPageIndex")
        }

        return true
    }

    /**
     * 频道页模式下首次触发加载
     * 频道页只发送一次数据请求。
     */
    fun onChannelPageResumed() {
        // Runs once per instance. A restore with items or a retryChannelLoad call sets the guard,
        // so this method then sends nothing.
        if (!isChannelPage) return
        if (channelPageLoadTriggered) return
        channelPageLoadTriggered = true
        _loadMoreTrigger.tryEmit(Unit)
    }

    /**
     * 获取当前剧集数据
     */
    fun getCurrentDramaItem(): DramaItem? = _uiState.value.dramaItem

    /**
     * 获取待恢复的列表状态（一次性消费，返回后清空）
     */
    fun getAndClearRestoredState(): Pair<ArrayList<Item>, Int>? {
        // One-shot: a second call returns null. initData keeps returning early until this has been
        // called.
        val items = pendingRestoredItems
        if (items.isNullOrEmpty()) return null
        val position = pendingRestoredPosition
        pendingRestoredItems = null
        pendingRestoredPosition = 0
        L.d(TAG, "getAndClearRestoredState", "items=${items.size}", "position=$position")
        return Pair(items, position)
    }

    /**
     * 获取推荐流的分页状态，供保存状态时存储 Bundle 使用。
     * @return Triple(pageLoaded, hasMore, nextPageIndex) 或 null（未加载）
     */
    fun getRecommendPaginationState(): Triple<Boolean, Boolean, Int>? {
        // The first value is always true when a triple is returned. The third is 0 when no more
        // pages exist, which restoreFromSavedState reads as its saved nextPageIndex.
        if (!recommendPageLoaded) return null
        return Triple(recommendPageLoaded,
            recommendBook.hasMore(),
            if (recommendBook.hasMore()) recommendBook.nextPageIndex() else 0)
    }

    /**
     * 选集面板重新加载当前剧集数据
     */
    fun reloadDramaForEpisodeSelect() {
        // Unlike retryPlayLoad, this also runs on a channel page, and it never calls
        // tryInstantPlay.
        val dramaId = _uiState.value.dramaId
        if (dramaId.isEmpty()) return
        _dramaLoadTrigger.tryEmit(dramaId)
    }

    /**
     * 重新获取播放入口数据
     * 详情页模式下使用 dramaId 重新加载剧集信息；频道页模式下不处理。
     */
    fun retryPlayLoad() {
        if (isChannelPage) return
        val dramaId = uiState.value.dramaId
        if (dramaId.isEmpty()) return
        _dramaLoadTrigger.tryEmit(dramaId)
    }

    /**
     * 出现网络/服务端错误后重新请求剧集信息
     *
     * @param mustRefresh false：只有在详情请求未成功的情况下才重新请求
     *                    true： 无论如何都要重新请求以保证数据正确性
     */
    fun retryPlayLoadForErrorNet(mustRefresh: Boolean) {
        if (!isChannelPage) {
            // 详情页的场景才有这个逻辑
            val dramaId = uiState.value.dramaId
            // Skipped when the last detail load returned items, unless mustRefresh is true.
            if (this.uiState.value.detailApiSuccess && !mustRefresh) {
                return
            }
            // processDramaSuccess reads this flag and clears the old list before setting the new
            // one.
            isRetryForErrorNet = true
            _dramaLoadTrigger.tryEmit(dramaId)
        } else if (mustRefresh) {
            // 推荐页，如果强制重试，重新加载
            recommendPageLoaded = false
            // Resetting the flag makes the next success call firstPage again. If the server
            // returns page 1, the channel list is replaced rather than appended.
            retryChannelLoad()
        }
    }

    /**
     * 重新获取推荐流数据（频道页重试）
     */
    fun retryChannelLoad() {
        // Sets the guard so that a later onChannelPageResumed does not send a second request.
        if (!isChannelPage) return
        channelPageLoadTriggered = true
        _loadMoreTrigger.tryEmit(Unit)
    }

    /**
     * Cancels both requests and all repository work, drops the ad manager and removes this
     * instance from the active list.
     */
    override fun onCleared() {
        L.d(TAG, "onCleared", "vm=${System.identityHashCode(this)}", "dramaId=${_uiState.value.dramaId}")
        super.onCleared()
        remoteApi.cancel()
        recommendApi.cancel()
        DramaStateRepository.cancelAll()
        adPosManager = null
        instanceStack.remove(this)
    }

    fun activate() {
        // Removing before adding keeps each instance in the list at most once, with the latest one
        // last.
        instanceStack.remove(this)
        instanceStack.addLast(this)
    }

    // ==================== 事件分发辅助 ====================

    /**
     * 消费待处理的推荐流跳转剧集并清空缓存
     * @return 待跳转的剧集，null表示无待处理跳转
     */
    fun consumePendingEpisode(): Item? {
        // One-shot: the stored episode is cleared, so a second call returns null.
        val episode = pendingEpisode
        pendingEpisode = null
        return episode
    }

    // ==================== 内部方法 ====================

    /**
     * 为 Item 列表中的视频项打标签并同步进度
     */
    private fun tagItems(items: MutableList<Item>): MutableList<Item> {
        // The video items inside the list are tagged and synced in place, and the same list is
        // returned.
        val videoItems = VideoItem.findVideoItems(items)
        VideoItem.tag(videoItems, PlayScene.map(1), null)
        VideoItem.syncProgress(videoItems, true)
        return items
    }

    private fun cancelReportRequest() {
        val container = reportHttpChannel
        // Does nothing when no report container is stored.
        if (container == null) {
            return
        }
        container.cancel()
        reportHttpChannel = null
    }
}
