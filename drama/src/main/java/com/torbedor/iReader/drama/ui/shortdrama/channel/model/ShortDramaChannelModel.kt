/*
 * Fetches short-drama channel pages from a signed URL and parses the JSON reply into
 * ShortDramaChannelInfo. loadShortDramaData requests page 1 using the caller's cache mode and may
 * also hand back a parsed cached copy, while loadShortDramaMoreData requests a later page from the
 * network only. Network results are posted to the main thread through handler, but cached results
 * reach the listener on whichever thread calls isCacheAvailable. For first-page data, parseData
 * pads the banner list and marks the tag at cacheCurrentPosition as selected, so
 * syncCurrentPosition must run before a load for the selection to follow it.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.torbedor.iReader.drama.ui.minidrama.data.remote.BaseDramaApi
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.CacheMode
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import org.json.JSONObject

class ShortDramaChannelModel : BaseDramaApi() {
    private var mHttpChannel: PluginRely.HttpChannelContainer? = null
    /**
     * Index of the tag to mark selected when first-page data is parsed; it starts at 0, so the
     * first tag is chosen until syncCurrentPosition changes it.
     */
    private var cacheCurrentPosition = 0

    /**
     * Bound to the main looper, so each network callback reaches the listener on the main thread
     * rather than the HTTP thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "ShortDramaChildModel"
        private val shortDramaUrl = PluginRely.URL_BASE_PHP + "/bookstore/ly/serial/channel?"
    }

    /**
     * Puts key and usr (empty when there is no user name) into the map, runs addSignParam, and
     * only then adds page and tagId. For example, getUrl(2, "k", "7") yields key=k, usr, the sign
     * params, page=2 and tagId=7. The map then goes through buildQueryString and appendURLParam.
     */
    private fun getUrl(page: Int, channelKey: String, tagId: String? = null): String {
        LOG.D(TAG, "channelKey = $channelKey, page = $page, tagId = $tagId")
        val header = HashMap<String, String>()
        header["key"] = channelKey
        header["usr"] = PluginRely.getUserName() ?: ""
        PluginRely.addSignParam(header)
        header["page"] = page.toString()
        // A null or empty tagId leaves the parameter out; the first-page load never passes one.
        if (tagId?.isNotEmpty() ?: false) {
            header["tagId"] = tagId.toString()
        }
        return PluginRely.appendURLParam(shortDramaUrl + buildQueryString(header))
    }

    /**
     * isCache is true only for results parsed from the cache in loadShortDramaData; isLoadMore
     * repeats the flag the caller gave.
     */
    interface OnPageLoadedListener {
        fun onFail(msg: String, isLoadMore: Boolean, isCache: Boolean)
        fun onSuccess(data: ShortDramaChannelInfo, isLoadMore: Boolean, isCache: Boolean)
    }

    /**
     * Always asks for page 1 without a tag; mode.requestType decides how the request and the cache
     * are used.
     */
    fun loadShortDramaData(
        key: String,
        mode: CacheMode,
        listener: OnPageLoadedListener
    ) {
        val url = getUrl(1, key)
        val httpListener = object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(event: Int, data: Any, vararg params: Any) {
                // Only events 5 and 0 are handled; any other event value is ignored.
                when (event) {
                    // 请求成功
                    5 -> {
                        // Parsing runs before the post, off the main thread; a null result, from
                        // bad JSON or a nonzero code, is reported as "network error".
                        val result = parseData(data.toString(), false)
                        LOG.D(
                            TAG,
                            "loadShortDramaData : currentPage= ${result?.pageInfo?.currentPage},nextpage = ${result?.pageInfo?.nextPage}"
                        )
                        handler.post {
                            if (result == null) {
                                listener.onFail("network error", false, false)
                            } else {
                                listener.onSuccess(result, isLoadMore = false, isCache = false)
                            }
                        }
                    }

                    // 请求出错
                    0 -> {
                        handler.post {
                            listener.onFail(data.toString(), false, false)
                        }
                    }
                }
            }
        }

        // Parses the cached text with the first-page rules and calls the listener directly, not
        // through handler; it returns false in every case.
        val cacheListener = object : PluginRely.IPluginHttpCacheListener {
            override fun <T> isCacheAvailable(cache: String, vararg params: Any): Boolean {
                val result = parseData(cache, false)
                if (result == null) {
                    listener.onFail("cache error", isLoadMore = false, isCache = true)
                } else {
                    listener.onSuccess(result, isLoadMore = false, isCache = true)
                }
                return false
            }
        }

        mHttpChannel = PluginRely.getUrlString(
            mode.requestType,
            url,
            httpListener,
            cacheListener
        )
    }

    /**
     * Uses the caller's page and tagId, always NET_ONLY with no cache listener, and parses as list
     * data, so banners and tag selection are left untouched.
     */
    fun loadShortDramaMoreData(
        channelKey: String,
        tagId: String,
        page: Int,
        isLoadMore: Boolean,
        listener: OnPageLoadedListener
    ) {
        val url = getUrl(page, channelKey, tagId)
        val httpListener = object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(event: Int, data: Any, vararg params: Any) {
                when (event) {
                    // 请求成功
                    5 -> {
                        val result = parseData(data.toString(), true)
                        LOG.D(
                            TAG,
                            "loadShortDramaMoreData : currentPage= ${result?.pageInfo?.currentPage},nextpage = ${result?.pageInfo?.nextPage}"
                        )
                        handler.post {
                            if (result == null) {
                                listener.onFail("network error", isLoadMore, false)
                            } else {
                                listener.onSuccess(result, isLoadMore, isCache = false)
                            }
                        }
                    }

                    // 请求出错
                    0 -> {
                        handler.post {
                            listener.onFail(data.toString(), isLoadMore, false)
                        }
                    }
                }
            }
        }
        mHttpChannel = PluginRely.getUrlString(
            CacheMode.NET_ONLY.requestType,
            url,
            httpListener,
            null
        )
    }

    /**
     * Returns null when code is not 0 or when any step throws, such as a missing field or bad
     * JSON; the exception is only logged.
     */
    fun parseData(json: String, isListData: Boolean): ShortDramaChannelInfo? {
        try {
            val responseJson = JSONObject(json)
            val code = responseJson.getInt("code")
            responseJson.optString("msg")
            if (code == 0) {
                val result = JSON.parseObject(
                    responseJson.getString("body"),
                    ShortDramaChannelInfo::class.java
                )
                // Paged list data is returned as parsed, with no banner padding or tag marking.
                if (isListData) {
                    return result
                }
                // 轮播图数据
                result.bannerData?.shortPlays?.takeIf { it.isNotEmpty() }?.let { bannerList ->
                    // 尾部补第0个元素，头部补原最后一个元素
                    bannerList.add(bannerList[0])
                    // Pads the banner list for wrap-around: [A,B,C] becomes [A,B,C,A], then
                    // [C,A,B,C,A]. An empty list is left as it is.
                    bannerList.add(0, bannerList[bannerList.size - 2])
                }
                // 标签频道数据
                result.labelData?.let { labelInfo ->
                    labelInfo.tagList?.forEachIndexed { index, shortDramaLabelInfo ->
                        shortDramaLabelInfo?.let {
                            // With cacheCurrentPosition 2 and three tags, only the third gets
                            // isSelect true; a position outside the list leaves every tag
                            // unselected, and null entries are skipped.
                            if (index == cacheCurrentPosition) {
                                it.isSelect = true
                            } else {
                                it.isSelect = false
                            }
                        }
                    }
                    val pageInfo = result.pageInfo
                    // Stores a separate copy of the default tag's plays in cacheMap[0], along with
                    // the current page and a flag that is true when nextPage is 0, meaning no more
                    // pages.
                    val list = ArrayList<DramaChannelInfo>()
                    // 缓存默认标签（下标0）的数据
                    list.addAll(labelInfo.shortPlays)
                    labelInfo.cacheMap[0] = ShortDramaChannelInfo.CacheData(
                        list,
                        pageInfo.currentPage,
                        pageInfo.nextPage == 0
                    )
                }
                return result
            }
        } catch (e: Exception) {
            LOG.e(e)
        }
        return null
    }

    /**
     * Takes effect only on later first-page parses; list-data parses ignore it.
     */
    fun syncCurrentPosition(position: Int) {
        cacheCurrentPosition = position
    }
}
