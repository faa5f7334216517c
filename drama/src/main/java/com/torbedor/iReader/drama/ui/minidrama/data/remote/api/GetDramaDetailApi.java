/*
 * Paged episode list of one drama, delivered as EpisodeVideo objects, with an optional order type.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;

import java.util.List;

/** 剧集分集列表：从 startIndex（0 起）取 pageSize 集。 */
public interface GetDramaDetailApi {
    void getDramaDetail(int startIndex, int pageSize, String dramaId, Integer orderType,
                        RemoteApi.Callback<List<EpisodeVideo>> callback);

    void cancel();
}
