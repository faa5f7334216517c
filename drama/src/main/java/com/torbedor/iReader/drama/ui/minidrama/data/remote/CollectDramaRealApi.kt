/*
 * Sends collect and uncollect requests for short dramas as form-encoded POSTs and reports the
 * outcome through an optional callback. collect and uncollect only choose the path. post builds
 * the body and keeps the returned request handle in mHttpChannelContainer for cancel. On a
 * response with code 0, post sends the ACTION_COLLECT_STATUS_CHANGED local broadcast before
 * calling onSuccess. Each new request overwrites the stored handle, so cancel reaches only the
 * most recent one.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import android.content.Intent
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.CollectDramaApi
import com.torbedor.iReader.plugin.PluginRely
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 收藏接口：/social/interaction/batch_collect 与 batch_uncollect。
 *
 * 成功后发送广播 [ACTION_COLLECT_STATUS_CHANGED]。
 */
class CollectDramaRealApi : BaseDramaApi(), CollectDramaApi {

    companion object {
        private const val TAG = "收藏接口"
        private const val GROUP_TYPE = "short_play"
        private const val PATH_COLLECT = "/social/interaction/batch_collect"
        private const val PATH_UNCOLLECT = "/social/interaction/batch_uncollect"
        /** 收藏/取消成功后发送的广播 action */
        const val ACTION_COLLECT_STATUS_CHANGED =
            "com.torbedor.iReader.drama.ACTION_COLLECT_STATUS_CHANGED"
    }

    /**
     * Handle from the last postUrlString call. It is typed Any, so cancel works on it by
     * reflection.
     */
    private var mHttpChannelContainer: Any? = null

    /**
     * Pairs are joined with '&' only between entries, and empty keys are skipped. Values are UTF-8
     * URL-encoded, so a group_ids value of 'a,b' is sent as 'group_ids=a%2Cb'.
     */
    private fun buildPostBody(params: Map<String, String>): String {
        val sb = StringBuilder()
        for ((key, value) in params) {
            if (key.isEmpty()) continue
            if (sb.isNotEmpty()) sb.append("&")
            sb.append(URLEncoder.encode(key, "UTF-8"))
                .append("=")
                .append(URLEncoder.encode(value, "UTF-8"))
        }
        return sb.toString()
    }

    /**
     * POST 请求，body 用 URL 编码拼接。
     * @param dramaIds 短剧 id，单条或多条（多条时逗号分隔）
     */
    private fun post(path: String, dramaIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        // With a null callback no result is reported, but a successful response still sends the
        // broadcast.
        val handlerCallback = callback?.let { RemoteApi.HandlerCallback(it) }
        val url = PluginRely.appendURLParam(PluginRely.URL_BASE_PHP + path)
        val param = mutableMapOf<String, String>()
        param["user_name"] = PluginRely.getUserName() ?: ""
        param["app_id"] = PluginRely.getAPPID()
        param["group_ids"] = dramaIds.joinToString(separator = ",")
        param["group_type"] = GROUP_TYPE
        val body = buildPostBody(param)
        val mainCallback = handlerCallback
        try {
            mHttpChannelContainer = PluginRely.postUrlString(
                false,
                url,
                object : PluginRely.IPluginHttpListener {
                    // Event 0 is reported as a network error. Event 5 carries the response text
                    // that parseSuccess checks. All other events are ignored.
                    override fun <T> onHttpEvent(event: Int, result: Any, vararg ext: Any) {
                        when (event) {
                            0 -> {
                                mainCallback?.onError(IOException("network error"))
                            }
                            5 -> {
                                if (parseSuccess(result)) {
                                    PluginRely.sendLocalBroadCast(Intent(ACTION_COLLECT_STATUS_CHANGED))
                                    mainCallback?.onSuccess(null)
                                } else {
                                    mainCallback?.onError(IOException("collect api response error"))
                                }
                            }
                            else -> {}
                        }
                    }
                },
                null,
                body
            )
        } catch (e: UnsupportedEncodingException) {
            handlerCallback?.onError(e)
        }
    }

    /**
     * True only when the response is a String that parses as JSON and has code 0. A missing code
     * counts as -1, and malformed text returns false instead of throwing.
     */
    private fun parseSuccess(data: Any?): Boolean {
        if (data == null || data !is String) return false
        return try {
            logDebugApi(TAG, data)
            val root = JSONObject(data)
            root.optInt("code", -1) == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Acts only when the stored handle's simple class name is HttpChannelContainer. In that case
     * its public no-argument cancel is called by reflection, any error is ignored, and the handle
     * is cleared. A handle of any other type is left in place.
     */
    override fun cancel() {
        mHttpChannelContainer?.let { container ->
            val containerClass = container.javaClass.simpleName
            if ("HttpChannelContainer" == containerClass) {
                try {
                    val method = container.javaClass.getMethod("cancel")
                    method.invoke(mHttpChannelContainer)
                } catch (e: Throwable) {
                    /* ignore */
                }
                mHttpChannelContainer = null
            }
        }
    }

    override fun collect(dramaIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        post(PATH_COLLECT, dramaIds, callback)
    }

    override fun uncollect(dramaIds: List<String>, callback: RemoteApi.Callback<Void>?) {
        post(PATH_UNCOLLECT, dramaIds, callback)
    }
}
