/*
 * Stand-in for the video player kit's Track: one stream (type, URL, quality) of a media source.
 */
package com.bytedance.playerkit.player.source;

import java.io.Serializable;

public class Track implements Serializable {
    public static final int TRACK_TYPE_VIDEO = 1;

    private int mTrackType;
    private String mUrl;
    private Quality mQuality;

    public int getTrackType() {
        return mTrackType;
    }

    public void setTrackType(int trackType) {
        mTrackType = trackType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public void setQuality(Quality quality) {
        mQuality = quality;
    }
}
