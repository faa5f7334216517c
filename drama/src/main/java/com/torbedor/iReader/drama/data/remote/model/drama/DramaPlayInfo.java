/*
 * Gathers what the player needs to open a drama at one episode: ids, titles, cover, episode
 * number, vid, duration, progress and a track list. Static factories build it from a feed
 * VideoItem, an EpisodeVideo, a collected DramaInfo or a short-drama channel or detail item.
 * toEpisodeVideo and buildPlaceholderEpisodeVideo turn it back into an EpisodeVideo with a freshly
 * built DramaInfo. duration and currentProgress are scaled by 1000 on the way in, and duration is
 * divided by 1000 on the way out. tracksToJson and tracksFromJson turn the track list into text
 * and back.
 */
package com.torbedor.iReader.drama.data.remote.model.drama;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo;
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.DramaDetailInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class DramaPlayInfo implements Serializable {

    public String dramaId = "";
    public String dramaTitle = "";
    public String description = "";
    public String coverUrl = "";

    public int totalEpisodeNumber;
    /**
     * Defaults to 1, so an info built without episode data starts at the first episode.
     */
    public int currentEpisodeNumber = 1;
    public long currentProgress;
    public String currentVid = "";
    public long duration;
    public long collectTime;
    public List<TrackInfo> tracks;
    public boolean fromFeedChannel;
    public  boolean autoJump;
    /**
     * One shared Gson serves every call, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();
    /**
     * Captures the generic List<TrackInfo> type, which a class literal cannot express, so Gson
     * builds TrackInfo elements rather than untyped maps.
     */
    private static final Type TRACK_LIST_TYPE = new TypeToken<List<TrackInfo>>() {
    }.getType();

    /**
     * 从 {@link Item} 快速构建 {@link DramaPlayInfo}
     *
     * @param item 传入的 item
     * @return 影剧播放信息
     */
    @Nullable
    public static DramaPlayInfo fromItem(@Nullable Item item) {
        // 只处理视频分集，其他情况根据业务二开
        if (item instanceof VideoItem) {
            // The cast requires the video attached to a VideoItem to be an EpisodeVideo; any other
            // BaseVideo subtype throws ClassCastException.
            EpisodeVideo video = (EpisodeVideo) BaseVideo.get(((VideoItem) item));
            if (video != null) {
                return fromEpisodeVideo(video);
            }
        }

        // Returns null for a null item, a non-video item, or a VideoItem with no attached video.
        return null;
    }

    /**
     * 从分集信息 {@link EpisodeVideo} 快速构建 {@link DramaPlayInfo}
     *
     * @param video 传入分集信息 {@link EpisodeVideo}
     * @return 影剧播放信息
     */
    @NonNull
    public static DramaPlayInfo fromEpisodeVideo(@NonNull EpisodeVideo video) {
        DramaPlayInfo dramaPlayInfo = new DramaPlayInfo();
        // Null strings become empty, so the fields keep the non-null form that the isEmpty check
        // below relies on.
        dramaPlayInfo.currentVid = video.vid != null ? video.vid : "";
        dramaPlayInfo.coverUrl = video.coverUrl != null ? video.coverUrl : "";
        // Scales by 1000 and casts: a duration of 12.5 gives 12500.
        dramaPlayInfo.duration = (long) (video.duration * 1000L);

        DramaInfo dramaInfo = EpisodeVideo.getDramaInfo(video);
        if (dramaInfo != null) {
            dramaPlayInfo.dramaId = dramaInfo.dramaId != null ? dramaInfo.dramaId : "";
            dramaPlayInfo.dramaTitle = dramaInfo.dramaTitle != null ? dramaInfo.dramaTitle : "";
            dramaPlayInfo.description = dramaInfo.description != null ? dramaInfo.description : "";
            dramaPlayInfo.totalEpisodeNumber = dramaInfo.totalEpisodeNumber;
            // The drama cover is used only when the episode has none, so an episode cover always
            // wins.
            if (dramaPlayInfo.coverUrl.isEmpty() && dramaInfo.coverUrl != null) {
                dramaPlayInfo.coverUrl = dramaInfo.coverUrl;
            }
        }

        int episodeNumber = EpisodeVideo.getEpisodeNumber(video);
        // An episode number of 0 or below becomes 1.
        dramaPlayInfo.currentEpisodeNumber = episodeNumber > 0 ? episodeNumber : 1;

        // An empty track list leaves tracks at its null default.
        if (video.tracks != null && !video.tracks.isEmpty()) {
            dramaPlayInfo.tracks = video.tracks;
        }

        return dramaPlayInfo;
    }

    /**
     * 从收藏信息 {@link DramaInfo} （{@link EpisodeVideo} 会按存储的格式反序列化）快速构建 {@link DramaPlayInfo}
     *
     * @param dramaInfo 传入收藏信息 {@link DramaInfo}
     * @return 影剧播放信息
     */
    public static DramaPlayInfo fromCollect(DramaInfo dramaInfo) {
        // A null dramaInfo yields only defaults. Strings here are copied without null checks, so
        // null fields replace the empty-string defaults.
        DramaPlayInfo dramaPlayInfo = new DramaPlayInfo();
        if (dramaInfo != null) {
            dramaPlayInfo.dramaId = dramaInfo.dramaId;
            dramaPlayInfo.dramaTitle = dramaInfo.dramaTitle;
            dramaPlayInfo.description = dramaInfo.description;
            dramaPlayInfo.totalEpisodeNumber = dramaInfo.totalEpisodeNumber;
            // The latest episode number is the starting value; the saved episode's own number
            // overrides it when episodeInfo is present.
            dramaPlayInfo.currentEpisodeNumber = dramaInfo.latestEpisodeNumber;
            EpisodeVideo episode = dramaInfo.getEpisode();
            if (episode != null) {
                dramaPlayInfo.currentVid = episode.vid;
                dramaPlayInfo.coverUrl = episode.coverUrl;
                dramaPlayInfo.duration = (long) (episode.duration * 1000L);
                if (episode.episodeInfo != null) {
                    dramaPlayInfo.currentEpisodeNumber = episode.episodeInfo.episodeNumber;
                }
                // Scales watch progress by 1000, e.g. 45 becomes 45000; it is copied only when an
                // episode was saved.
                dramaPlayInfo.currentProgress = dramaInfo.watchProgress * 1000L;
                dramaPlayInfo.tracks = episode.tracks;
            }
        }
        return dramaPlayInfo;
    }

    /**
     * 从 ShortDramaChannel 展示的影剧选集列表信息（{@link DramaChannelInfo} 或 {@link DramaDetailInfo}）快速构建 {@link DramaPlayInfo}
     *
     * @param channelInfo 传入 ShortDramaChannel 展示的影剧选集列表信息（{@link DramaChannelInfo} 或 {@link DramaDetailInfo}）
     * @return 影剧播放信息
     */
    public static DramaPlayInfo fromShortDrama(@NonNull Item channelInfo) {
        // Fully qualified because the channel model's DramaInfo and EpisodeInfo share simple names
        // with classes in this package.
        com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo dramaInfo = null;
        List<com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo> episodeList = null;

        // Items of any other type leave both values null, so the result keeps its defaults.
        if (channelInfo instanceof DramaChannelInfo) {
            dramaInfo = ((DramaChannelInfo) channelInfo).getDramaInfo();
            episodeList = ((DramaChannelInfo) channelInfo).getEpisodeList();
        } else if (channelInfo instanceof DramaDetailInfo) {
            dramaInfo = ((DramaDetailInfo) channelInfo).getDramaInfo();
            episodeList = ((DramaDetailInfo) channelInfo).getEpisodeList();
        }

        DramaPlayInfo dramaPlayInfo = new DramaPlayInfo();
        if (dramaInfo != null) {
            dramaPlayInfo.dramaId = dramaInfo.getDramaId() != null ? dramaInfo.getDramaId() : "";
            dramaPlayInfo.dramaTitle = dramaInfo.getDramaTitle() != null ? dramaInfo.getDramaTitle() : "";
            dramaPlayInfo.description = dramaInfo.getDescription() != null ? dramaInfo.getDescription() : "";
            dramaPlayInfo.totalEpisodeNumber = dramaInfo.getTotalEpisodeNumber();
            // coverUrl is still the empty default here, so the drama cover is taken whenever it is
            // present; a single episode below replaces it.
            if (dramaPlayInfo.coverUrl.isEmpty() && dramaInfo.getCover() != null) {
                dramaPlayInfo.coverUrl = dramaInfo.getCover();
            }
            dramaPlayInfo.currentProgress = dramaInfo.getWatchProgress() * 1000L;
        }
        // Episode fields are taken only when exactly one episode is listed. With zero or several
        // episodes, vid stays empty and the episode number stays 1.
        if (episodeList != null && episodeList.size() == 1) {
            com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo episode = episodeList.get(0);
            if (episode != null) {
                if (episode.getTracks() != null && !episode.getTracks().isEmpty()) {
                    dramaPlayInfo.tracks = episode.getTracks();
                }
                dramaPlayInfo.currentVid = episode.getVid() != null ? episode.getVid() : "";
                // Overwrites the drama cover, with an empty string if the episode has none.
                dramaPlayInfo.coverUrl = episode.getCoverUrl() != null ? episode.getCoverUrl() : "";
                dramaPlayInfo.duration = episode.getDuration() * 1000L;
                dramaPlayInfo.currentEpisodeNumber = episode.getEpisodeNumber();
            }
        }

        return dramaPlayInfo;
    }

    @Nullable
    public static List<TrackInfo> tracksFromJson(@Nullable String json) {
        // Null or empty text gives null, and so does malformed JSON, because any parse exception
        // is swallowed.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, TRACK_LIST_TYPE);
        } catch (Exception ignore) {
            return null;
        }
    }

    @NonNull
    public static String tracksToJson(@Nullable List<TrackInfo> tracks) {
        // Null and empty lists both become the empty string, which tracksFromJson maps back to
        // null.
        if (tracks == null || tracks.isEmpty()) {
            return "";
        }
        return GSON.toJson(tracks);
    }

    @NonNull
    public EpisodeVideo buildPlaceholderEpisodeVideo(int episodeNumber) {
        EpisodeVideo video = new EpisodeVideo();
        video.vid = "";
        video.coverUrl = coverUrl != null ? coverUrl : "";
        video.episodeInfo = new EpisodeInfo();
        video.episodeInfo.episodeNumber = episodeNumber;
        video.episodeInfo.dramaInfo = buildDramaInfo();
        return video;
    }

    @NonNull
    public EpisodeVideo toEpisodeVideo() {
        EpisodeVideo video = new EpisodeVideo();
        video.vid = currentVid != null ? currentVid : "";
        video.coverUrl = coverUrl != null ? coverUrl : "";
        // Reverses the factories' scaling: 12500 becomes 12.5.
        video.duration = duration / 1000.0;
        video.tracks = tracks;
        video.episodeInfo = new EpisodeInfo();
        video.episodeInfo.episodeNumber = currentEpisodeNumber;
        // Each call builds a new DramaInfo, so later changes to it do not reach this object.
        video.episodeInfo.dramaInfo = buildDramaInfo();
        // The drama description doubles as the episode description.
        video.episodeInfo.episodeDesc = description != null ? description : "";
        return video;
    }

    @NonNull
    private DramaInfo buildDramaInfo() {
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.dramaId = dramaId != null ? dramaId : "";
        dramaInfo.dramaTitle = dramaTitle != null ? dramaTitle : "";
        dramaInfo.description = description != null ? description : "";
        dramaInfo.totalEpisodeNumber = totalEpisodeNumber;
        dramaInfo.coverUrl = coverUrl != null ? coverUrl : "";
        return dramaInfo;
    }

    /**
     * autoJump is not included in the output.
     */
    @Override
    public String toString() {
        return "DramaPlayInfo{" +
                "dramaId='" + dramaId + '\'' +
                ", dramaTitle='" + dramaTitle + '\'' +
                ", description='" + description + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", totalEpisodeNumber=" + totalEpisodeNumber +
                ", currentEpisodeNumber=" + currentEpisodeNumber +
                ", currentProgress=" + currentProgress +
                ", currentVid='" + currentVid + '\'' +
                ", duration=" + duration +
                ", collectTime=" + collectTime +
                ", tracks=" + tracks +
                ", fromFeedChannel=" + fromFeedChannel +
                '}';
    }
}
