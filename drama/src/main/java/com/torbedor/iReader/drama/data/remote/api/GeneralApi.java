/*
 * Declares Retrofit POST endpoints for fetching feed streams and refreshing playback URLs. Each
 * method returns an unexecuted Call, and the request object is sent as the body, so the caller
 * must execute or enqueue it.
 */
package com.torbedor.iReader.drama.data.remote.api;

import com.torbedor.iReader.drama.data.remote.model.general.GetFeedStreamRequest;
import com.torbedor.iReader.drama.data.remote.model.general.GetFeedStreamResponse;
import com.torbedor.iReader.drama.data.remote.model.general.GetRefreshUrlRequest;
import com.torbedor.iReader.drama.data.remote.model.general.GetRefreshUrlResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * General 相关 API 接口。
 */
public interface GeneralApi {

    /**
     * Uses the same request and response types as the video-model variant below; only the endpoint
     * path differs between the two feed calls.
     */
    @POST("/api/general/v1/getFeedStreamWithPlayAuthToken")
    Call<GetFeedStreamResponse> getFeedStreamWithPlayAuthToken(@Body GetFeedStreamRequest request);

    /**
     * 获取视屏流
     *
     * @param request 请求参数
     * @return 响应
     */
    @POST("/api/general/v1/getFeedStreamWithVideoModel")
    Call<GetFeedStreamResponse> getFeedVideoStreamWithVideoModel(@Body GetFeedStreamRequest request);

    /**
     * 刷新播放链接
     *
     * @param request 请求参数
     * @return 响应
     */
    @POST("/api/cdn/v1/refreshUrl")
    Call<GetRefreshUrlResponse> getRefreshUrl(@Body GetRefreshUrlRequest request);

}
