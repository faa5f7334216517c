/*
 * Builds JSON property objects for the short-drama channel and detail pages and sends them through
 * SensorManager.trackEvent under the event names declared here. Most functions build the object
 * inside runCatching and track it only in onSuccess, so an exception while building skips the
 * event instead of propagating. enterShortDramaChannelPage instead sends an empty object directly.
 */
package com.torbedor.iReader.drama.ui.shortdrama

import com.torbedor.iReader.drama.utils.SensorManager
import org.json.JSONObject

//埋点事件名
const val EVENT_CLICK_DRAMA_CHANNEL_CONTENT = "click_freq_content"//剧场内点击按钮（选择）,记录点击内容

const val EVENT_ENTER_DRAMA_CHANNEL_PAGE = "enter_freq_page"//剧场页曝光

const val EVENT_GET_DRAMA_CHANNEL_CONTENT = "get_freq_content"//剧场内曝光（展示）,记录可见的剧场内容

const val EVENT_ENTER_DRAMA_DETAIL_PAGE = "enter_dramadetail_page"//短剧详情页曝光

const val EVENT_CLICK_DRAMA_DETAIL_CONTENT = "click_dramadetail_content" //短剧详情页内点击

//枚举
const val VALUE_POSITION_RECOMMEND = "recommend"//推荐

const val VALUE_POSITION_RESUME = "resume" //续看

const val VALUE_POSITION_FAVORITE = "favorite"//收藏

const val VALUE_POSITION_MORE = "more"//更多

const val VALUE_POSITION_EPISODE = "episode" //剧集

const val VALUE_DUAN_JU = "duanju"//短剧

const val VALUE_DUAN_JU_TYPE = "duanjutype" //短剧分类切换，配合 category 使用

//属性key
const val KEY_POSITION = "position" // 位置
const val KEY_CATEGORY = "category"//category：具体分类节点
const val KEY_ORDER = "order"// order:索引值
const val KEY_BLOCK_NAME = "block_name"//模块名称
const val KEY_DUAN_JU_NAME = "duanju_name"//duanju_name :短剧名称
const val KEY_DUAN_JU_ID = "duanju_id"//短剧Id ：duanju_id
const val KEY_BTN = "btn"//按钮内容

const val SHORT_DRAMA_CHANNEL_PAGE = "剧场页"
const val SHORT_DRAMA_CHANNEL_PAGE_TYPE = "freq" //剧场页pageType：freq

const val SHORT_DRAMA_DETAIL_PAGE = "短剧详情页" //短剧详情页
const val SHORT_DRAMA_DETAIL_PAGE_TYPE = "dramadetail" //短剧详情页 ：dramadetail

/**
 * 短剧分类节点点击，category 为点击的分类名称，position=duanjutype
 */
fun clickShortDramaChannelCategory(labelName: String) {
    // JSONObject.put declares JSONException, so the building step is wrapped. The chosen label
    // goes under category, and position is fixed to duanjutype.
    runCatching {
        JSONObject().apply {
            put(KEY_POSITION, VALUE_DUAN_JU_TYPE)
            put(KEY_CATEGORY, labelName)
        }
    }.onSuccess {
        SensorManager.trackEvent(EVENT_CLICK_DRAMA_CHANNEL_CONTENT, it)
    }
}


/**
 * 记录点击内容
 *  order:索引值
 *  dramaName:短剧名称
 *  dramaId:短剧Id
 *  blockName:模块名称
 */
fun clickShortDramaChannelContent(
    order: Int,
    dramaName: String,
    dramaId: String,
    blockName: String,
) {
    // These are the same five properties that enterShortDramaChannelContent builds, but here they
    // are tracked as the click event.
    runCatching {
        JSONObject().apply {
            put(KEY_POSITION, VALUE_DUAN_JU)
            put(KEY_DUAN_JU_NAME, dramaName)
            put(KEY_DUAN_JU_ID, dramaId)
            put(KEY_ORDER, order)
            put(KEY_BLOCK_NAME, blockName)
        }
    }.onSuccess {
        SensorManager.trackEvent(EVENT_CLICK_DRAMA_CHANNEL_CONTENT, it)
    }
}

/**
 * 记录详情点击
 *  position:点击位置
 *  dramaName:短剧名称
 *  dramaId:短剧Id
 *  vid:视频Id
 *  episode:剧集
 *  content:按钮内容，为空时不上报
 */
fun clickShortDramaDetailContent(
    position: String,
    dramaName: String,
    dramaId: String,
    vid: String,
    episode: Int,
    content: String? = null
) {
    runCatching {
        // Any exception from buildBaseParams is also caught here. apply returns the same object,
        // so onSuccess receives the base fields plus btn, and btn is added only when content is
        // non-null.
        SensorManager.buildBaseParams(position, dramaName, dramaId, vid, episode).apply {
            content?.let { put(KEY_BTN, it) }
        }
    }.onSuccess {
        SensorManager.trackEvent(EVENT_CLICK_DRAMA_DETAIL_CONTENT, it)
    }
}

/**
 * 页面曝光事件, 进入页面时调用
 */
fun enterShortDramaChannelPage() {
    // This needs no runCatching, because no put calls are made on the empty object.
    SensorManager.trackEvent(EVENT_ENTER_DRAMA_CHANNEL_PAGE, JSONObject())
}

/**
 * 记录可以看的剧集内容
 *  order:索引值
 *  dramaName:短剧名称
 *  dramaId:短剧Id
 *  blockName:模块名称
 */
fun enterShortDramaChannelContent(order: Int,dramaName: String,dramaId: String,blockName: String) {
    runCatching {
        JSONObject().apply {
            put(KEY_POSITION,VALUE_DUAN_JU)
            put(KEY_DUAN_JU_NAME, dramaName)
            put(KEY_DUAN_JU_ID, dramaId)
            put(KEY_ORDER, order)
            put(KEY_BLOCK_NAME, blockName)
        }
    }.onSuccess {
        // This is the exposure counterpart of clickShortDramaChannelContent, reported as
        // get_freq_content instead of click_freq_content.
        SensorManager.trackEvent(EVENT_GET_DRAMA_CHANNEL_CONTENT, it)
    }
}

/**
 * 短剧详情页曝光
 *  dramaName:短剧名称
 *  dramaId:短剧Id
 *  vid:视频Id
 *  episode:剧集
 */
fun enterShortDramaDetailPage(
    dramaName: String,
    dramaId: String,
    vid: String,
    episode: Int,
) {
    runCatching {
        // Position is passed as null here, whereas clickShortDramaDetailContent passes the clicked
        // position.
        SensorManager.buildBaseParams(null, dramaName, dramaId, vid, episode)
    }.onSuccess {
        SensorManager.trackEvent(EVENT_ENTER_DRAMA_DETAIL_PAGE, it)
    }
}
