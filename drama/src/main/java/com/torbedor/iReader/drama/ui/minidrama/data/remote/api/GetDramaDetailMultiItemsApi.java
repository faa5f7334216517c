/*
 * The same paged episode query, but the callback receives list Items ready for the pager.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.RemoteApi;

import java.util.List;

/** 剧集分集列表，转成列表 Item。 */
public interface GetDramaDetailMultiItemsApi {
    void getDramaDetail(int startIndex, int pageSize, String dramaId, Integer orderType,
                        RemoteApi.Callback<List<Item>> callback);

    void cancel();
}
