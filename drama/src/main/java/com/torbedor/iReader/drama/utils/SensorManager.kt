/*
 * Builds analytics payloads for short-drama player events and hands them to the host function
 * "SendSensorTrackEvent" through FunctionManager. Each public event method assembles its fields,
 * often starting from buildBaseParams, and then calls one of the two trackEvent overloads. Those
 * overloads add the plugin name and version keys and forward the payload only when OPEN is true.
 * OPEN is computed once, when the object is first initialised. The exposureCache set is shared
 * between get_bookshelf_content and clearExposureCache, so each drama's bookshelf exposure is
 * reported once until the cache is cleared.
 */
package com.torbedor.iReader.drama.utils

import com.bytedance.volc.vod.scenekit.utils.PluginUtil
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.function.FunctionManager
import com.torbedor.iReader.ui.fragment.base.BaseFragment
import org.json.JSONException
import org.json.JSONObject

object SensorManager {

    /** SensorTrack 日志区分前缀 */
    const val TAG = "[短剧埋点]"

    // 来源页面
    const val FROM_PAGE = "fromPage"
    const val FROM_PAGE_TYPE="pageType"
    const val PAGE="page"
    const val PAGE_TYPE = "page_type"

    private const val KEEPPAGEINFO = "keepPageInfo"

    // 点击位置
    const val POSITION_UNFOLD = "unfold" // 展开
    const val POSITION_INTRO = "intro" // 剧集介绍
    const val POSITION_MORE = "more" // 更多
    const val POSITION_EPISODE = "episode" // 剧集
    const val POSITION_PAUSE = "pause" // 暂停
    const val POSITION_CLEAR = "clear" // 清屏
    const val POSITION_SCREEN_OPERATION = "screenoperation" // 画质
    const val POSITION_SET = "set" // 设置
    const val POSITION_LIKE = "like" // 喜欢
    const val POSITION_FAVORITE = "favorite" // 收藏
    const val POSITION_WINDOW_FAVORITE = "windowfavorite" // 弹窗的收藏按钮
    const val POSITION_EPISODE_WINDOW = "episodewindow" // 剧集弹窗
    const val POSITION_BACK = "back" // 返回
    const val POSITION_JUMP = "jump" //"直接跳转"
    const val POSITION_WINDOW_EPISODE="windowepisode"

    // 打点事件
    private const val EVENT_CLICK_PLAY_CONTENT = "click_play_content"
    private const val EVENT_ENTER_PLAY_PAGE= "enter_play_page"
    private const val EVENT_GET_PLAY_CONTENT = "get_play_content"

    private const val EVENT_LOADING_TIME = "loading_time"
    private const val EVENT_PLAY_TIME = "play_time"

    private const val PLUGIN_NAME = "plugin_name"
    private const val PLUGIN_VER = "plugin_ver"
    private const val VALUE_PLUGIN_NAME = "pluginwebdiff_drama"


    /**
     * Evaluated a single time at object initialisation and never refreshed. Below the version
     * checked by PluginUtil the host switch is not queried at all, and tracking stays off for the
     * rest of the process.
     */
    val OPEN = if (PluginUtil.isVersionAbove794())
        FunctionManager.getInstance()
            .invokeFunction("SendSensorTrackEventSwitch", Boolean::class.java) else false

    //    开关变量 ： SendSensorTrackEventSwitch
    /**
     * 发送 SensorTrack 事件
     * @param eventName 事件名称
     * @param data JSOB数据
     */
    fun trackEvent(eventName: String, data: JSONObject?) {
        try {
            // Comparing with == true treats a null, false or otherwise non-true switch result as
            // off, so no payload is built or sent.
            if (OPEN == true) {
                // A non-null caller object is mutated in place by the following put calls. Only a
                // null argument gets a fresh object.
                val _data: JSONObject = data ?: JSONObject()
                _data.put(PLUGIN_NAME, VALUE_PLUGIN_NAME)
                _data.put(PLUGIN_VER, "19.2133501303")

                //"SendSensorTrackEvent" 埋点函数
                FunctionManager.getInstance()
                    .invokeFunction("SendSensorTrackEvent", arrayOf(eventName, _data))
            }
        } catch (e: JSONException) {
            LOG.e(e)
        }
    }

    /**
     * 发送 SensorTrack 事件
     * @param eventName 事件名称
     * @param data JSOB数据
     */
    fun trackEvent(fragment: BaseFragment<*>, eventName: String, data: JSONObject?) {
        // Same flow as the overload above, but the fragment is passed as a third array element,
        // after eventName and the payload, for attribution.
        try {
            if (OPEN == true) {
                val _data: JSONObject = data ?: JSONObject()
                _data.put(PLUGIN_NAME, VALUE_PLUGIN_NAME)
                _data.put(PLUGIN_VER, "19.2133501303")

                //"SendSensorTrackEvent" 埋点函数
                FunctionManager.getInstance().invokeFunction(
                    "SendSensorTrackEvent",
                    arrayOf(eventName, _data, fragment)
                )
            }
        } catch (e: JSONException) {
            LOG.e(e)
        }
    }

    // 构建通用基础参数
    fun buildBaseParams(position: String?, dramaName: String, dramaId: String, vid: String, episode: Int): JSONObject {
        // The "position" key is added only for a non-empty value. For example, play_time and
        // loading_time pass null, so their payloads carry only the drama name, drama id, vid and
        // episode keys.
        val _data = JSONObject()
        if (!position.isNullOrEmpty()) {
            _data.put("position", position)
        }
        _data.put("duanju_name",dramaName)
        _data.put("duanju_id", dramaId)
        _data.put("juji_id", vid)
        _data.put("episode", episode)
       return _data
    }



    /**
     * 短剧播放器内容曝光
     */
    fun get_play_content(
        position: String,
        dramaName: String,
        dramaId: String,
        vid: String,
        episode: Int
    ) {
        try {
            // Any exception is swallowed silently, so a failed report never disturbs playback.
            val _data = buildBaseParams(position, dramaName, dramaId, vid, episode)
            trackEvent(EVENT_GET_PLAY_CONTENT, _data)
        } catch (e: Exception) {
        }
    }

    /**
     * 短剧点击收藏时上传
     */
    fun click_bookshelf_content(
        fragment: BaseFragment<*>,
        position: String,
        number: Int? = null,   // 对应 number（在弹窗中收藏到多少）
        dramaId: String? = null,  // 对应 duanju_id
        dramaName: String? = null, // 对应 duanju_name
    ) = runCatching {
        // Because the whole body is a runCatching expression, the method returns a Result and
        // never throws. Each optional field appears in the payload only when its argument is
        // non-null.
        val _data = JSONObject().apply {
            put("position", position) //"position": "视频流/收藏按钮"

            number?.let {
                put("number", it)
            }      // 在弹窗中收藏到多少
            dramaId?.let { put("duanju_id", it) }
            dramaName?.let { put("duanju_name", it) }
        }
        trackEvent(fragment, "click_bookshelf_content", _data)
    }

    /**
     * 播放时长
     */
    fun play_time(dramaName: String, dramaId: String, vid: String, episode: Int,
                  playTime: Long, clickType: String? = null) {
        // Durations of zero or less return before any payload is built, so empty sessions are
        // never reported. loading_time has no such check.
        if (playTime <= 0) return
        try {
            val _data = buildBaseParams(null, dramaName, dramaId, vid, episode)
            _data.put("play_time", playTime)
            if (!clickType.isNullOrEmpty()) {
                _data.put("click_type", clickType)   // 播放器 / 视频流
            }
            trackEvent(EVENT_PLAY_TIME, _data)
        } catch (e: Exception) {
        }
    }

    /**
     * 加载时间
     */
    fun loading_time(dramaName: String, dramaId: String, vid: String, episode: Int,
                     playTime: Long,
                     clickType: String? = null) {
        try {
            val _data = buildBaseParams(null, dramaName, dramaId, vid, episode)
            // The loading duration is stored under the same "play_time" key as the play-time
            // event. Only the event name tells the two apart.
            _data.put("play_time", playTime)
            if (!clickType.isNullOrEmpty()) {
                _data.put("click_type", clickType)   // 播放器 / 视频流
            }
            trackEvent(EVENT_LOADING_TIME, _data)
        } catch (e: Exception) {
        }
    }

    /**
     *短剧点击暂停/继续时，点击其他位置(进度条，我的短剧，投屏，画质，定时)时上传
     */
    fun click_play_content(position: String,
                           dramaName: String, dramaId: String, vid: String, episode: Int,
                           btn: String? = null,
                           clickType: String? = null) {
        try {
            val _data = buildBaseParams(position, dramaName, dramaId, vid, episode)
            // btn and click_type are each attached only when non-empty, so callers can omit either
            // without producing blank keys.
            if (!btn.isNullOrEmpty()) {
                _data.put("btn", btn)               // "btn": "暂停"(按钮不区分)
            }
            if (!clickType.isNullOrEmpty()) {
                _data.put("click_type", clickType)  // 播放器 / 视频流
            }
            trackEvent(EVENT_CLICK_PLAY_CONTENT, _data)
        } catch (e: Exception) {
        }
    }

    /**
     * 进入播放页事件
     */
    fun enter_play_page(
        fragment: BaseFragment<*>,
        isFeed: Boolean,
        dramaName: String,
        dramaId: String,
        vid: String,
        episodeNumber: Int,
        hasAllBtn: Boolean
    ) {
        try {
            val _data = JSONObject().apply {
                put("position", "play")                 // 固定值
                put("duanju_name", dramaName)           // 短剧名称
                put("duanju_id", dramaId)               // 短剧ID
                put("juji_id", vid)                     // 集ID (vid)
                put("episode", episodeNumber)           // 集数
                put("if_allbtn", hasAllBtn)

                // Either flag selects the feed label. For example, isFeed=false with
                // hasAllBtn=true still yields the feed label, and only false/false yields the
                // player label.
                put("click_type", if (isFeed||hasAllBtn) "视频流" else "播放器")
            }
            trackEvent(fragment, EVENT_ENTER_PLAY_PAGE, _data)
        } catch (e: Exception) {
        }
    }


    /** 已曝光的 item 集合，key = "favorite_{dramaId}"，调用 [clearExposureCache] 清空 */
    private val exposureCache = HashSet<String>()

    /** 清空已曝光缓存 */
    fun clearExposureCache() = exposureCache.clear()

    /**
     * 获取当前选中 Tab 的标识
     */
    fun getCurrentTabText (): String? =
        if (!PluginUtil.isVersionAbove794()) "" else FunctionManager.getInstance()
        .invokeFunction("SensorGetCurrentTabText", String::class.java) as String?


    /**
     * 内容曝光
     * @param fragment   当前 Fragment，用于埋点归因
     * @param dramaId    短剧ID
     * @param dramaName  短剧名称
     */
    fun get_bookshelf_content(fragment: BaseFragment<*>, dramaId: String, dramaName: String) {
        val source = "favorite_$dramaId"
        // An id already in the cache returns immediately, without building or sending anything.
        if (source in exposureCache) return   // 已曝光过，跳过
        runCatching {
            val data = JSONObject().apply {
                put("duanju_id", dramaId)       // id:短剧ID
                put("duanju_name", dramaName)   // 字符串：短剧名称
                put("position", "短剧")         // 字符串：短剧
            }
            trackEvent(fragment, "get_bookshelf_content", data)
            // The id is cached only when trackEvent returns without throwing. If trackEvent
            // throws, the failure is absorbed by runCatching and a later call retries. When OPEN
            // is false, trackEvent returns normally, so the id is still cached even though nothing
            // was sent.
            exposureCache.add(source)         // 标记已曝光
        }
    }
}
