/*
 * Fixed set of filters for video queries. Eight nullable fields are set once by the constructor
 * and are readable by subclasses. No range checks happen here, so any value, including null,
 * passes through as given.
 */
package com.torbedor.iReader.drama.data.remote.model.base;

/**
 * 视频请求基类：筛选条件。
 */
public class BaseVideoRequest {

    protected final Integer category;
    protected final Integer sourceType;
    protected final Integer orderType;
    protected final String keyword;
    protected final Boolean enabled;
    protected final Boolean hidden;
    protected final Integer limit;
    protected final String authorID;

    public BaseVideoRequest(Integer category, Integer sourceType, Integer orderType, String keyword, Boolean enabled,
                            Boolean hidden, Integer limit, String authorID) {
        this.category = category;
        this.sourceType = sourceType;
        this.orderType = orderType;
        this.keyword = keyword;
        this.enabled = enabled;
        this.hidden = hidden;
        this.limit = limit;
        this.authorID = authorID;
    }
}
