/*
 * Holds the fields shared by server video records and converts them into player list items.
 * toVideoItem builds a MediaSource whose tracks come from TrackInfo and wraps it in a VideoItem.
 * It also stores the record itself as an extra, which get reads back, so code holding only a
 * VideoItem can reach the episode data. toItems applies the conversion to whole lists.
 */
package com.torbedor.iReader.drama.data.remote.model.base;

import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端视频数据基类；转成 VideoItem 时放在 extra "extra_base_video" 中，由 get 取回。
 */
public abstract class BaseVideo implements Serializable {

    public static final String EXTRA_BASE_VIDEO = "extra_base_video";

    public String vid;
    public String coverUrl;
    /** 秒 */
    public double duration;
    public List<TrackInfo> tracks;

    /** 列表中显示的标题 */
    protected String title() {
        // Subclasses override this to supply a title. The base returns null, so items built from
        // it carry no title.
        return null;
    }

    @Nullable
    public static BaseVideo get(@Nullable VideoItem videoItem) {
        return videoItem == null ? null : videoItem.getExtra(EXTRA_BASE_VIDEO, BaseVideo.class);
    }

    /**
     * 每路 track 成为一路视频流；null 视频得到 null。
     */
    @Nullable
    public static VideoItem toVideoItem(@Nullable BaseVideo video) {
        if (video == null) {
            return null;
        }
        MediaSource mediaSource = new MediaSource(video.vid, 0);
        List<Track> trackList = new ArrayList<>();
        // Null tracks give a source with an empty track list instead of failing.
        if (video.tracks != null) {
            for (TrackInfo info : video.tracks) {
                Track track = new Track();
                track.setTrackType(Track.TRACK_TYPE_VIDEO);
                track.setUrl(info.url);
                // A track without quality keeps the Track default.
                if (info.quality != null) {
                    track.setQuality(new Quality(info.quality.qualityRes, info.quality.qualityDesc));
                }
                trackList.add(track);
            }
        }
        mediaSource.setTracks(trackList);
        // Duration goes from seconds to milliseconds and is truncated: 12.3456 becomes 12345.
        VideoItem item = VideoItem.createMultiStreamUrlItem(video.vid, mediaSource, null,
                (long) (video.duration * 1000), video.coverUrl, video.title());
        // Stored after creation, so BaseVideo.get and subclass casts can recover the original
        // record.
        item.putExtra(EXTRA_BASE_VIDEO, video);
        return item;
    }

    public static List<Item> toItems(@Nullable List<? extends BaseVideo> videos) {
        List<Item> items = new ArrayList<>();
        if (videos != null) {
            for (BaseVideo video : videos) {
                VideoItem item = toVideoItem(video);
                // Null entries in the input list are skipped.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
