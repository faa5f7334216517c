/*
 * Stand-in for the video player kit's cache key factory: the key under which a track is cached.
 */
package com.bytedance.playerkit.player.cache;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;

public interface CacheKeyFactory {
    String generateCacheKey(MediaSource source, Track track);
}
