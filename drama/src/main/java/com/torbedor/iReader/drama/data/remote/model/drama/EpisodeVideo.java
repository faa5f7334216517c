/*
 * An episode record built on BaseVideo, with null-safe static readers that walk episodeInfo down
 * to its DramaInfo. Each reader accepts null and answers null, 0 or false, so callers can chain
 * them on the result of a cast without checks.
 */
package com.torbedor.iReader.drama.data.remote.model.drama;

import androidx.annotation.Nullable;

import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;

import java.io.Serializable;

/**
 * 短剧的一集。sourceType 0 为剧集本身的分集，1 为推荐流中的分集。
 */
public class EpisodeVideo extends BaseVideo {

    public static final int SOURCE_TYPE_EPISODE = 0;
    public static final int SOURCE_TYPE_RECOMMEND = 1;

    public long likeCount;
    public boolean liked;
    public EpisodeInfo episodeInfo;
    public EpisodePayInfo episodePayInfo;
    /**
     * Holds SOURCE_TYPE_EPISODE or SOURCE_TYPE_RECOMMEND. An unset int reads as 0, so an unmarked
     * episode counts as primary.
     */
    public int sourceType;

    /** 付费状态 */
    public static class EpisodePayInfo implements Serializable {
        public boolean locked;
    }

    public EpisodeVideo() {
    }

    @Override
    protected String title() {
        // Lets toVideoItem use the drama title as the item title. The title is null when no drama
        // info is attached.
        return getDramaTitle(this);
    }

    @Nullable
    public static DramaInfo getDramaInfo(@Nullable EpisodeVideo video) {
        return video == null || video.episodeInfo == null ? null : video.episodeInfo.dramaInfo;
    }

    /** 集数，从 1 开始；没有时为 0 */
    public static int getEpisodeNumber(@Nullable EpisodeVideo video) {
        // 0 means no episode, because numbering starts at 1.
        return video == null || video.episodeInfo == null ? 0 : video.episodeInfo.episodeNumber;
    }

    @Nullable
    public static String getDramaId(@Nullable EpisodeVideo video) {
        DramaInfo dramaInfo = getDramaInfo(video);
        return dramaInfo == null ? null : dramaInfo.dramaId;
    }

    @Nullable
    public static String getDramaTitle(@Nullable EpisodeVideo video) {
        DramaInfo dramaInfo = getDramaInfo(video);
        return dramaInfo == null ? null : dramaInfo.dramaTitle;
    }

    /**
     * A null video is neither primary nor recommended.
     */
    public static boolean isPrimaryEpisode(@Nullable EpisodeVideo video) {
        return video != null && video.sourceType == SOURCE_TYPE_EPISODE;
    }

    public static boolean isRecommendEpisode(@Nullable EpisodeVideo video) {
        return video != null && video.sourceType == SOURCE_TYPE_RECOMMEND;
    }
}
