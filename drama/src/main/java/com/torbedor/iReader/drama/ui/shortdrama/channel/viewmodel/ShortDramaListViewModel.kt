/*
 * Loads the plays of one tag tab within a channel and turns the results into list callbacks. An
 * instance is created per tab with its tag id and tab position, and it borrows the channel key
 * from the shared `ShortDramaChannelViewModel`. `initialize` must be called before loading, since
 * it creates this instance's own model. Each successful page is first cached in the channel view
 * model under this tab's position. It is then routed to set, empty, append or finish-loading-more
 * callbacks, depending on whether it is a first load or a next page.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel

import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelListListener
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelModel
import com.torbedor.iReader.tools.LOG

/**
 * 短剧单列表ViewModel
 */

class ShortDramaListViewModel(
    private val tagId: String,
    private val position: Int,
    private val viewModel: ShortDramaChannelViewModel,
    private val listener: ShortDramaChannelListListener
) {
    private lateinit var shortDramaChannelModel: ShortDramaChannelModel

    fun initialize() {
        shortDramaChannelModel = ShortDramaChannelModel()
    }

    /**
     * 加载更多数据
     * @param isLoadMore Boolean 是否加载更多
     */
    fun loadShortDramaMoreData(page: Int, isLoadMore: Boolean) {
        // A null channel key passes this check and is sent as ""; an empty key or tagId fails with
        // the isLoadMore flag so the caller can tell a paging error from a first-load error.
        if (viewModel.channelKey?.isEmpty() == true || tagId.isEmpty()) {
            listener.onListError("channelKey/tagId为空", isLoadMore)
            return
        }

        // Only first loads show the loading state; paging keeps the current list on screen.
        if (!isLoadMore) {
            //非加载下一页
            listener.onListLoading()
        }

        shortDramaChannelModel.loadShortDramaMoreData(
            channelKey = viewModel.channelKey ?: "",
            tagId = tagId,
            page = page,
            isLoadMore = isLoadMore,
            object : ShortDramaChannelModel.OnPageLoadedListener {
                override fun onFail(msg: String, isLoadMore: Boolean, isCache: Boolean) {
                    LOG.D(TAG, "加载短剧频道更多数据报错 = $msg")
                    listener.onListError(msg, isLoadMore)
                }

                override fun onSuccess(
                    data: ShortDramaChannelInfo,
                    isLoadMore: Boolean,
                    isCache: Boolean
                ) {
                    val listData = data.labelData?.shortPlays

                    // Cached before any callback, even for empty pages, so saved channel data
                    // holds every page fetched for this tab.
                    viewModel.cacheItemData(position, data)

                    if (isLoadMore) {
                        //添加更多数据
                        if (listData.isNullOrEmpty()) {
                            //查询加载更多数据为空，则表现结束加载更多
                            listener.onFinishLoadingMore()
                            // An empty next page ends paging without appending anything.
                            return
                        }
                        listener.onAppendItems(listData)
                        // nextPage 0 marks the last page: its items are still appended, then
                        // loading more is stopped.
                        if (data.pageInfo.nextPage == 0) {
                            //判断是否到末尾
                            listener.onFinishLoadingMore()
                        }
                    } else {
                        // On a first load, no plays shows the empty state; otherwise the list is
                        // replaced with this page.
                        if (listData.isNullOrEmpty()) {
                            listener.onListEmpty()
                            return
                        } else {
                            listener.onSetItem(listData)
                        }
                    }
                }

            })
    }

    companion object {
        private const val TAG = "ShortDramaListViewModel"
    }
}
