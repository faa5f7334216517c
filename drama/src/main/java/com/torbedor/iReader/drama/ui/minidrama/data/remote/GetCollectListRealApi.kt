/*
 * Fetches one page of the collect list with a GET whose parameters go through addSignParam, and
 * hands the result to the callback as a Page of DramaInfo. getCollectList builds the query and
 * stores the request handle for cancel. The response listener passes the text to parseResponse,
 * which builds each DramaInfo with the inherited parsers. A null from parseResponse becomes
 * onError, while an empty list is still a success.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.plugin.PluginRely
import java.io.IOException
import org.json.JSONObject

/**
 * 获取短剧收藏列表：GET /bookstore/ly/serial/collect_list，分页
 */
class GetCollectListRealApi : BaseDramaApi() {

    companion object {
        private const val TAG = "收藏列表接口"
        private const val PATH_COLLECT_LIST = "/bookstore/ly/serial/collect_list"
    }
    private var mHttpChannelContainer: Any? = null

    /**
     * Returns null for non-String input, invalid JSON, or a code other than 0. A missing body or
     * list yields an empty Page with page numbers 0 and 0, which the caller reports as a success.
     */
    private fun parseResponse(data: Any?): Page<DramaInfo>? {
        if (data == null || data !is String) return null
        return try {
            logDebugApi(TAG, data)
            val root = JSONObject(data)
            if (root.optInt("code", -1) != 0) return null
            val body = root.optJSONObject("body") ?: return Page<DramaInfo>(arrayListOf(), 0, 0)
            val list = body.optJSONArray("list") ?: return Page<DramaInfo>(arrayListOf(), 0, 0)
            val items = ArrayList<DramaInfo>()
            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i) ?: continue
                // An item without a nested dramaInfo object is parsed as the drama itself.
                val dramaJson = item.optJSONObject("dramaInfo") ?: item
                val info = parseDramaInfo(dramaJson)
                // Items with an empty dramaId are dropped. For the rest, only the first entry of
                // episodeList is parsed, with the DramaInfo as its parent, and is then passed to
                // saveEpisode.
                if (info.dramaId.isNotEmpty()) {
                    // 用外层 episodeList 首集作为该剧的剧集信息
                    val episodeArr = item.optJSONArray("episodeList")
                    if (episodeArr != null && episodeArr.length() > 0) {
                        val firstEp = episodeArr.optJSONObject(0)
                        if (firstEp != null) {
                            val ep = parseEpisode(firstEp, info)
                            info.saveEpisode(ep)
                        }
                    }
                    items.add(info)
                }
            }
            // If pageInfo is missing, or either field is missing, that page number is 0.
            val pageInfo = body.optJSONObject("pageInfo")
            val currentPage = pageInfo?.optInt("currentPage", 0) ?: 0
            val nextPage = pageInfo?.optInt("nextPage", 0) ?: 0
            Page<DramaInfo>(items, currentPage, nextPage)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 取消当前请求
     */
    fun cancel() {
        // Works the same way as the cancel in CollectDramaRealApi: it acts only on a handle whose
        // simple class name is HttpChannelContainer, ignores any error, and then clears the
        // handle.
        mHttpChannelContainer?.let { container ->
            val containerClass = container.javaClass.simpleName
            if ("HttpChannelContainer" == containerClass) {
                try {
                    val method = container.javaClass.getMethod("cancel")
                    method.invoke(mHttpChannelContainer)
                } catch (e: Throwable) {}
                mHttpChannelContainer = null
            }
        }
    }

    /**
     * The query holds page and usr, then whatever addSignParam leaves in the map, then pageSize,
     * which is put in only after signing. Unlike in the collect calls, the callback here is
     * required. Event 5 goes through parseResponse, and event 0 becomes a network error.
     */
    fun getCollectList(pageIndex: Int, pageSize: Int, callback: RemoteApi.Callback<Page<DramaInfo>>) {
        val handlerCallback = RemoteApi.HandlerCallback(callback)
        val url = PluginRely.URL_BASE_PHP + PATH_COLLECT_LIST
        val sb = StringBuilder(url)
        sb.append("?")
        val param = mutableMapOf<String, String>()
        param["page"] = pageIndex.toString()
        param["usr"] = PluginRely.getUserName() ?: ""
        PluginRely.addSignParam(param)
        param["pageSize"] = pageSize.toString()
        sb.append(buildQueryString(param))
        mHttpChannelContainer = PluginRely.getUrlString(
            2,
            PluginRely.appendURLParam(sb.toString()),
            object : PluginRely.IPluginHttpListener {
                override fun <T> onHttpEvent(event: Int, result: Any, vararg ext: Any) {
                    when (event) {
                        5 -> {
                            val page = parseResponse(result)
                            if (page != null) {
                                handlerCallback.onSuccess(page)
                            } else {
                                handlerCallback.onError(IOException("parse collect_list response failed"))
                            }
                        }
                        0 -> {
                            handlerCallback.onError(IOException("network error"))
                        }
                        else -> {}
                    }
                }
            },
            null
        )
    }
}
