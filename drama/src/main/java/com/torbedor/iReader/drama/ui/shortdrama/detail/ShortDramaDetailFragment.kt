/*
 * Shows one short drama's detail page: a header with cover, title, tags and description, an
 * episode row with a row of page ranges above it, a three-column grid of recommended dramas, and
 * buttons to collect the drama, continue playing it or open the drama channel. onCreate creates
 * and initialises the view model. onViewCreated builds the views and listeners, starts collecting
 * three flows (handled by handleEvent, collectionEvent and bitmapEvent), then starts the load.
 * stateLayout covers the content with a loading view until the first result; success removes it,
 * and an error fills it with a view that retries the load. The view model keeps the current
 * episode number and the selected state of both rows; the fragment asks it for updated lists and
 * pushes them into the adapters. A local broadcast from the player keeps the selected episode and
 * the matching recommendation card in step with playback.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.base.BaseFragmentBase
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.MultiTypeAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.torbedor.component.ui.resource.IdentifierUtil
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoActivityResultContract
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaChannelFactory
import com.torbedor.iReader.drama.ui.shortdrama.clickShortDramaDetailContent
import com.torbedor.iReader.drama.ui.shortdrama.enterShortDramaDetailPage
import com.torbedor.iReader.drama.ui.shortdrama.getShapeRoundBg
import com.torbedor.iReader.drama.ui.shortdrama.removeView
import com.torbedor.iReader.drama.ui.shortdrama.detail.adapter.EpisodeAdapter
import com.torbedor.iReader.drama.ui.shortdrama.detail.adapter.GatherAdapter
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.DramaDetailInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaBitmapUiState
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaCollectionUiState
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailUiState
import com.torbedor.iReader.drama.ui.shortdrama.detail.viewmodel.ShortDramaDetailViewModel
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.drama.ui.view.ExpandableTextViewLayout
import com.torbedor.iReader.drama.ui.view.FirstLoadingLayout
import com.torbedor.iReader.drama.ui.view.GradientAlphaImageView
import com.torbedor.iReader.drama.ui.view.InnerHorizontalRecyclerView
import com.torbedor.iReader.drama.ui.view.SingleLineFlowLayout
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.theme.loader.ThemeManager
import com.torbedor.iReader.tools.Util
import kotlinx.coroutines.launch

class ShortDramaDetailFragment : BaseFragmentBase() {

    /** 中心标题，随滑动渐显 */
    private lateinit var centerTitle: TextView

    /** 更多（选集分页）recyclerView */
    private lateinit var gatherRecyclerView: InnerHorizontalRecyclerView
    /**
     * Page-range labels; every list it shows comes from the view model, which decides which range
     * is selected.
     */
    private lateinit var gatherAdapter: GatherAdapter

    /** 选集 */
    private lateinit var episodeRecyclerView: InnerHorizontalRecyclerView
    /**
     * The handlers below treat list index i as episode i + 1.
     */
    private lateinit var episodeAdapter: EpisodeAdapter

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var titleBar: FrameLayout
    private lateinit var ivBlur: GradientAlphaImageView
    /**
     * Nullable and made on demand; a retry sets it back to null, and onConfigurationChanged checks
     * it to decide whether to reapply the error-state colours.
     */
    private var errorLayout: ErrorLayout? = null
    /**
     * Made once by getFirstLoadingView and reused for the first load and for every retry.
     */
    private var firstLoading: FirstLoadingLayout? = null

    /** 推荐 */
    private lateinit var recommendRecyclerView: RecyclerView
    private lateinit var multiTypeAdapter: MultiTypeAdapter

    private lateinit var ivBack: ImageView
    private lateinit var container: FrameLayout
    private lateinit var cover: ShapeableImageView
    private lateinit var coverBg: View
    private lateinit var tvTitle: TextView
    private lateinit var tvCollection: TextView
    private lateinit var singleLineFlowLayout: SingleLineFlowLayout
    private lateinit var tvComplete: TextView
    private lateinit var expandTvDesc: ExpandableTextViewLayout
    private lateinit var btCollection: TextView
    private lateinit var tvContinuePlay: TextView

    private lateinit var stateLayout: FrameLayout

    /**
     * Read from ThemeManager in onViewCreated and on each configuration change; it picks the back
     * icon only in the error state.
     */
    private var darkTheme : Boolean = false

    /**
     * Scroll distance, in pixels, over which the centre title fades from alpha 0 to 1; computed
     * once per instance from 100dp.
     */
    private val maxScrollHeight : Float = Util.dipToPixel2(100).toFloat()

    /**
     * Set in onCreate so every view callback can use it; reading it before then throws, since it
     * is lateinit.
     */
    lateinit var viewModel : ShortDramaDetailViewModel

    companion object{

        /**
         * 短剧的id
         */
        const val KEY_DRAMA_ID = "dramaId"
        /**
         * 集数
         */
        const val KEY_EPISODE_NUM = "episodeNum"

        /**
         * 源短剧id（用于判断是否为当前播放的剧集）
         */
        const val KEY_SOURCE_DRAMA_ID = "sourceDramaId"

        const val KEY_URL = "url"
        fun newInstance() = ShortDramaDetailFragment()

        /**
         * 跳转短剧详情
         */
        @JvmStatic
        fun openDramaDetail(dramaId: String, episodeNum: Int, sourceDramaId: String = "") {
            // The drama id and episode number go in the route's query string, while the optional
            // source id goes in the bundle along with a flag asking for a new activity.
            val url = "plugin://pluginwebdiff_drama/ShortDramaDetailFragment?$KEY_DRAMA_ID=${dramaId}&$KEY_EPISODE_NUM=${episodeNum}"
            val curAct = PluginRely.getCurrActivity()
            val bundle = Bundle()
            bundle.putBoolean("newActivity", true)
            // An empty source id is not stored; the continue-play click compares the stored source
            // id with the drama id to choose between opening a player and returning to the caller.
            if (sourceDramaId.isNotEmpty()) {
                bundle.putString(KEY_SOURCE_DRAMA_ID, sourceDramaId)
            }
            PluginRely.startActivityOrFragment(curAct, url, bundle)
        }
    }

    /**
     * Keeps the receiver from being registered or unregistered twice.
     */
    private var mRegistered = false

    /**
     * Handles the player's continue-play callback; it is registered in onViewCreated and removed
     * only in onDestroy, so it can also fire while the page is stopped.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                /**
                 * 继续播放回调
                 */
                "CALLBACK_FEED_CONTINUE_PLAY" -> {
                    // If the output, its current item or the drama id is missing, handling ends
                    // silently.
                    val output = DramaDetailVideoActivityResultContract.parseOutput(intent) ?: return
                    val dramaItem = output.currentDramaItem ?: return

                    val dramaId = dramaItem.dramaInfo?.dramaId ?: return
                    val episodeNumber = dramaItem.currentEpisodeNumber
                    val videoItem = dramaItem.currentItem
                    // Only a VideoItem can give an episode video; any other item leaves it null.
                    val episodeVideo = if (videoItem is VideoItem) BaseVideo.get(videoItem) as EpisodeVideo? else null
                    // Only a broadcast for the drama on this page moves the selection. The episode
                    // number prefers the video's own episode info and falls back to the item's
                    // current number; with no info and a current number of 4, episode 4 is
                    // selected.
                    if (dramaId == viewModel.dramaId) {
                        val episodeNum = episodeVideo?.episodeInfo?.episodeNumber ?: episodeNumber
                        updateCurrentEpisodeDisplay(episodeNum)
                    }
                    // 更新推荐短剧的剧集信息
                    updateRecommendDramaEpisodeInfo(dramaId, episodeNumber, episodeVideo)
                }
            }
        }
    }

    /**
     * Keeps the page-range row in step with the episode row while the user swipes; only the first
     * visible item is used.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            /**
             * 左右滑动时，动态更新选集分页数据
             */
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The first visible index is 0-based, so adding one gives an episode number: index
                // 9 asks about episode 10. A new range list is built only when the view model says
                // the range must change.
                val isUpdate = viewModel.isRefreshGatherSelect(firstVisibleItemPosition + 1)
                if (isUpdate) {
                    val list = viewModel.scrollUpdateGatherSelect(firstVisibleItemPosition + 1)
                    if (list != null) {
                        gatherAdapter.setItems(list)
                    }
                }
            }
        }
    }

    /**
     * 封面主色调
     */
    fun bitmapEvent(bitmapUiState: ShortDramaBitmapUiState) {
        // One case colours the whole container; the other fills the blurred backdrop image.
        when (bitmapUiState) {
            is ShortDramaBitmapUiState.BitmapColor -> container.setBackgroundColor(bitmapUiState.imageColor)
            is ShortDramaBitmapUiState.BlurBitmap -> ivBlur.setImageBitmap(bitmapUiState.blurBitmap)
        }
    }

    /**
     * 收藏
     */
    fun collectionEvent(collectionState: ShortDramaCollectionUiState) {
        when (collectionState) {
            is ShortDramaCollectionUiState.Collection -> {
                // requestCollection is the state that was asked for, so true means the drama is
                // now collected; the selected flag set here is what the next click negates.
                if (collectionState.requestCollection) {
                    btCollection.isSelected = true
                    btCollection.text = "已收藏"
                    btCollection.setTextColor(Color.parseColor("#66FFFFFF"))
                    PluginRely.showToast("收藏成功")
                } else {
                    btCollection.isSelected = false
                    btCollection.text = "收藏"
                    btCollection.setTextColor(Color.parseColor("#DBFFFFFF"))
                    PluginRely.showToast("已取消收藏")
                }
            }
            is ShortDramaCollectionUiState.Error -> PluginRely.showToast("请稍后重试")
        }
    }

    /**
     * Reuses one error view. An existing one is first passed to removeView so it can be added
     * again; otherwise a new one is made with the activity as context.
     */
    private fun getErrorLayout(): ErrorLayout? {
        errorLayout?.also {
            removeView(it)
        } ?: run {
            errorLayout = ErrorLayout(activity)
        }
        // The retry listener is set again on every call. A retry drops the error view, clears the
        // field, shows the loading view in stateLayout and reloads; stateLayout is still attached,
        // because only the success path removes it.
        errorLayout?.setOnErrorClickListener {
            removeView(errorLayout)
            errorLayout = null

            stateLayout.addView(getFirstLoadingView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

            viewModel.loadShortDramaDetailData()
        }
        return errorLayout
    }

    /**
     * Makes the loading view once; later calls pass the existing view to removeView before
     * returning it to be added again.
     */
    private fun getFirstLoadingView(): FirstLoadingLayout? {
        firstLoading?.also {
            removeView(it)
        } ?: run {
            firstLoading = FirstLoadingLayout(activity)
        }
        return firstLoading
    }

    /**
     * Applies a load result. Success removes the loading view and stateLayout itself so the
     * content beneath shows; Error keeps stateLayout and fills it with the error view.
     */
    fun handleEvent(uiState: ShortDramaDetailUiState) {
        when(uiState){
            is ShortDramaDetailUiState.Success -> {
                // Reports the page visit only on success, passing empty strings for a missing name
                // or id.
                enterShortDramaDetailPage(viewModel.dramaName ?: "", viewModel.dramaId ?: "", viewModel.episodeId ?: "", viewModel.episodeNum)

                // On success the back icon is always the white one, whatever the theme; the themed
                // icon is used only in the error state.
                ivBack.setImageResource(R.drawable.ic_short_drama_detail_white_back)

                stateLayout.removeAllViews()
                removeView(stateLayout)

                // 数据加载成功
                gatherAdapter.setItems(uiState.data.numberData.numberRanges)
                episodeAdapter.setItems(uiState.data.numberData.numberInfos)
                // Recommendations are appended to whatever the adapter already holds, not swapped
                // in.
                multiTypeAdapter.appendItems(uiState.data.recommend)

                // 设置短剧详情
                setShortDramaDetail(uiState.data)

                // Posted, so the scroll runs on a later pass of the main thread after the new
                // items are set. For episode 5, list index 4 is scrolled to the left edge; for
                // episodes 1 and 2, the row stays at its start.
                episodeRecyclerView.post {
                    if (viewModel.episodeNum > 2) {
                        // 设置选集列表位置
                        (episodeRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(viewModel.episodeNum - 1, 0)
                    }
                }
            }

            is ShortDramaDetailUiState.Error -> {
                // The error state uses the plain themed background, so the back icon follows the
                // theme: white when dark, black otherwise.
                ivBack.setImageResource(if (darkTheme) R.drawable.ic_short_drama_detail_white_back else
                    R.drawable.ic_short_drama_detail_black_back)
                container.setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"))

                stateLayout.removeAllViews()

                val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                // Uses the same offset as the title bar height in initView, so the error view
                // starts below the bar and the back button stays reachable.
                layoutParams.topMargin = Util.dipToPixel2(56) + if (isImmersive) PluginRely.getStatusBarHeight() else 0
                stateLayout.addView(getErrorLayout(), layoutParams)
            }
        }
    }

    /**
     * Must run after initView, because it uses the adapters, recycler views and buttons created
     * there.
     */
    private fun initListener() {
        // 更多（选集分页）点击监听
        gatherAdapter.setOnItemViewListener(object : GatherAdapter.OnItemViewListener {
            override fun onItemClick(position: Int) {
                // The value from getScrollEpisodeIndex is scrolled to as value - 1, the same shift
                // used for episode numbers elsewhere. A null value skips the scroll, but the range
                // selection is still updated.
                val listIndex = viewModel.getScrollEpisodeIndex(position)
                if (listIndex != null) {
                    (episodeRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(listIndex - 1, 0)
                }
                val list = viewModel.updateGatherSelect(position)
                if (list != null) {
                    gatherAdapter.setItems(list)
                }
            }
        })

        // Removed again in onDestroy.
        episodeRecyclerView.addOnScrollListener(onScrollListener)

        // 选集点击监听
        episodeAdapter.setOnItemViewListener(object : EpisodeAdapter.OnItemViewListener {
            override fun onItemClick(number: Int) {
                // The adapter reports a 0-based index, so index 0 is episode 1. The click is
                // reported with the old episodeNum and the new number as its result, because
                // episodeNum is updated last.
                val position = number + 1
                clickShortDramaDetailContent("episode", viewModel.dramaName ?: "", viewModel.dramaId ?: "", viewModel.episodeId ?: "",
                    viewModel.episodeNum, position.toString())

                val list = viewModel.updateEpisodeSelect(number)
                if (list != null) {
                    episodeAdapter.setItems(list)
                }
                // The range row is rebuilt only when the view model asks for it.
                if (viewModel.isRefreshGatherSelect(position)) {
                    val newList = viewModel.scrollUpdateGatherSelect(position)
                    if (newList != null) {
                        gatherAdapter.setItems(newList)
                    }
                }
                viewModel.episodeNum = position
            }
        })

        /**
         * 上下滑动，滑动的高度 <= 100dp 时，中心标题透明度渐变
         */
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            // A fling past 100dp in one event still ends fully opaque.
            if (scrollY <= maxScrollHeight || centerTitle.alpha < 1f) {
                // If maxScrollHeight is 300px, scrollY 150 gives alpha 0.5 and scrollY 450 is
                // clamped to 1. Once the scroll is past the limit and alpha is already 1, this
                // block is skipped.
                var alpha = scrollY / maxScrollHeight
                if (alpha < 0) alpha = 0f
                if (alpha > 1f) alpha = 1f
                centerTitle.alpha = alpha
            }
        }

        findViewById(R.id.collection).setOnClickListener {
            // Asks for the opposite of the current selected state; the button itself changes only
            // when collectionEvent receives the result.
            val requestCollection = !btCollection.isSelected
            viewModel.requestCollection(requestCollection)
            val result = if (btCollection.isSelected) {
                "已收藏"
            } else {
                "收藏"
            }
            clickShortDramaDetailContent("favorite", viewModel.dramaName ?: "", viewModel.dramaId ?: "", viewModel.episodeId ?: "",
                viewModel.episodeNum, result)
        }

        findViewById(R.id.continue_play).setOnClickListener {
            clickShortDramaDetailContent("resume", viewModel.dramaName ?: "", viewModel.dramaId ?: "", viewModel.episodeId ?: "",
                viewModel.episodeNum)

            // The click is reported before the quick-click check, so a quick repeat is still
            // reported but returns here without acting.
            if (PluginRely.inQuickClick()) return@setOnClickListener

            // 点击继续播放的逻辑：
            // 1. 没有来源短剧（sourceDramaId），或来源短剧不等于当前dramaId，开启Drama页面播放当前短剧
            // 2. 否则（从同一部剧的播放页打开）通知来源页继续播放，并关闭详情页
            val isFromFeed = viewModel.sourceDramaId != viewModel.dramaId
            if (isFromFeed) {
                // 开启Drama页面播放当前短剧
                val playInfo = DramaPlayInfo()
                playInfo.dramaId = viewModel.dramaId ?: ""
                playInfo.dramaTitle = viewModel.dramaName ?: ""
                playInfo.currentEpisodeNumber = viewModel.episodeNum
                DramaDetailVideoFragment.playDrama(playInfo, PluginRely.getCurrActivity(), false,
                    "短剧详情页", "dramadetail", "")
            } else {
                // 通知来源页继续播放，并关闭详情页
                val event = Intent("CALLBACK_SHORT_DETAIL_CONTINUE_PLAY")
                event.putExtra("EPISODE_NUMBLER", viewModel.episodeNum)
                PluginRely.sendLocalBroadCast(event)
                finish()
            }
        }

        // 去短剧频道（书城短剧频道）
        findViewById(R.id.drama_channel).setOnClickListener {
            clickShortDramaDetailContent("more", viewModel.dramaName ?: "", viewModel.dramaId ?: "", viewModel.episodeId ?: "",
                viewModel.episodeNum)
            PluginRely.jumpToBookStore(requireActivity(), true, "ch_drama")
        }
    }

    /**
     * Binds the views, sizes the title bar and the scroll offset, sets up the three lists and
     * finally covers the content with the loading view.
     */
    private fun initView() {
        container = findViewById(R.id.container) as FrameLayout
        ivBlur = findViewById(R.id.iv_blur) as GradientAlphaImageView
        titleBar = findViewById(R.id.titleBar) as FrameLayout
        ivBack = findViewById(R.id.iv_back) as ImageView
        centerTitle = findViewById(R.id.center_title) as TextView
        ivBack.setOnClickListener { finish() }

        nestedScrollView = findViewById(R.id.scroll_view) as NestedScrollView
        val params = nestedScrollView.layoutParams as FrameLayout.LayoutParams
        // 标题栏高度 根据沉浸式状态动态设置
        val topMargin = Util.dipToPixel2(56) + if (isImmersive) PluginRely.getStatusBarHeight() else 0
        // The title bar gets exactly this height, so the scroll content starts right below it:
        // 56dp, plus the status bar height when the page is immersive.
        params.topMargin = topMargin
        nestedScrollView.layoutParams = params
        titleBar.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, topMargin)

        coverBg = findViewById(R.id.cover_bg)
        cover = findViewById(R.id.cover) as ShapeableImageView
        tvTitle = findViewById(R.id.tv_title) as TextView
        tvCollection = findViewById(R.id.tv_collection) as TextView
        singleLineFlowLayout = findViewById(R.id.ll_tag_layouts) as SingleLineFlowLayout
        tvComplete = findViewById(R.id.tv_complete) as TextView
        expandTvDesc = findViewById(R.id.expand_tv_content_desc) as ExpandableTextViewLayout

        gatherRecyclerView = findViewById(R.id.gather_recyclerview) as InnerHorizontalRecyclerView
        gatherRecyclerView.setIsNeedExtraOperation(true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        gatherRecyclerView.layoutManager = layoutManager
        gatherAdapter = GatherAdapter()
        gatherRecyclerView.adapter = gatherAdapter

        episodeRecyclerView = findViewById(R.id.episode_recyclerview) as InnerHorizontalRecyclerView
        episodeRecyclerView.setIsNeedExtraOperation(true)
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        episodeRecyclerView.layoutManager = manager
        episodeAdapter = EpisodeAdapter()
        episodeRecyclerView.adapter = episodeAdapter

        recommendRecyclerView = findViewById(R.id.recommend_recyclerview) as RecyclerView
        // Recommendations show three per row, with an 8dp spacing decoration; items are built by
        // the channel factory.
        val gridLayoutManager = GridLayoutManager(context, 3)
        val space = Util.dipToPixel(activity, 8)
        recommendRecyclerView.addItemDecoration(GridDividerItemDecoration(space, 0))
        recommendRecyclerView.layoutManager = gridLayoutManager
        multiTypeAdapter = MultiTypeAdapter(ShortDramaChannelFactory())
        recommendRecyclerView.adapter = multiTypeAdapter

        btCollection = findViewById(R.id.bt_collection) as TextView
        tvContinuePlay = findViewById(R.id.tv_continue_play) as TextView

        stateLayout = findViewById(R.id.stata_layout) as FrameLayout

        // The loading view covers the page until handleEvent gets the first result.
        stateLayout.addView(getFirstLoadingView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * Called only from the success branch of handleEvent.
     */
    private fun setShortDramaDetail(data: ShortDramaDetailInfo) {
        val dramaInfo = data.dramaInfo
        // The outline clips the cover to 8dp rounded corners. The thin border foreground is set
        // only on API 23 and up, where View.foreground exists for all views.
        cover.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, Util.dipToPixel2(8).toFloat())
            }
        }
        cover.clipToOutline = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cover.foreground = getShapeRoundBg(Util.dipToPixel2(0.5f), Color.parseColor("#1A000000"), Util.dipToPixel2(8).toFloat(), 0)
        }

        // 封面
        val builder = Glide.with(requireActivity())
            .load(dramaInfo.cover)
            .placeholder(R.drawable.ic_drama_channel_placeholder_small)
            .error(R.drawable.ic_drama_channel_placeholder_small)
            .centerCrop()
        // Glide loads the cover cropped to fill the view and shows the small placeholder both
        // while loading and on failure.
        builder.into(cover)

        coverBg.background = getShapeRoundBg(0, 0, Util.dipToPixel2(8).toFloat(), Color.parseColor("#E6FFFFFF"))

        // 中间标题，默认透明
        centerTitle.text = dramaInfo.dramaTitle
        centerTitle.alpha = 0f

        tvTitle.text = dramaInfo.dramaTitle
        tvCollection.text = dramaInfo.detailChasingContent
        expandTvDesc.setText(dramaInfo.description)
        expandTvDesc.isFocusable = true

        val tags = dramaInfo.contentTag

        // Tags are hidden when null or empty. Otherwise the view model builds the tag views, and
        // nothing is added if the fragment has no context.
        if (tags.isNullOrEmpty()) {
            singleLineFlowLayout.visibility = View.GONE
        } else {
            singleLineFlowLayout.visibility = View.VISIBLE
            context?.let {
                viewModel.addChildView(it, singleLineFlowLayout, dramaInfo.contentTag)
            }
        }

        tvComplete.text = dramaInfo.completeContent

        // 收藏状态
        btCollection.isSelected = dramaInfo.isCollectState
        btCollection.text = dramaInfo.collectionContent

        // Uses the same two colours as collectionEvent, so the loaded state and a later toggle
        // look alike.
        btCollection.setTextColor(Color.parseColor(if (dramaInfo.isCollectState) { "#66FFFFFF" } else { "#DBFFFFFF" }))
    }

    /**
     * Registers once for the continue-play callback; mRegistered makes repeat calls do nothing.
     */
    private fun registerReceiver() {
        if (!mRegistered) {
            val filter = IntentFilter()
            // 继续播放回调
            filter.addAction("CALLBACK_FEED_CONTINUE_PLAY")
            PluginRely.registerReceiverLocalBroadCast(mBroadcastReceiver, filter)
            mRegistered = true
        }
    }

    private fun unregisterReceiver() {
        if (mRegistered) {
            PluginRely.unregisterReceiverLocalBroadCast(mBroadcastReceiver)
            mRegistered = false
        }
    }

    /**
     * 更新当前选集显示（选集、分页标签）
     */
    private fun updateCurrentEpisodeDisplay(episodeNumber: Int) {
        // Stores the number first so the continue-play click starts from it. Episode 7 selects
        // list index 6 and, being above 2, is scrolled to the left edge; episodes 1 and 2 leave
        // the row where it is.
        viewModel.episodeNum = episodeNumber
        // 更新选集选中状态
        val listIndex = episodeNumber - 1
        val list = viewModel.updateEpisodeSelect(listIndex)
        if (list != null) {
            episodeAdapter.setItems(list)
        }
        // 更新分页标签选中状态
        if (viewModel.isRefreshGatherSelect(episodeNumber)) {
            val gatherList = viewModel.scrollUpdateGatherSelect(episodeNumber)
            if (gatherList != null) {
                gatherAdapter.setItems(gatherList)
            }
        }
        // 滚动到对应位置
        if (episodeNumber > 2) {
            (episodeRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(listIndex, 0)
        }
    }

    /**
     * 更新推荐短剧的剧集信息（点赞状态等）
     */
    private fun updateRecommendDramaEpisodeInfo(dramaId: String, episodeNumber: Int, episodeVideo: EpisodeVideo?) {
        // Returns at once if the adapter has no items. Only the first DramaDetailInfo with a
        // matching drama id is touched, and it is redrawn even when the broadcast brought no
        // episode video.
        val items = multiTypeAdapter.items ?: return
        for (i in items.indices) {
            val item = items[i]
            if (item is DramaDetailInfo) {
                val dramaInfo = item.dramaInfo
                if (dramaInfo != null && dramaInfo.dramaId == dramaId) {
                    // 找到对应的推荐短剧，更新剧集信息
                    if (episodeVideo != null) {
                        // The item's first episode is updated in place; with a null or empty list,
                        // a new episode is made and becomes the item's only episode.
                        val episodeInfo = item.episodeList?.takeIf { it.isNotEmpty() }?.get(0)
                            ?: com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo().also {
                                item.episodeList = listOf(it)
                            }
                        // 更新剧集详细信息
                        episodeInfo.apply {
                            // Fields the video lacks keep their old values: a null vid, an empty
                            // cover URL or empty tracks leave the stored ones. The episode number
                            // prefers the video's own info and falls back to the broadcast's
                            // number.
                            vid = episodeVideo.vid ?: vid
                            this.episodeNumber = episodeVideo.episodeInfo?.episodeNumber ?: episodeNumber
                            duration = episodeVideo.duration.toInt()
                            if (!episodeVideo.coverUrl.isNullOrEmpty()) {
                                coverUrl = episodeVideo.coverUrl
                            }
                            likes = episodeVideo.likeCount.toInt()
                            // Liked maps to 1 and not liked to 0.
                            likeState = if (episodeVideo.liked) 1 else 0
                            if (!episodeVideo.tracks.isNullOrEmpty()) {
                                tracks = episodeVideo.tracks
                            }
                        }
                    }
                    // 刷新该项数据
                    multiTypeAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Re-reads the theme. The error-state icon and background are reapplied only while errorLayout
     * exists, because in the success state the back icon does not follow the theme.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        darkTheme = ThemeManager.getInstance().isDarkTheme
        if (errorLayout != null) {
            ivBack.setImageResource(if (darkTheme) R.drawable.ic_short_drama_detail_white_back else
                R.drawable.ic_short_drama_detail_black_back)
            container.setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.short_drama_detail_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from this fragment's own store through the no-argument factory, and
        // it is initialised from the fragment arguments before any view exists.
        viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(ShortDramaDetailViewModel::class.java)
        viewModel.initialize(arguments)
    }

    /**
     * Detaches the scroll listener and the receiver and cancels requests only when the fragment
     * itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        episodeRecyclerView.removeOnScrollListener(onScrollListener)
        unregisterReceiver()
        viewModel.cancelHttpRequest()
    }

    /**
     * Order matters: views and listeners must exist before the collectors call the event handlers,
     * and the load starts last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        darkTheme = ThemeManager.getInstance().isDarkTheme
        initView()
        initListener()
        registerReceiver()
        // 观察ViewModel中的状态
        // The load result is collected for the whole life of the view, from before the first load,
        // so a result that arrives at once or while the page is stopped is not lost.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect { handleEvent(it) } }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; it ends with the view, so a
            // view made again has only its own collectors. Each flow has its own coroutine so one
            // collector never blocks the others.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.collectionState.collect { collectionEvent(it) } }
                launch { viewModel.bitmapState.collect { bitmapEvent(it) } }
            }
        }

        viewModel.loadShortDramaDetailData()
    }

    override fun setSensorPageInfo() {
         // Names this page for page reporting with the same title and id that the continue-play
         // click passes to the player.
         super.setSensorPageInfo("短剧详情页", "dramadetail", "")
    }
}
