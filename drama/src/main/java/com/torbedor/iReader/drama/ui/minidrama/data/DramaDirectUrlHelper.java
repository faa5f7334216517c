/*
 * Replaces each VideoItem in a list with a new item whose media source holds two fixed direct-URL
 * video tracks, at 360 and 480 quality. The new item keeps the original's vid, duration, cover and
 * title, and its BaseVideo extra. applyDirectUrlMultiQualityForDrama walks the list and
 * replaceWithDirectUrlMultiQuality builds each replacement. buildDirectUrlMultiQualityMediaSource
 * supplies the tracks. Items that are not VideoItem instances pass through unchanged and keep
 * their positions.
 */
package com.torbedor.iReader.drama.ui.minidrama.data;

import androidx.annotation.NonNull;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 短剧详情/推荐用「直链多清晰度」模拟。
 */
public final class DramaDirectUrlHelper {

    /** 打开后：列表中的 VideoItem 会替换为直链多清晰度 item。 */
    public static final boolean ENABLE_DIRECT_URL_MULTI_QUALITY = true;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private DramaDirectUrlHelper() {
    }

    @NonNull
    public static List<Item> applyDirectUrlMultiQualityForDrama(@NonNull List<Item> items) {
        // When the flag is off or the list is null, the same list instance is returned, not a
        // copy.
        if (!ENABLE_DIRECT_URL_MULTI_QUALITY || items == null) {
            return items;
        }
        // The output has the same size and order as the input, and the input list is not modified.
        List<Item> out = new ArrayList<>(items.size());
        for (Item item : items) {
            if (item instanceof VideoItem) {
                VideoItem video = (VideoItem) item;
                VideoItem replaced = replaceWithDirectUrlMultiQuality(video);
                // Keeps the original item if no replacement comes back.
                out.add(replaced != null ? replaced : item);
            } else {
                out.add(item);
            }
        }
        return out;
    }

    @NonNull
    public static MediaSource buildDirectUrlMultiQualityMediaSource(@NonNull String vid) {
        // Each call builds new Track objects, listed in ascending quality order (360, then 480),
        // so two sources never share track instances.
        MediaSource mediaSource = new MediaSource(vid, 0);
        Track track360 = new Track();
        track360.setTrackType(Track.TRACK_TYPE_VIDEO);
        track360.setUrl("https://sf1-cdn-tos.huoshanstatic.com/obj/media-fe/xgplayer_doc_video/mp4/xgplayer-demo-360p.mp4");
        track360.setQuality(new Quality(360, "360P"));
        Track track480 = new Track();
        track480.setTrackType(Track.TRACK_TYPE_VIDEO);
        track480.setUrl("https://stream7.iqilu.com/10339/upload_transcode/202002/09/20200209105011F0zPoYzHry.mp4");
        track480.setQuality(new Quality(480, "480P"));
        mediaSource.setTracks(Arrays.asList(track360, track480));
        return mediaSource;
    }

    private static VideoItem replaceWithDirectUrlMultiQuality(@NonNull VideoItem video) {

        String vid = video.getVid();
        if (vid == null) {
            // A missing vid becomes a random UUID, so the same item gets a different id each time
            // the list is rewritten.
            vid = UUID.randomUUID().toString();
        }
        // The media source is built with the same vid as the item, and a non-positive duration is
        // clamped, e.g. -5 becomes 0 while 120 stays 120.
        VideoItem directUrlItem = VideoItem.createMultiStreamUrlItem(
                vid,
                buildDirectUrlMultiQualityMediaSource(vid),
                null,
                video.getDuration() > 0 ? video.getDuration() : 0,
                video.getCover(),
                video.getTitle());
        // Only the BaseVideo extra is copied, under the same key, so code that reads
        // "extra_base_video" still finds its model; other extras are dropped.
        BaseVideo baseVideo = video.getExtra("extra_base_video", BaseVideo.class);
        if (baseVideo != null) {
            directUrlItem.putExtra("extra_base_video", baseVideo);
        }
        return directUrlItem;
    }
}
