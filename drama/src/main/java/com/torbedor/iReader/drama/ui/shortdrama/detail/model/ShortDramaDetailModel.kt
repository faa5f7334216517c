/*
 * Loads one short drama's detail from the network and toggles whether it is collected.
 * loadShortDramaDetailData builds a signed query URL with getUrl and sends it network-only through
 * PluginRely. It parses the response with parseData and posts success or failure to the main
 * thread through a shared Handler. requestCollection passes a one-element id list to
 * CollectDramaRealApi and forwards its result. cancelHttpRequest stops both the stored detail
 * request and the collection API.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.BaseDramaApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.CollectDramaRealApi
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.CacheMode
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import org.json.JSONObject

class ShortDramaDetailModel : BaseDramaApi() {

    /**
     * Bound to the main looper, so detail callbacks reach the listener on the UI thread whatever
     * thread the HTTP event arrives on.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mHttpChannel: PluginRely.HttpChannelContainer? = null
    private val collectApi = CollectDramaRealApi()

    fun cancelHttpRequest() {
        mHttpChannel?.let {
            it.cancel()
            mHttpChannel = null
        }
        collectApi.cancel()
    }

    fun loadShortDramaDetailData(dramaId: String, listener: OnDetailLoadedListener) {
        val url = getUrl(dramaId)
        // The returned channel is stored so cancelHttpRequest can cancel it. A second load
        // overwrites the reference, so only the latest request is tracked.
        mHttpChannel = PluginRely.getUrlString(CacheMode.NET_ONLY.requestType, url,
            object : PluginRely.IPluginHttpListener {
                override fun <T> onHttpEvent(event: Int, result: Any, vararg args: Any) {
                    // 0: request failed, 5: response received
                    when (event) {
                        0 -> {
                            handler.post {
                                listener.onFail(result.toString())
                            }
                        }

                        5 -> {
                            // Parsing runs before the post, and any null result is reported as
                            // "network error". A null comes from a nonzero code, missing fields or
                            // malformed JSON.
                            val data = parseData(result.toString())
                            handler.post {
                                if (data == null) {
                                    listener.onFail("network error")
                                } else {
                                    listener.onSuccess(data)
                                }
                            }
                        }
                    }
                }

            }, null)

    }

    fun requestCollection(isCollect: Boolean, dramaId: String, listener: OnCollectionListener) {
        val dramaIds = mutableListOf<String>()
        dramaIds.add(dramaId)
        // These callbacks are forwarded to the listener directly rather than through the
        // main-thread handler.
        val callback = object : RemoteApi.Callback<Void> {
            override fun onSuccess(data: Void?) {
                // Echoes the requested flag back, so a successful collect reports true and a
                // successful uncollect reports false.
                listener.onSuccess(isCollect)
            }

            override fun onError(throwable: Exception) {
                // An exception with no message falls back to "network error", so onFail always
                // receives a non-null string.
                listener.onFail(throwable.message ?: "network error")
            }

        }
        if (isCollect) {
            collectApi.collect(dramaIds, callback)
        } else {
            collectApi.uncollect(dramaIds, callback)
        }
    }

    private fun getUrl(dramaId: String): String {
        LOG.D(TAG, "dramaId = $dramaId")
        val parameters = mutableMapOf<String, String>()
        parameters["id"] = dramaId
        // A null user name becomes an empty string, so the usr parameter is always present.
        val userName = if (PluginRely.getUserName() != null) PluginRely.getUserName() else ""
        parameters["usr"] = userName
        // Runs after id and usr are in the map, so both are present when the sign parameter is
        // added.
        PluginRely.addSignParam(parameters)
        val param = buildQueryString(parameters)
        val url = shortDramaDetailUrl + param
        return PluginRely.appendURLParam(url)
    }


    /**
     * Expects an envelope with an integer "code" and a string "body". For example,
     * {"code":0,"body":"{...}"} yields a ShortDramaDetailInfo parsed by fastjson. {"code":1}
     * returns null early, and a missing "code" throws and is logged, then returns null.
     */
    fun parseData(json: String): ShortDramaDetailInfo? {
        return try {
            val root = JSONObject(json)
            val code = root.getInt("code")
            val msg = root.optString("msg")
            if (code != 0) return null
            val data = root.getString("body")
            JSON.parseObject(data, ShortDramaDetailInfo::class.java)
        } catch (e: Exception) {
            LOG.e(e)
            null
        }
    }

    interface OnDetailLoadedListener {
        fun onSuccess(data: ShortDramaDetailInfo)
        fun onFail(msg: String)
    }

    interface OnCollectionListener {
        fun onSuccess(isCollection: Boolean)
        fun onFail(msg: String)
    }

    companion object {
        private const val TAG = "ShortDramaDetailModel"

        /**
         * The base URL ends in "?", so getUrl appends the built query string directly after it.
         */
        private val shortDramaDetailUrl =
            PluginRely.URL_BASE_PHP + "/bookstore/ly/serial/detail?"
    }
}
