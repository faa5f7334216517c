package com.torbedor.iReader.drama.ui.minidrama.scene.detail

/**
 * 在短剧播放详情 Scene 的页面状态保存中使用的 key。
 */
object DramaDetailSaveStateKeys {
    /** 详情页当前位置 */
    const val CURRENT_POSITION = "drama_detail_position"

    /** 详情页列表数据 */
    const val ITEMS = "drama_detail_items"

    /** 推荐分页的下一页页码 */
    const val RECOMMEND_NEXT_PAGE_INDEX = "drama_detail_recommend_next_page_index"

    /** 推荐分页是否已经加载过 */
    const val RECOMMEND_PAGE_LOADED = "drama_detail_recommend_page_loaded"

    /** 推荐分页是否还有更多数据 */
    const val RECOMMEND_HAS_MORE = "drama_detail_recommend_has_more"

    /** 是否为频道页 */
    const val IS_CHANNEL_PAGE = "drama_detail_is_channel_page"
}
