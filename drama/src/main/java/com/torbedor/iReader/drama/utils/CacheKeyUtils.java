/*
 * Builds a player cache key from a URL. It checks that the first path segment is non-empty and
 * that the second is eight hex digits, then hashes the concatenation of the remaining segments.
 * Any URL that does not match returns null.
 */
package com.torbedor.iReader.drama.utils;

import android.text.TextUtils;

import com.bytedance.playerkit.utils.MD5;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * 缓存相关等工具方法
 */
public class CacheKeyUtils {
    /**
     * 生成 Type C CDN 的播放器缓存 URL Key
     * <p>
     * 要求路径至少两段，第一段非空，第二段为 8 位十六进制；
     * Key 为第三段起所有路径段拼接后的 MD5。
     * </p>
     *
     * @param url video url
     * @return 缓存Key，不符合格式时为 null
     */
    public static String generateVolcCDNUrlTypeCCacheKey(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        List<String> segments = httpUrl.pathSegments();
        // The size check alone also covers an empty list; fewer than two segments means the URL
        // can't match.
        if (segments.isEmpty() || segments.size() < 2) {
            return null;
        }
        String base62Segment = segments.get(0);
        String hexSegment = segments.get(1);
        if (TextUtils.isEmpty(base62Segment)) {
            // 没有 base62
            return null;
        }
        if (TextUtils.isEmpty(hexSegment) || hexSegment.length() != 8) {
            return null;
        }
        Long hexLong = null;
        try {
            // Eight characters always fit in a long, so parsing fails only on non-hex characters,
            // for example "zz00ff11".
            hexLong = Long.valueOf(hexSegment, 16);
        } catch (NumberFormatException ignored) {
        }
        if (hexLong == null) {
            return null;
        }
        StringBuilder keyBuilder = new StringBuilder();
        // The segments are joined with no separator. For the path /a/0000ffff/v/x.mp4 the hashed
        // text is "vx.mp4".
        for (int i = 2; i < segments.size(); i++) {
            keyBuilder.append(segments.get(i));
        }
        return MD5.getMD5(keyBuilder.toString());
    }
}
