/*
 * Callback-based like and unlike calls for episode ids, plus cancel.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.torbedor.iReader.drama.data.remote.RemoteApi;

import java.util.List;

/** 点赞 / 取消点赞分集。 */
public interface LikeEpisodeApi {
    void like(List<String> ids, RemoteApi.Callback<Void> callback);

    void cancelLike(List<String> ids, RemoteApi.Callback<Void> callback);

    void cancel();
}
