/*
 * Fetches one page of a drama's episodes from the play_list endpoint and returns them as
 * EpisodeVideo objects. getDramaDetail turns a zero-based index and a page size into a 1-based id
 * range and builds a signed GET query. Its listener passes response events through parseResponse
 * to the wrapped callback. The request handle is kept so that cancel can stop the latest call, and
 * each new call overwrites it.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import android.text.TextUtils
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetDramaDetailApi
import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class GetDramaDetailRealApi : BaseDramaApi(), GetDramaDetailApi {

    companion object {
        private const val TAG = "播放详情接口"
        private const val PATH_PLAY_LIST = "/bookstore/ly/serial/play_list"
    }

    private var mHttpChannelContainer: Any? = null

    override fun getDramaDetail(
        startIndex: Int,
        pageSize: Int,
        dramaId: String,
        orderType: Int?,
        callback: RemoteApi.Callback<List<EpisodeVideo>>
    ) {
        val mainCallback = RemoteApi.HandlerCallback(callback)
        // An empty id is reported as an error at once and no request is sent.
        if (TextUtils.isEmpty(dramaId)) {
            mainCallback.onError(IOException("dramaId is empty"))
            return
        }
        
        // Episode ids are 1-based; endId never goes below startId
        val adjustedStart = startIndex + 1
        // With startIndex 0 and pageSize 10 this asks for ids 1 to 10; with pageSize 0, endId is
        // raised from 0 to 1, so one episode is still requested.
        val adjustedEnd = (startIndex + pageSize).coerceAtLeast(adjustedStart)

        var urlStr = PluginRely.URL_BASE_PHP + PATH_PLAY_LIST + "?"
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["id"] = dramaId
        paramsMap["startId"] = adjustedStart.toString()
        paramsMap["endId"] = adjustedEnd.toString()
        paramsMap["usr"] = PluginRely.getUserName() ?: ""

        PluginRely.addSignParam(paramsMap)
        urlStr += buildQueryString(paramsMap)

        var url = PluginRely.appendURLParam(urlStr)

        mHttpChannelContainer = PluginRely.getUrlString(2, url, object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(eventType: Int, data: Any, vararg args: Any) {
                // Event 5 is parsed as the response, and 0 is reported as a network error; any
                // other event type produces no callback.
                when (eventType) {
                    5 -> {
                        val result = parseResponse(data)
                        if (result != null) {
                            mainCallback.onSuccess(result)
                        } else {
                            mainCallback.onError(IOException("parse play_list response failed"))
                        }
                    }
                    0 -> {
                        mainCallback.onError(IOException("network error"))
                    }
                }
            }
        }, null)
    }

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
     * Returns null for a non-string payload, a non-zero or absent code (read as -1), a missing
     * body or malformed JSON, and the caller reports each of these as an error. A missing
     * episodeList instead yields an empty list, which counts as success.
     */
    private fun parseResponse(data: Any?): List<EpisodeVideo>? {
        if (data !is String) return null
        try {
            logDebugApi(TAG, data)
            val root = JSONObject(data)
            val code = root.optInt("code", -1)
            if (code != 0) return null

            val body = root.optJSONObject("body") ?: return null

            val dramaInfo = parseDramaInfo(body.optJSONObject("dramaInfo"))
            val episodeArray = body.optJSONArray("episodeList") ?: return ArrayList()
            
            val episodes = ArrayList<EpisodeVideo>(episodeArray.length())
            for (i in 0 until episodeArray.length()) {
                val episode = episodeArray.optJSONObject(i) ?: continue
                // Entries that are not objects, or that parseEpisode rejects, are dropped, so the
                // result can be shorter than the array; all episodes share the one dramaInfo.
                parseEpisode(episode, dramaInfo)?.let { episodes.add(it) }
            }
            return episodes
        } catch (e: JSONException) {
        }
        return null
    }
}
