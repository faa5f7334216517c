/*
 * Recommended episodes fetched page by page, returned as a Page of EpisodeVideo.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.bytedance.volc.vod.scenekit.data.page.Page;
import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;

/** 推荐流分页，pageIndex 从 1 起。 */
public interface GetEpisodeRecommendApi {
    void getRecommendEpisodeVideoItems(int pageIndex, int pageSize, RemoteApi.Callback<Page<EpisodeVideo>> callback);

    void cancel();
}
