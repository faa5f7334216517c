/*
 * Maps each cache mode to an integer request type; CACHE_THEN_NET and any unlisted constant both
 * reach the default branch and return 11.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel;

public enum CacheMode {
    CACHE_THEN_NET,//先读取缓存后请求网络
    CACHE_ELSE_NET,//有缓存读缓存没缓存读网络
    CACHE_ONLE,   //只读缓存
    NET_ONLY,     //只请求网络
    ;

    public int getRequestType() {
        switch (this) {
            case CACHE_ONLE:
                return 1;
            case NET_ONLY:
                return 10;
            case CACHE_ELSE_NET:
                return 13;
            case CACHE_THEN_NET:
            default:
                return 11;
        }
    }
}
