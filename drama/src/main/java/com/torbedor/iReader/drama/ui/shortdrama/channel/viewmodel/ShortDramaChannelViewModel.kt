/*
 * Holds the short drama channel page's state across configuration changes and drives loading of
 * its header data. `initialize` must run first. It restores `allData`, the selected tab index and
 * a child recycle state from the saved Bundle, reads the channel key and `loadDataOnVisible` from
 * the arguments, and creates the model synced to that tab index. `loadDataEntry` then either
 * replays restored data to the listener or asks the model for header data. Results land in
 * `allData`, which per-tab list loads extend through `cacheItemData` and `onSaveInstanceState`
 * writes back, while a set of "position_dramaId" keys stops an exposure event from being reported
 * twice until it is cleared.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.drama.ui.shortdrama.enterShortDramaChannelContent
import com.torbedor.iReader.drama.ui.shortdrama.channel.ShortDramaChannelFragment
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelHeaderListener
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelModel
import com.torbedor.iReader.tools.LOG

/**
 * 短剧频道Fragment 状态保存、控制
 */
class ShortDramaChannelViewModel : ViewModel() {
    //全量数据，从加载头部返回
    private var allData: ShortDramaChannelInfo? = null


    /**
     * Set by initialize from the "key" argument, defaulting to "ch_drama"; ShortDramaListViewModel
     * also reads it for its requests.
     */
    var channelKey: String? = null

    /**
     * Becomes true only when loadDataEntry replays data restored from the Bundle instead of
     * loading it.
     */
    var mIsDataFromBundle = false
    lateinit var shortDramaChannelModel: ShortDramaChannelModel

    //头部监听
    lateinit var listener: ShortDramaChannelHeaderListener

    /**
     * Index of the tab on screen; export events from other indices are ignored, and
     * syncCurrentPosition keeps the model in step with it.
     */
    var cacheCurrentPosition: Int = 0
    /**
     * Picks the header load mode in loadDataEntry: true gives CACHE_ONLE with a loading state,
     * false gives CACHE_THEN_NET.
     */
    var loadDataOnVisible = true
    /**
     * Stays -1 when no state was saved.
     */
    var cacheChildRecycleState: Int = -1

    //已埋点的缓存
    private val sensorTrackedCache: HashSet<String> = hashSetOf()

    private fun addEvent2Cache(key: String) {
        sensorTrackedCache.add(key)
    }

    private fun isEventTracked(key: String): Boolean {
        return sensorTrackedCache.contains(key)
    }

    /**
     * 缓存自己加载数据
     */
    fun cacheItemData(position: Int, data: ShortDramaChannelInfo) {
        val labelInfoList = data.labelData?.shortPlays
        val pageInfo = data.pageInfo
        // Without page info neither the current page nor the end flag can be set, so the page is
        // not cached.
        if (pageInfo == null) {
            return
        }
        // Nothing is cached when header data or its cacheMap is absent; otherwise the tab's entry
        // is created on first use and later pages append to it. Example: page 1 with nextPage 2,
        // then page 2 with nextPage 0, leaves both pages' plays in order, currentPage from page 2
        // and isNoMoreData true.
        val cacheMap = allData?.labelData?.cacheMap
        val cacheItemInfo = cacheMap?.getOrPut(position) { ShortDramaChannelInfo.CacheData() }
        cacheItemInfo?.apply {
            this.currentPage = pageInfo.currentPage
            this.isNoMoreData = pageInfo.nextPage == 0
            if (this.shortPlays == null) {
                this.shortPlays = mutableListOf()
            }
            this.shortPlays?.addAll(labelInfoList ?: listOf())
        }
    }

    fun handleDramaExportEvent(index: Int, position: Int, item: Item) {
        val fragment = APP.getCurrFragment()
        // Reports only while the channel fragment is the current fragment.
        if (fragment == null || fragment !is ShortDramaChannelFragment) {
            return
        }
        if (index != cacheCurrentPosition) {
            //不是当前列表
            return
        }
        if (item is DramaChannelInfo) {
            if (item?.dramaInfo != null) {
                // The key joins list position and drama id, so the same drama at another position
                // is reported separately.
                if (isEventTracked("${position}_${item.dramaInfo.dramaId}")) {
                    return
                }
                enterShortDramaChannelContent(
                    position,
                    item.dramaInfo.dramaTitle,
                    item.dramaInfo.dramaId,
                    "列表"
                )
                addEvent2Cache("${position}_${item.dramaInfo.dramaId}")
            }
        }
    }

    /**
     * 初始化
     * @param savedState Bundle? 恢复缓存
     * @param listener ShortDramaChannelHeaderListener 管理监听
     * @param arguments Bundle? 外部key/卡片传参
     */
    fun initialize(
        savedState: Bundle?,
        listener: ShortDramaChannelHeaderListener,
        arguments: Bundle?
    ) {
        LOG.D(TAG, "频道Key : $channelKey")
        savedState?.let {
            // A missing or differently typed value leaves allData null, so loadDataEntry loads
            // again.
            allData = it.getSerializable(KEY_DATA) as? ShortDramaChannelInfo
            // getInt falls back to 0, the first tab, when the key is absent.
            cacheCurrentPosition = it.getInt(KEY_CURRENT_POSITION)
            cacheChildRecycleState = it.getInt(KEY_CHILD_RECYCLE_STATE, -1)

        }
        // Assigned after the log above, so that log shows the value from an earlier call or null.
        channelKey = arguments?.getString("key") ?: "ch_drama"
        // Bundle.getBoolean returns false for an absent key, so the default of true applies only
        // when arguments itself is null.
        loadDataOnVisible = arguments?.getBoolean("loadDataOnVisible") ?: true

        this.listener = listener
        shortDramaChannelModel = ShortDramaChannelModel()
        shortDramaChannelModel.syncCurrentPosition(cacheCurrentPosition)
    }


    /**
     * 开始加载
     */
    fun loadDataEntry() {
        // Restored data skips loading entirely and goes straight to onHeadSuccess.
        if (allData == null) {
            if (loadDataOnVisible) {
                loadShortDramaHeadData(CacheMode.CACHE_ONLE)
            } else {
                loadShortDramaHeadData(CacheMode.CACHE_THEN_NET)
            }
        } else {
            mIsDataFromBundle = true
            listener.onHeadSuccess(allData!!)
        }

    }

    /**
     * 加载头部数据
     * @param cacheMode CacheMode 缓存
     */
    fun loadShortDramaHeadData(cacheMode: CacheMode) {
        // Only an empty key is rejected; a null key passes and is sent as "".
        if (channelKey?.isEmpty() == true) {
            listener.onHeadError("频道key为空")
            return
        }
        if (cacheMode == CacheMode.CACHE_ONLE) {
            // The loading state is shown only for CACHE_ONLE loads.
            listener.onHeadLoading()
        }
        shortDramaChannelModel.loadShortDramaData(
            channelKey ?: "",
            cacheMode,
            object : ShortDramaChannelModel.OnPageLoadedListener {
                override fun onFail(msg: String, isLoadMore: Boolean, isCache: Boolean) {
                    LOG.D(TAG, "加载短剧频道头部数据报错 = $msg")
                    // Cache failures are silent so the page can still wait for a network result.
                    if (!isCache) {
                        listener.onHeadError(msg)
                    }
                }

                override fun onSuccess(
                    data: ShortDramaChannelInfo,
                    isLoadMore: Boolean,
                    isCache: Boolean
                ) {
                    // Stored before the empty check, so even an empty result is what gets saved;
                    // empty cache results do not trigger onHeadEmpty.
                    allData = data

                    if (data.list.isNullOrEmpty()) {
                        if (!isCache) {
                            listener.onHeadEmpty()
                        }
                        return
                    }
                    listener.onHeadSuccess(data)
                }
            })
    }

    /**
     * 保存缓存
     * @param outState Bundle
     */
    fun onSaveInstanceState(outState: Bundle) {
        // When allData is null, a restore reads null back and loadDataEntry loads again.
        outState.putSerializable(KEY_DATA, allData)
    }

    fun clearTrackedCache() {
        sensorTrackedCache.clear()
    }

    /**
     * 同步Child Fragment的数据缓存游标
     * [ShortDramaChannelModel]
     * @param position Int
     */
    fun syncCurrentPosition(position: Int) {
        cacheCurrentPosition = position
        shortDramaChannelModel.syncCurrentPosition(cacheCurrentPosition)
    }

    /**
     * 更新标签状态
     */
    fun updateLabelSelect(position: Int): List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo>? {
        // Only the tag at position ends up selected; a position outside the list clears every tag,
        // and null is returned when there are no tags.
        allData?.labelData?.tagList?.apply {
            forEachIndexed { index, shortDramaLabelInfo ->
                shortDramaLabelInfo.isSelect = index == position
            }
            return this
        }
        return null
    }

    companion object {
        private const val TAG = "ShortDramaChannelViewModel"
        const val KEY_DATA = "KEY_DATA"
        const val KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION"

        const val KEY_CHILD_RECYCLE_STATE = "KEY_CHILD_RECYCLE_STATE"
        const val KEY_LABEL_RECYCLE_STATE = "KEY_LABEL_RECYCLE_STATE"
    }
}
