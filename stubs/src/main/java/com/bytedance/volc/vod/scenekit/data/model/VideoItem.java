/*
 * Stand-in for the video scene kit's VideoItem: a video in a list, with its media source, cover, title and
 * duration (ms), the play scene it is tagged for and whether its progress is synced.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.ExtraObject;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * toMediaSource stores the item in its source's extras under one key, so get returns that item for
 * any source it produced.
 */
public class VideoItem extends ExtraObject implements Item {
    public static final int ITEM_TYPE_VIDEO = 1;
    private static final String EXTRA_VIDEO_ITEM = "extra_video_item";

    private String vid;
    private MediaSource mediaSource;
    private long duration;
    private String cover;
    private String title;
    private String subtitleAuthToken;
    private int itemType = ITEM_TYPE_VIDEO;
    private int playScene;
    private boolean syncProgress;

    public static VideoItem createMultiStreamUrlItem(String vid, MediaSource mediaSource, String subtitleAuthToken,
                                                     long duration, String cover, String title) {
        VideoItem item = new VideoItem();
        item.vid = vid;
        item.mediaSource = mediaSource;
        item.subtitleAuthToken = subtitleAuthToken;
        item.duration = duration;
        item.cover = cover;
        item.title = title;
        return item;
    }

    /** An item with no streams, e.g. a placeholder. */
    public static VideoItem createEmptyItem(String vid, long duration, String cover, String title) {
        return createMultiStreamUrlItem(vid, new MediaSource(vid, 0), null, duration, cover, title);
    }

    /** The item's media source, carrying the cover, the duration and the item itself. */
    public static MediaSource toMediaSource(VideoItem item) {
        MediaSource source = item.mediaSource;
        // A missing source is created once and kept on the item, so repeated calls give the same
        // object.
        if (source == null) source = item.mediaSource = new MediaSource(item.vid, 0);
        source.setCoverUrl(item.cover);
        source.setDuration(item.duration);
        source.putExtra(EXTRA_VIDEO_ITEM, item);
        return source;
    }

    /** The item that a media source was made from. */
    public static VideoItem get(MediaSource source) {
        return source == null ? null : source.getExtra(EXTRA_VIDEO_ITEM, VideoItem.class);
    }

    /**
     * The tag string is ignored in this stub; only the play scene is stored.
     */
    public static void tag(VideoItem item, int playScene, String tag) {
        if (item != null) item.playScene = playScene;
    }

    public static void tag(List<VideoItem> items, int playScene, String tag) {
        for (VideoItem item : items) tag(item, playScene, tag);
    }

    public static void syncProgress(VideoItem item, boolean sync) {
        if (item != null) item.syncProgress = sync;
    }

    public static void syncProgress(List<VideoItem> items, boolean sync) {
        for (VideoItem item : items) syncProgress(item, sync);
    }

    public static List<VideoItem> findVideoItems(List<? extends Item> items) {
        List<VideoItem> result = new ArrayList<>();
        if (items != null) {
            for (Item item : items) {
                if (item instanceof VideoItem) result.add((VideoItem) item);
            }
        }
        return result;
    }

    public String getVid() {
        return vid;
    }

    public long getDuration() {
        return duration;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getPlayScene() {
        return playScene;
    }

    public boolean isSyncProgress() {
        return syncProgress;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int itemType() {
        return itemType;
    }
}
