/*
 * Sends batch like and unlike requests for episodes to the social interaction endpoints. like and
 * cancelLike differ only in path, and both go through post. post builds a URL-encoded form body
 * and starts a POST. Its listener reduces the reply to success or failure via parseSuccess and
 * reports that on the optional callback. The request handle is kept so that cancel can stop the
 * latest post.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.LikeEpisodeApi
import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONObject
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class LikeEpisodeRealApi : BaseDramaApi(), LikeEpisodeApi {

    companion object {
        private const val TAG = "点赞接口"
        private const val PATH_BATCH_UNLIKE = "/social/interaction/batch_unlike"
        private const val PATH_BATCH_LIKE = "/social/interaction/batch_like"
        private const val GROUP_TYPE = "episode"
    }

    private var mHttpChannelContainer: Any? = null

    override fun cancelLike(groupIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        post(PATH_BATCH_UNLIKE, groupIds, callback)
    }

    override fun like(groupIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        post(PATH_BATCH_LIKE, groupIds, callback)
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

    private fun post(path: String, groupIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        // With a null callback the request still runs, but its outcome is not reported anywhere.
        val mainCallback = callback?.let { RemoteApi.HandlerCallback(it) }
        val url = PluginRely.appendURLParam(PluginRely.URL_BASE_PHP + path)

        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["user_name"] = PluginRely.getUserName() ?: ""
        paramsMap["app_id"] = PluginRely.getAPPID()
        // Ids become one comma-separated value, so ["12", "34"] gives "12,34"; an empty list gives
        // an empty string.
        paramsMap["group_ids"] = groupIds.joinToString(",")
        paramsMap["group_type"] = GROUP_TYPE

        val body = buildPostBody(paramsMap)

        try {
            mHttpChannelContainer = PluginRely.postUrlString(false, url, object : PluginRely.IPluginHttpListener {
                override fun <T> onHttpEvent(eventType: Int, data: Any, vararg args: Any) {
                    when (eventType) {
                        5 -> {
                            // Success carries no data, so onSuccess receives null.
                            if (parseSuccess(data)) {
                                mainCallback?.onSuccess(null)
                            } else {
                                mainCallback?.onError(IOException("like api response error"))
                            }
                        }
                        0 -> {
                            mainCallback?.onError(IOException("network error"))
                        }
                    }
                }
            }, null, body)
        } catch (e: UnsupportedEncodingException) {
            // An UnsupportedEncodingException from starting the post is passed to the callback
            // instead of being thrown.
            mainCallback?.onError(e)
        }
    }

    /**
     * Any exception, including malformed JSON, counts as failure, as does a missing code (read as
     * -1).
     */
    private fun parseSuccess(data: Any?): Boolean {
        if (data !is String) return false
        return try {
            logDebugApi(TAG, data)
            val root = JSONObject(data)
            root.optInt("code", -1) == 0
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Joins pairs as key=value with & between them, skipping empty keys and URL-encoding both
     * sides as UTF-8, so "12,34" is sent as 12%2C34; entries keep the map's insertion order.
     */
    private fun buildPostBody(params: Map<String, String>): String {
        val sb = StringBuilder()
        for ((key, value) in params) {
            if (key.isEmpty()) continue
            if (sb.isNotEmpty()) sb.append("&")
            sb.append(URLEncoder.encode(key, "UTF-8"))
            sb.append("=")
            sb.append(URLEncoder.encode(value, "UTF-8"))
        }
        return sb.toString()
    }
}
