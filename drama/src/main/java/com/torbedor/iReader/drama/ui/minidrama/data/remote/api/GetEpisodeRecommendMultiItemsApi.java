/*
 * Recommended episodes fetched page by page, returned as a Page of list Items.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.bytedance.volc.vod.scenekit.data.page.Page;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.RemoteApi;

/** 推荐流分页，转成列表 Item。 */
public interface GetEpisodeRecommendMultiItemsApi {
    void getRecommendEpisodeVideoItems(int pageIndex, int pageSize, RemoteApi.Callback<Page<Item>> callback);

    void cancel();
}
