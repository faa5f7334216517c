/*
 * Loads episodes by their 1-based ids. It turns the ids into one contiguous index range and
 * fetches that range through GetDramaDetailRealApi. It then applies lock state through
 * MockAppServer before handing the list to the caller.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.mock;

import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetDramaDetailRealApi;
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.GetEpisodesApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class MockGetEpisodes implements GetEpisodesApi {
    private final GetDramaDetailRealApi mGetDramaDetail = new GetDramaDetailRealApi();

    @Override
    public void getEpisodeVideosByIds(String dramaId, List<Integer> episodeIds, RemoteApi.Callback<List<EpisodeVideo>> callback) {
        // An empty id list returns without calling the callback at all, so the caller is never
        // notified.
        if (episodeIds.isEmpty()) {
            return;
        }
        // Episode id and index: ID = INDEX + 1
        // we use index instead of Episode number
        episodeIds = new ArrayList<>(episodeIds);
        Collections.sort(episodeIds);
        // Trace: ids [7, 3, 5] sort to [3, 5, 7] and give indices 2 to 6, a count of 5, so the
        // request covers ids 4 and 6 as well, though they were not asked for.
        int startIndex = episodeIds.get(0) - 1;
        int endIndex = episodeIds.get(episodeIds.size() - 1) - 1;
        // Ids of 0 or below are clamped, e.g. [0] gives start -1, which becomes 0, and a count of
        // 1.
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.max(endIndex, 0);
        int count = (endIndex - startIndex) + 1;
        RemoteApi.Callback<List<EpisodeVideo>> decorated = new RemoteApi.Callback<List<EpisodeVideo>>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            // Lock state is applied to the fetched list before the caller sees it, so the caller
            // never receives unmarked episodes.
            @Override
            public void onSuccess(List<EpisodeVideo> data) {
                // NOTE simulate lock state
                MockAppServer.mockDramaDetailLockState(data);
                callback.onSuccess(data);
            }
        };
        // No page is passed, so only startIndex and count select the episodes.
        mGetDramaDetail.getDramaDetail(startIndex, count, dramaId, null, decorated);
    }

}
