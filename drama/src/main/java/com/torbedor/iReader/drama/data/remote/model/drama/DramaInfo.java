/*
 * Holds a drama's catalogue, collection and watch-progress data, and is serializable so it can be
 * stored. The inherited extra storage carries one EpisodeVideo under a fixed key: saveEpisode
 * writes it and getEpisode reads it back.
 */
package com.torbedor.iReader.drama.data.remote.model.drama;

import com.bytedance.playerkit.utils.ExtraObject;
import com.bytedance.playerkit.utils.L;

import java.io.Serializable;
import java.util.List;

/**
 * 日志记录格式：
 * objectToString[id:dramaId title:dramaTitle total:totalEpisodeNumber]
 */
public class DramaInfo extends ExtraObject implements Serializable {

    public static final String EXTRA_BASE_VIDEO_FOR_COLLECT = "EXTRA_BASE_VIDEO_FOR_COLLECT";

    public String dramaId;
    public String dramaTitle;
    public String description;

    public int totalEpisodeNumber;
    public int latestEpisodeNumber;

    public String coverUrl;
    public List<TagItem> categoryTag;

    public boolean collected;
    public long collectCount;

    public String authorId;

    public int watchProgress;
    public int watchEpisodeNumber;

    public DramaInfo() {
    }

    /**
     * Returns null for null input. Otherwise it appends id, title and episode total to the text
     * from L.obj2String, following the log format in the class comment.
     */
    public static String dump(DramaInfo dramaInfo) {
        if (dramaInfo == null) {
            return null;
        }

        return L.obj2String(dramaInfo) + "[id:" + dramaInfo.dramaId + " title:" + dramaInfo.dramaTitle + " total:" + dramaInfo.totalEpisodeNumber + "]";
    }



    public static class TagItem implements Serializable {
        public String id;
        public String name;
    }

    public EpisodeVideo getEpisode() {
        return getExtra(EXTRA_BASE_VIDEO_FOR_COLLECT, EpisodeVideo.class);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public DramaInfo saveEpisode(EpisodeVideo video) {
        putExtra(EXTRA_BASE_VIDEO_FOR_COLLECT, video);
        return this;
    }
}
