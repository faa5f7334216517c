/*
 * Adds paging fields (offset and pageSize) and a user id to the video request base. The user id
 * and the author id here both come from the same first constructor argument.
 */
package com.torbedor.iReader.drama.data.remote.model.base;

/**
 * 分页视频请求基类。
 */
public class BasePageableRequest extends BaseVideoRequest {

    protected final String userID;
    protected final String authorId;
    protected final Integer offset;
    protected final Integer pageSize;

    public BasePageableRequest(String userIDWithAdaptSet, Integer offset, Integer pageSize, Integer category, Integer sourceType, Integer orderType,
                               String keyword, Boolean enabled, Boolean hidden, Integer limit, String authorID) {
        super(category, sourceType, orderType, keyword, enabled, hidden, limit, authorID);
        this.userID = userIDWithAdaptSet;
        // authorId repeats the first argument; the separate authorID parameter is passed only to
        // the superclass.
        this.authorId = userIDWithAdaptSet;
        this.offset = offset;
        this.pageSize = pageSize;
    }
}
