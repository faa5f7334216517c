/*
 * Stand-in for the video player kit's MediaSource: what the player plays (id, tracks, cover, duration).
 */
package com.bytedance.playerkit.player.source;

import com.bytedance.playerkit.utils.ExtraObject;

import java.util.ArrayList;
import java.util.List;

public class MediaSource extends ExtraObject {
    private final String mMediaId;
    private final int mSourceType;
    private List<Track> mTracks = new ArrayList<>();
    private String mCoverUrl;
    private long mDuration;

    public MediaSource(String mediaId, int sourceType) {
        mMediaId = mediaId;
        mSourceType = sourceType;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setTracks(List<Track> tracks) {
        mTracks = tracks == null ? new ArrayList<>() : new ArrayList<>(tracks);
    }

    public List<Track> getTracks() {
        return mTracks;
    }

    /** The tracks of one type, in order. */
    public List<Track> getTracks(int trackType) {
        List<Track> result = new ArrayList<>();
        for (Track track : mTracks) {
            if (track.getTrackType() == trackType) result.add(track);
        }
        return result;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    /** Milliseconds. */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
