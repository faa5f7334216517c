/*
 * Adapts the drama-detail API to the list of Item used by the UI. getDramaDetail forwards its
 * paging arguments to a GetDramaDetailRealApi. On success it converts the returned EpisodeVideo
 * list with BaseVideo.toItems before calling the caller's callback, and errors pass through
 * unchanged. cancel delegates to the same wrapped API instance. The static helpers rewrite episode
 * lists in place for testing: they pad a short list to a fixed episode total, fill in missing like
 * and collect counts, and give every episode one shared list of three direct-URL tracks.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.mock;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeInfo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo;
import com.torbedor.iReader.drama.ui.ad.api.AdInjectStrategy;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetDramaDetailRealApi;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetDramaDetailApi;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetDramaDetailMultiItemsApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetDramaDetailMultiItems implements GetDramaDetailMultiItemsApi {
    /** 测试模拟：当服务端只回有限集数时，补全到此总集数。 */
    private static final int MOCK_EXPAND_TOTAL_EPISODES = 180;

    /**
     * One real API instance per object, and both getDramaDetail and cancel go through it.
     */
    private final GetDramaDetailApi mGetDramaDetail = new GetDramaDetailRealApi();
    private final AdInjectStrategy mAdInjectStrategy = new AdInjectStrategy();

    /**
     * 克隆一个剧集（复用源剧集的播放源，改集数/vid/封面）。仅用于测试模拟。
     */
    private static EpisodeVideo cloneEpisode(EpisodeVideo src, int episodeNumber, String vid, String cover,
                                             double duration) {
        // tracks, episodePayInfo and dramaInfo are assigned by reference, so a later change to a
        // clone's dramaInfo also changes the source episode and every other clone.
        EpisodeVideo ev = new EpisodeVideo();
        ev.vid         = vid;
        ev.coverUrl    = cover;
        ev.duration    = duration;
        ev.tracks      = src.tracks;
        ev.likeCount   = src.likeCount;
        ev.liked       = src.liked;
        EpisodeInfo ei = new EpisodeInfo();
        ev.episodeInfo = ei;
        ei.episodeNumber = episodeNumber;
        // The description is derived from the number, e.g. episode 5 gives "第5集".
        ei.episodeDesc   = "第" + episodeNumber + "集";
        if (src.episodeInfo != null && src.episodeInfo.dramaInfo != null) {
            ev.episodeInfo.dramaInfo = src.episodeInfo.dramaInfo;
        }
        ev.episodePayInfo = src.episodePayInfo;
        return ev;
    }

    /**
     * 测试模拟：把列表补全为 {@code total} 集。
     * <ul>
     *   <li>前 {@code response.size()} 个位置保留服务端原集；</li>
     *   <li>更后面位置复制第一集内容（vid/集号/desc 覆盖）；</li>
     *   <li>所有剧集的总集数/最新集数都设为 {@code total}。</li>
     * </ul>
     */
    private static List<EpisodeVideo> expandEpisodesForTesting(List<EpisodeVideo> response, int total) {
        // A null or empty list, or a non-positive total, is returned as is.
        if (response == null || response.isEmpty() || total <= 0) {
            return response;
        }
        // Longer lists are not trimmed, e.g. 200 entries with total 180 come back unchanged, and
        // their episode counts are not rewritten.
        if (response.size() >= total) {
            return response;
        }
        EpisodeVideo first = response.get(0);
        // Clones need the first episode's dramaInfo, so without it nothing is padded.
        if (first.episodeInfo == null || first.episodeInfo.dramaInfo == null) {
            return response;
        }

        List<EpisodeVideo> expanded = new ArrayList<>(total);
        String baseVid   = first.vid      != null ? first.vid      : "mock_vid";
        String baseCover = first.coverUrl != null ? first.coverUrl : "";
        double baseDur   = first.duration;
        // Trace: 3 episodes with total 5 keep positions 0 to 2 as they are, and add clones of the
        // first episode numbered 4 and 5 with vids baseVid_ep4 and baseVid_ep5.
        for (int i = 0; i < total; i++) {
            int episodeNumber = i + 1;
            EpisodeVideo ep = i < response.size()
                    ? response.get(i)
                    : cloneEpisode(first, episodeNumber, baseVid + "_ep" + episodeNumber, baseCover, baseDur);
            // This writes into dramaInfo objects that the input episodes own, so the caller's
            // original elements change too; clones write into the first episode's shared dramaInfo
            // over and over.
            if (ep.episodeInfo != null && ep.episodeInfo.dramaInfo != null) {
                ep.episodeInfo.dramaInfo.totalEpisodeNumber = total;
                ep.episodeInfo.dramaInfo.latestEpisodeNumber = total;
            }
            expanded.add(ep);
        }
        return expanded;
    }

    /**
     * 测试模拟用：给 {@code EpisodeVideo} 注入点赞数/收藏数兜底值。
     * 服务端字段不大于 0 时用此值覆盖。
     */
    private static void injectMockCounts(List<EpisodeVideo> list) {
        // Updates the list in place and skips null entries. Only counts that are zero or negative
        // are replaced, and the collect count is set only when dramaInfo exists.
        if (list == null) return;
        for (EpisodeVideo ev : list) {
            if (ev == null) continue;
            if (ev.likeCount <= 0) ev.likeCount = 23_222_000;
            if (ev.episodeInfo != null && ev.episodeInfo.dramaInfo != null && ev.episodeInfo.dramaInfo.collectCount <= 0) {
                ev.episodeInfo.dramaInfo.collectCount = 17_832_000;
            }
        }
    }

    /**
     * 测试模拟用：给剧集注入多清晰度直链列表。
     * <p>
     * 所有剧集共用同一份 track List 引用。
     */
    private static void injectMockTracks(List<EpisodeVideo> list) {
        if (list == null) return;
        // The list has a fixed size, and entries are ordered 360, 480, 720.
        List shared = Arrays.asList(
                new TrackInfo("https://sf1-cdn-tos.huoshanstatic.com/obj/media-fe/xgplayer_doc_video/mp4/xgplayer-demo-360p.mp4",  360, "流畅"),
                new TrackInfo("https://stream7.iqilu.com/10339/upload_transcode/202002/09/20200209105011F0zPoYzHry.mp4",         480, "标清"),
                new TrackInfo("https://sf1-cdn-tos.huoshanstatic.com/obj/media-fe/xgplayer_doc_video/mp4/xgplayer-demo-720p.mp4",  720, "高清")
        );
        for (EpisodeVideo ev : list) {
            if (ev == null) continue;
            // Any existing tracks are overwritten, even non-empty ones, and a set() on this list
            // changes the tracks of every episode.
            ev.tracks = shared; // 多集共享同一份 List 引用
        }
    }

    @Override
    public void cancel() {
        mGetDramaDetail.cancel();
    }

    @Override
    public void getDramaDetail(int startIndex, int count, String dramaId, Integer page, RemoteApi.Callback<List<Item>> callback) {
        // Wraps the caller's callback so results are converted before they are delivered, and
        // errors are forwarded untouched.
        RemoteApi.Callback<List<EpisodeVideo>> decorated = new RemoteApi.Callback<List<EpisodeVideo>>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(List<EpisodeVideo> data) {
                List<Item> items = BaseVideo.toItems(data);
                callback.onSuccess(items);
            }
        };
        mGetDramaDetail.getDramaDetail(startIndex, count, dramaId, page, decorated);
    }
}
