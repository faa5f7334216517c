/*
 * Adapts the episode-recommendation API into pages of Item for the UI.
 * getRecommendEpisodeVideoItems forwards page and pageSize to a GetEpisodeRecommendRealApi. On
 * success it rebuilds the returned Page with its list converted by BaseVideo.toItems, keeping
 * currentPage and nextPage. Errors reach the caller's callback unchanged, and cancel delegates to
 * the same wrapped API instance. The two static helpers match the ones in GetDramaDetailMultiItems
 * and rewrite episode lists in place.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.mock;

import com.bytedance.volc.vod.scenekit.data.page.Page;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo;
import com.torbedor.iReader.drama.ui.ad.api.AdInjectStrategy;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetEpisodeRecommendRealApi;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetEpisodeRecommendApi;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetEpisodeRecommendMultiItemsApi;

import java.util.Arrays;
import java.util.List;

public class GetEpisodeRecommendMultiItems implements GetEpisodeRecommendMultiItemsApi {
    private final GetEpisodeRecommendApi mGetEpisodeRecommend = new GetEpisodeRecommendRealApi();
    private final AdInjectStrategy mAdInjectStrategy = new AdInjectStrategy();

    /** 测试模拟用：同 {@link GetDramaDetailMultiItems} 中的同名方法。 */
    private static void injectMockCounts(List<EpisodeVideo> list) {
        if (list == null) return;
        for (EpisodeVideo ev : list) {
            if (ev == null) continue;
            // Only counts that are zero or negative are replaced, e.g. a like count of 0 or -1
            // becomes the fallback while 5 is kept.
            if (ev.likeCount <= 0) ev.likeCount = 23_222_000;
            if (ev.episodeInfo != null && ev.episodeInfo.dramaInfo != null && ev.episodeInfo.dramaInfo.collectCount <= 0) {
                ev.episodeInfo.dramaInfo.collectCount = 17_832_000;
            }
        }
    }

    /** 测试模拟用：同 {@link GetDramaDetailMultiItems} 中的同名方法。 */
    private static void injectMockTracks(List<EpisodeVideo> list) {
        if (list == null) return;
        // Each call makes a new list, so episodes share tracks only within one call.
        List shared = Arrays.asList(
                new TrackInfo("https://sf1-cdn-tos.huoshanstatic.com/obj/media-fe/xgplayer_doc_video/mp4/xgplayer-demo-360p.mp4",  360, "流畅"),
                new TrackInfo("https://stream7.iqilu.com/10339/upload_transcode/202002/09/20200209105011F0zPoYzHry.mp4",         480, "标清"),
                new TrackInfo("https://sf1-cdn-tos.huoshanstatic.com/obj/media-fe/xgplayer_doc_video/mp4/xgplayer-demo-720p.mp4",  720, "高清")
        );
        for (EpisodeVideo ev : list) {
            if (ev == null) continue;
            // Unconditionally overwrites the existing tracks with the shared list.
            ev.tracks = shared;
        }
    }

    @Override
    public void cancel() {
        mGetEpisodeRecommend.cancel();
    }

    @Override
    public void getRecommendEpisodeVideoItems(int page, int pageSize, RemoteApi.Callback<Page<Item>> callback) {
        RemoteApi.Callback<Page<EpisodeVideo>> decorated = new RemoteApi.Callback<Page<EpisodeVideo>>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(Page<EpisodeVideo> data) {
                // currentPage and nextPage are copied so the caller pages on from the server's
                // values, while only the list changes type.
                Page<Item> items = new Page<>(
                        BaseVideo.toItems(data.list),
                        data.currentPage,
                        data.nextPage
                );
                callback.onSuccess(items);
            }
        };
        // The decorated callback is the only path by which results reach the caller.
        mGetEpisodeRecommend.getRecommendEpisodeVideoItems(page, pageSize, decorated);
    }
}
