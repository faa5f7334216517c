/*
 * Callback-based calls that add or remove drama ids from the collection, plus cancel.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote.api;

import com.torbedor.iReader.drama.data.remote.RemoteApi;

import java.util.List;

/** 追剧 / 取消追剧。 */
public interface CollectDramaApi {
    void collect(List<String> dramaIds, RemoteApi.Callback<Void> callback);

    void uncollect(List<String> dramaIds, RemoteApi.Callback<Void> callback);

    void cancel();
}
