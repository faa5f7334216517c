package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.app.Activity
import android.os.Bundle
import com.bytedance.volc.vod.scenekit.ui.base.BaseFragmentBase
import com.torbedor.iReader.drama.DramaStartActivity
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.plugin.config.plugin.DramaPlugin

/**
 * 短剧播放页。
 */
class DramaDetailVideoFragment : BaseFragmentBase() {

    companion object {
        const val EXTRA_PLAY_INFO = "drama_play_info"
        const val EXTRA_AUTO_OPEN_SELECTOR = "auto_open_selector"
        const val EXTRA_FROM_PAGE = "fromPage"
        const val EXTRA_PAGE_TYPE = "pageType"
        const val EXTRA_CHANNEL_KEY = "channelKey"

        /** 经启动页打开播放页，从 playInfo 的剧集开始播放 */
        @JvmStatic
        fun playDrama(
            playInfo: DramaPlayInfo, activity: Activity?, autoOpenSelector: Boolean,
            fromPage: String, pageType: String, channelKey: String?
        ) {
            val args = Bundle().apply {
                putSerializable(EXTRA_PLAY_INFO, playInfo)
                putBoolean(EXTRA_AUTO_OPEN_SELECTOR, autoOpenSelector)
                putString(EXTRA_FROM_PAGE, fromPage)
                putString(EXTRA_PAGE_TYPE, pageType)
                putString(EXTRA_CHANNEL_KEY, channelKey)
            }
            DramaStartActivity.open(activity, DramaPlugin.ENTRY_DETAIL, args)
        }
    }
}
