/*
 * Hosts one channel tab of a short-drama feed: a two-column staggered grid inside a FrameLayout,
 * with full-screen loading, error and empty overlays swapped in over it. bindData creates a
 * ShortDramaListViewModel, and that view model's listener callbacks switch the overlays and feed
 * items into the adapter through setData. The first items come either from the cached data for
 * this position or from a first network load. The page field is shared by every load path: each
 * successful load advances it, and onLoadMore, onClick and the error retry all request that page.
 * A saved scroll offset is restored once after layout, and handleExposureEvent re-runs attach
 * handling on the visible drama cells.
 */
package com.torbedor.iReader.drama.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.shortdrama.removeView as removeFromParent
import com.torbedor.iReader.drama.ui.shortdrama.channel.adapter.ShortDramaChannelAdapter
import com.torbedor.iReader.drama.ui.shortdrama.channel.item.ItemShortDramaViewHolder
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelListListener
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaListViewModel
import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util

/**
 * Implements the recycler's load-more callback and acts as the footer's click listener; both
 * request the current page as a load-more.
 */
class CustomChannelLayout @SuppressLint("NotifyDataSetChanged") constructor(
    private val curContext: Context,
    private val viewModel: ShortDramaChannelViewModel,
    private val position: Int,
    private val headerView: ScrollHeaderView
)  : FrameLayout(curContext), SuperRecycleView.LoadMoreListener ,
    View.OnClickListener{
    /**
     * The host can reach this recycler directly, and its cacheDy backs getRecycleScrollY.
     */
    var recyclerView = TabLinkageRecycleView(curContext)
    private val loadMoreLayout: LoadMoreLayout = LoadMoreLayout(curContext)
    /**
     * The overlays are created lazily by their getters and then reused, so each exists at most
     * once per layout.
     */
    private var firstLoading: FirstLoadingLayout? = null
    private var errorLayout: ErrorLayout? = null

    private var noneLayout: NoneLayout? = null

    private val multiTypeAdapter : ShortDramaChannelAdapter = ShortDramaChannelAdapter(position,viewModel)
    /**
     * Next page to request, starting at 1. setData increments it after every set or append, and
     * bindData sets it from the cache's currentPage + 1.
     */
    var page = 1

    /**
     * Returns the scroll distance the recycler keeps in cacheDy, not a value computed from item
     * positions.
     */
    fun getRecycleScrollY(): Int {
        return recyclerView.cacheDy
    }

    // Smallest first and largest last visible position over all spans
    private fun findRange(startPos: IntArray, endPos: IntArray): IntArray {
        // With two spans reporting starts [3, 2] and ends [7, 8], the result is [2, 8]; each array
        // needs at least one element.
        var start = startPos[0]
        var end = endPos[0]
        for (i in 1 until startPos.size) {
            if (start > startPos[i]) {
                start = startPos[i]
            }
        }
        for (i in 1 until endPos.size) {
            if (end < endPos[i]) {
                end = endPos[i]
            }
        }
        return intArrayOf(start, end)
    }

    private fun findRangeStaggeredGrid(layoutManager: StaggeredGridLayoutManager): IntArray {
        // One entry per span; a span with no visible item reports RecyclerView.NO_POSITION (-1).
        val startPos = IntArray(layoutManager.spanCount)
        val endPos = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(startPos)
        layoutManager.findLastVisibleItemPositions(endPos)
        return findRange(startPos, endPos)
    }

    /**
     * Returns the reusable error overlay detached from its parent so the caller can add it again.
     * Its retry click removes it, shows the loading overlay and reloads the current page as a
     * first load.
     */
    private fun getErrorLayout() : ErrorLayout? {
        if (errorLayout == null) {
            errorLayout = ErrorLayout(curContext)
        } else {
            // Detaching first matters because ViewGroup.addView throws if the child already has a
            // parent.
            removeFromParent(errorLayout)
        }
        // The listener is reassigned on every call, replacing the previous one.
        errorLayout?.setOnErrorClickListener {
            removeFromParent(getErrorLayout())
            addView(
                getLoadingView(), LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Relies on the lateinit shortDramaListViewModel, so retry requires bindData to have
            // run.
            shortDramaListViewModel.loadShortDramaMoreData(page, false)
        }
        return errorLayout
    }

    /**
     * Same create-once-then-detach pattern as getErrorLayout, so
     * removeFromParent(getLoadingView()) just ensures the loading overlay is off screen.
     */
    private fun getLoadingView() : FirstLoadingLayout? {
        if (firstLoading == null) {
            firstLoading = FirstLoadingLayout(curContext)
        } else {
            removeFromParent(firstLoading)
        }
        return firstLoading
    }

    private fun getNoneLayout() : NoneLayout? {
        if (noneLayout == null) {
            noneLayout = NoneLayout(curContext)

        } else {
            removeFromParent(noneLayout)
        }
        return noneLayout
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSetChanged() {
        // A full refresh during a layout pass makes RecyclerView throw IllegalStateException, so
        // in that case the notify is posted to run after the pass.
        if (recyclerView.isComputingLayout) {
            try {
                recyclerView.post {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                LOG.e(e)
            }
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Assigned in bindData; onLoadMore, onClick and the error retry all dereference it, so
     * bindData must come first.
     */
    private lateinit var shortDramaListViewModel : ShortDramaListViewModel

    /**
     * Callbacks from ShortDramaListViewModel that switch overlays and push data into setData.
     */
    private val shortDramaChannelListListener: ShortDramaChannelListListener = object : ShortDramaChannelListListener{
        override fun onSetItem(item: List<Item>) {
            headerView.visibility = View.VISIBLE
            // Scrolls the header back by its current offset, so a fresh list starts with the
            // header fully shown.
            headerView.scrollBy(0,-headerView.getScrollY())
            setData(item,false)
            removeFromParent(getLoadingView())
        }

        override fun onListError(message: String, isLoadMore: Boolean) {
            // A failed load-more only changes the footer text; a failed first load replaces the
            // loading overlay with the full error overlay.
            if(isLoadMore) {
                showMoreErrorLayout()
            } else {
                removeFromParent(getLoadingView())
                addView(
                    getErrorLayout(), LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        override fun onListEmpty() {
            removeFromParent(getLoadingView())
            addView(
                getNoneLayout(), LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        override fun onListLoading() {
            removeFromParent(getErrorLayout())
            addView(
                getLoadingView(), LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        override fun onAppendItems(items: List<Item>) {
            setData(items,true)
        }

        // Marks the recycler as finished, disables the footer click and switches the footer to the
        // end-of-list message.
        override fun onFinishLoadingMore() {
            recyclerView.setIsNoMoreData(true)
            loadMoreLayout.setOnLoadMoreClickListener(null)
            noMoreData()
        }

    }


    init {
        // Two vertical columns; moving items between spans lets the grid rebalance gaps when item
        // heights differ.
        val staggeredGridLayoutManager : StaggeredGridLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        recyclerView.setLayoutManager(staggeredGridLayoutManager)
        recyclerView.apply {
            // A blank header as tall as the scroll header's scroll height reserves space, so the
            // first row starts below the overlapping header view.
            addHeaderView(FrameLayout(curContext).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerView.getRealHeaderView().getScrollHeight())
            })
            addFooterView(loadMoreLayout)
            setAdapter(this@CustomChannelLayout.multiTypeAdapter)
        }
        addView(
            recyclerView,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Adds 12dp of horizontal margin on each side.
                leftMargin = Util.dipToPixel2(12)
                rightMargin = Util.dipToPixel2(12)
            }
        )
        recyclerView.setLoadMoreListener(this)
        loadMoreLayout.setOnLoadMoreClickListener(this)
        recyclerView.setScrollHeaderView(headerView)

        // Restores a saved offset only for the tab at cacheCurrentPosition, and -1 means none was
        // saved. The scroll is posted so it runs after the first layout, and the saved value is
        // reset so it is applied only once.
        if(position == viewModel.cacheCurrentPosition &&  viewModel.cacheChildRecycleState != -1) {
            recyclerView.post(Runnable {
                recyclerView.scrollBy(0,viewModel.cacheChildRecycleState)
                viewModel.cacheChildRecycleState = -1
            })
        }

    }

    fun bindData(
        label: ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo,
        data: ShortDramaChannelInfo.ShortDramaDataInfo
    ) {
        // A new list view model is created on every bind, keyed by the label id and this layout's
        // position.
        shortDramaListViewModel = ShortDramaListViewModel(label.id,position,viewModel,shortDramaChannelListListener)
        shortDramaListViewModel.initialize()
        val cacheData: ShortDramaChannelInfo.CacheData? =
            data.cacheMap.get(position)
        if (cacheData == null || cacheData.shortPlays.isNullOrEmpty()) {
            page = 1
            // Requests page 1 as a first load, so the result comes back through onSetItem,
            // onListEmpty or onListError.
            post(java.lang.Runnable {
                shortDramaListViewModel.loadShortDramaMoreData(page, false)

            })
        } else {
            removeFromParent(getLoadingView())

            multiTypeAdapter.setItems(cacheData.shortPlays.toList())
            notifyDataSetChanged()
            // A cache already marked finished puts the footer straight into its end-of-list state.
            if (cacheData.isNoMoreData) {
                recyclerView.setIsNoMoreData(true)
                loadMoreLayout.setOnLoadMoreClickListener(null)
                noMoreData()
            }
            // A cached list of four or fewer items that is not finished triggers a load-more after
            // one second. For example, currentPage 2 with 3 items requests page 3.
            if (cacheData.shortPlays.size <= 4 && !cacheData.isNoMoreData) {
                page = cacheData.currentPage + 1
                this.postDelayed({
                    onLoadMore()
                }, 1000)
            }
            page = cacheData.currentPage + 1
        }
    }

    /**
     * Clears the channel's tracked cache, then calls attachedToWindow on each drama view holder
     * between the first and last visible adapter positions.
     */
    fun handleExposureEvent() {
        viewModel.clearTrackedCache()
        if (recyclerView == null) return
        val adapter = multiTypeAdapter
        if (adapter == null || adapter.getItemCount() <= 0) return
        val layoutManager = recyclerView.layoutManager
        val staggeredGridLayoutManager = if (layoutManager is StaggeredGridLayoutManager) layoutManager else null
        if (staggeredGridLayoutManager == null) return
        val visibleRange = findRangeStaggeredGrid(staggeredGridLayoutManager)
        var pos = visibleRange[0]
        val lastPos = visibleRange[1]
        // Positions are walked inclusively; holders that are not drama cells or are not currently
        // bound are skipped.
        if (pos <= lastPos) {
            while (true) {
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos)
                val itemShortDramaViewHolder = if (viewHolder is ItemShortDramaViewHolder) viewHolder else null
                itemShortDramaViewHolder?.attachedToWindow()
                if (pos == lastPos) {
                    break
                }
                pos++
            }
        }
    }

    fun noMoreData() {
        loadMoreLayout.setErrorTxtContent("已经到底了，去别的频道逛逛吧")
        loadMoreLayout.setBallViewVisibility(false)
    }


    /**
     * Footer click shows the loading text and ball, then requests the current page as a load-more.
     */
    override fun onClick(view: View) {
        loadMoreLayout.setErrorTxtContent("加载更多短剧中...")
        loadMoreLayout.setBallViewVisibility(true)
        shortDramaListViewModel.loadShortDramaMoreData(page, true)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        // The recycler is told to refresh on rotation only once at least one page has loaded,
        // meaning page > 1.
        if (page  > 1) {
            //横竖屏切换 调用
            recyclerView.onThemeChanged(true)
        }
    }

    override fun onLoadMore() {
        shortDramaListViewModel.loadShortDramaMoreData(page, true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(item: List<Item>, isLoadMore: Boolean) {
        if (isLoadMore) {
            multiTypeAdapter.appendItems(item)
            recyclerView.notifyMoreFinish(true)
            page++
        } else {
            multiTypeAdapter.setItems(item)
            notifyDataSetChanged()
            if (item.size <= 4 && page == 1) {
                page++
                this@CustomChannelLayout.postDelayed({
                    onLoadMore()
                }, 500)
            } else {
                page++
            }
        }
    }

    fun showMoreErrorLayout() {
        loadMoreLayout.setErrorTxtContent("加载失败，请重试")
        loadMoreLayout.setBallViewVisibility(false)
    }

    /**
     * Finds the first DramaChannelInfo with the given drama id and overwrites its first episode
     * with the video's values. A missing episode list is replaced by a single new EpisodeInfo, and
     * the adapter is not notified here.
     */
    fun updateDramaEpisodeInfo(dramaId: String, episodeNumber: Int, episodeVideo: EpisodeVideo?) {
        if (episodeVideo == null) return
        multiTypeAdapter.getItems().forEach { item ->
            if (item is DramaChannelInfo) {
                val dramaChannelInfo = item
                if (dramaChannelInfo.dramaInfo?.dramaId == dramaId) {
                    val oldEpisodeInfo = dramaChannelInfo.episodeList?.getOrNull(0) ?: EpisodeInfo().also {
                        dramaChannelInfo.episodeList = listOf(it)
                    }
                    // vid and episode number fall back to the existing or passed-in values, cover
                    // and tracks are replaced only when non-empty, and duration and likes are
                    // truncated to Int.
                    oldEpisodeInfo.vid = episodeVideo.vid ?: oldEpisodeInfo.vid
                    oldEpisodeInfo.episodeNumber  = episodeVideo.episodeInfo?.episodeNumber ?: episodeNumber
                    oldEpisodeInfo.duration = episodeVideo.duration.toInt()
                    if (!episodeVideo.coverUrl.isNullOrEmpty()) {
                        oldEpisodeInfo.coverUrl = episodeVideo.coverUrl
                    }
                    oldEpisodeInfo.likes = episodeVideo.likeCount.toInt()
                    oldEpisodeInfo.likeState = if (episodeVideo.liked) 1 else 0
                    if (!episodeVideo.tracks.isNullOrEmpty()) {
                        oldEpisodeInfo.tracks = episodeVideo.tracks
                    }
                    // This return leaves updateDramaEpisodeInfo itself, so only the first match is
                    // changed.
                    return
                }
            }
        }
    }


}
