/*
 * Loads a page of recommended episodes from the recommend endpoint and flattens them into a Page
 * of EpisodeVideo. getRecommendEpisodeVideoItems builds a signed GET query from the page index,
 * user name and page size, then starts the request. Its listener sends the response event through
 * parseResponse to the wrapped callback. Each recommended item carries its own drama info and
 * episode list, so parsing walks two levels of arrays. The request handle is stored so that cancel
 * can stop the most recent call.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import com.bytedance.volc.vod.scenekit.data.page.Page
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetEpisodeRecommendApi
import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class GetEpisodeRecommendRealApi : BaseDramaApi(), GetEpisodeRecommendApi {

    companion object {
        private const val TAG = "频道推荐接口"
        private const val PATH_RECOMMEND = "/bookstore/ly/serial/recommend"
        
        private const val DATA_EPISODE = "[\n" +
                "                    {\n" +
                "                        \"vid\": \"231418\",\n" +
                "                        \"duration\": 178,\n" +
                "                        \"coverUrl\": \"\",\n" +
                "                        \"likes\": 0,\n" +
                "                        \"likeState\": 0,\n" +
                "                        \"episodeNumber\": 1,\n" +
                "                        \"tracks\": [\n" +
                "                            {\n" +
                "                                \"url\": \"https://v26-csj-sp.csjdeveloper.com/ee0eafdf076e1c8d3368e5f3707d0bcc/69aa49e7/video/tos/cn/tos-cn-v-c86851/ogOfviqoHaN28B4pEX9g5i9aZdiNvzOmQQA9IX/?a=1407&ch=0&cr=0&dr=3&cd=0%7C0%7C0%7C0&cv=1&br=687&bt=687&cs=0&ds=3&ft=9lX_KJuxBBkq8ZmoNZh4U_vjVQWw&mime_type=video_mp4&qs=0&rc=aGRlaGk5aDg7OTw5NGk8Z0Bpajw7OHI5cnZ5dzYzNGU8M0AtNS4tNmNeNjQxLmEyMS40YSNfb29lMmRzXnJgLS1kX2Fzcw%3D%3D&btag=c0000e00028000&dy_q=1772763941&feature_id=59cb2766d89ae6284516c6a254e9fb61&l=202603061025414768A25C730D43659A1C\",\n" +
                "                                \"quality\": {\n" +
                "                                    \"qualityRes\": 720,\n" +
                "                                    \"qualityDesc\": \"高清\"\n" +
                "                                }\n" +
                "                            }\n" +
                "                        ]\n" +
                "                    }\n" +
                "                ]"
    }

    private var mHttpChannelContainer: Any? = null

    override fun getRecommendEpisodeVideoItems(
        pageIndex: Int,
        pageSize: Int,
        callback: RemoteApi.Callback<Page<EpisodeVideo>>
    ) {
        val mainCallback = RemoteApi.HandlerCallback(callback)
        var urlStr = PluginRely.URL_BASE_PHP + PATH_RECOMMEND + "?"
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = pageIndex.toString()
        paramsMap["usr"] = PluginRely.getUserName() ?: ""

        PluginRely.addSignParam(paramsMap)
        // pageSize is put in the map after addSignParam has run, so, unlike page and usr, it is
        // not present when signing happens; it still goes into the query string.
        paramsMap["pageSize"] = pageSize.toString()
        urlStr += buildQueryString(paramsMap)

        var url = PluginRely.appendURLParam(urlStr)

        mHttpChannelContainer = PluginRely.getUrlString(2, url, object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(eventType: Int, data: Any, vararg args: Any) {
                // Event 5 is parsed as the response, and 0 is reported as a network error; other
                // event types produce no callback.
                when (eventType) {
                    5 -> {
                        val result = parseResponse(data)
                        if (result != null) {
                            mainCallback.onSuccess(result)
                        } else {
                            mainCallback.onError(IOException("parse recommend response failed"))
                        }
                    }
                    0 -> {
                        mainCallback.onError(IOException("network error"))
                    }
                }
            }
        }, null)
    }

    /**
     * Only the last request's handle is held, so an earlier call that was overwritten can no
     * longer be cancelled here.
     */
    override fun cancel() {
        val channel = mHttpChannelContainer ?: return
        // The channel type is only known at runtime, so it is cancelled reflectively
        if (channel.javaClass.simpleName == "HttpChannelContainer") {
            try {
                val cancelMethod = channel.javaClass.getMethod("cancel")
                cancelMethod.invoke(channel)
            } catch (_: Throwable) {
            }
            mHttpChannelContainer = null
        }
    }

    /**
     * Returns null only for a non-string payload, a non-zero or absent code (read as -1), or
     * malformed JSON. A missing body or list gives an empty Page with current and next page 0, so
     * the caller reports success with no items.
     */
    private fun parseResponse(data: Any?): Page<EpisodeVideo>? {
        if (data !is String) return null
        try {
            logDebugApi(TAG, data)
            val root = JSONObject(data)
            val code = root.optInt("code", -1)
            if (code != 0) return null

            val body = root.optJSONObject("body") ?: return Page(arrayListOf(), 0, 0)
            val list = body.optJSONArray("list") ?: return Page(arrayListOf(), 0, 0)
            val episodes = ArrayList<EpisodeVideo>()
            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i) ?: continue
                // Drama info is parsed per item, so episodes from different dramas each get their
                // own; an item without episodeList is skipped whole.
                val dramaInfo = parseDramaInfo(item.optJSONObject("dramaInfo"))
                val episodeArray = item.optJSONArray("episodeList") ?: continue
                // Episodes from all items are appended in order into one flat list: items with 3
                // and 2 valid episodes give 5 entries, each tagged SOURCE_TYPE_RECOMMEND.
                for (j in 0 until episodeArray.length()) {
                    val episode = episodeArray.optJSONObject(j) ?: continue
                    parseEpisode(episode, dramaInfo)?.let {
                        it.sourceType = EpisodeVideo.SOURCE_TYPE_RECOMMEND
                        episodes.add(it)
                    }
                }
            }
            val pageInfo = body.optJSONObject("pageInfo")
            // Without pageInfo both numbers default to 0; if pageInfo is present but lacks a key,
            // that key also gives 0.
            val currentPage = pageInfo?.optInt("currentPage", 0) ?: 0
            val nextPage = pageInfo?.optInt("nextPage", 0) ?: 0
            return Page(episodes, currentPage, nextPage)
        } catch (e: JSONException) {
        }
        return null
    }
}
