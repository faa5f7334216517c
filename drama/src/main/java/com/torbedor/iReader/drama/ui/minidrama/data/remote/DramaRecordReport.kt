/*
 * Reports a drama's playback position with a GET whose parameters go through addSignParam. When
 * the server answers with code 0, it sends the same ACTION_COLLECT_STATUS_CHANGED local broadcast
 * that CollectDramaRealApi uses. report returns the request handle, or null when no request is
 * made.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import android.content.Intent
import com.torbedor.iReader.plugin.PluginRely
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 *  短剧播放进度上报
 */
object DramaRecordReport : BaseDramaApi() {
    private const val TAG = "短剧播放进度上报"
    private const val PATH_RECORD_REPORT = "/bookstore/ly/serial/record_report"

    @JvmStatic
    fun report(serialId: String, episodeId: String, episodeNumber: Int, episodeName: String, watchProgress: Int): PluginRely.HttpChannelContainer? {
        // The request is skipped only when both ids are empty; if just one id is empty, the report
        // is still sent.
        if (serialId.isEmpty() && episodeId.isEmpty()) return null
        val url = PluginRely.URL_BASE_PHP + PATH_RECORD_REPORT
        val sb = StringBuilder(url)
        sb.append("?")
        val param = mutableMapOf<String, String>()
        param["serialId"] = serialId
        param["episodeId"] = episodeId
        param["episodeNumber"] = episodeNumber.toString()
        param["usr"] = PluginRely.getUserName() ?: ""
        PluginRely.addSignParam(param)
        // episodeName and watchProgress are put in only after addSignParam has run, so they are
        // not in the map when it is called. They still appear in the query string, after the
        // entries that were present at that point.
        param["episodeName"] = episodeName
        param["watchProgress"] = watchProgress.toString()
        sb.append(buildQueryString(param))
        return PluginRely.getUrlString(
            2,
            PluginRely.appendURLParam(sb.toString()),
            object : PluginRely.IPluginHttpListener {
                override fun <T> onHttpEvent(event: Int, result: Any, vararg ext: Any) {
                    when (event) {
                        5 -> {
                            if (parseSuccess(result)) {
                                PluginRely.sendLocalBroadCast(Intent(CollectDramaRealApi.ACTION_COLLECT_STATUS_CHANGED))
                            }
                        }
                        // Event 0 is only logged, and only when isDebug2 is true; no caller is
                        // told of the failure.
                        0 -> {
                            logDebugApi("短剧进度上报：", result.toString())
                        }
                        else -> {}
                    }
                }
            },
            null
        )
    }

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
}
