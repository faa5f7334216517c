/*
 * Callbacks for a channel list: replace or append items, report empty, loading or errors, and end
 * a load-more.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item

interface ShortDramaChannelListListener {
    fun onSetItem(items: List<Item>)

    fun onAppendItems(items: List<Item>)

    fun onListEmpty()

    fun onListLoading()

    fun onListError(message: String, isLoadMore: Boolean)

    fun onFinishLoadingMore()
}
