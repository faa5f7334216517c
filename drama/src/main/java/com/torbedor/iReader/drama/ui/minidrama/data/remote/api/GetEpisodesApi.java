/*
 * Fetches specific episodes of one drama by their numbers in a single call.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;

import java.util.List;

/** 按集 id（从 1 起）取分集。 */
public interface GetEpisodesApi {
    void getEpisodeVideosByIds(String dramaId, List<Integer> episodeIds, RemoteApi.Callback<List<EpisodeVideo>> callback);
}
