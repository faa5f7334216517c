/*
 * Holds one episode's data as read from JSON: cover URL, duration, episode number, like state and
 * count, video id, and a list of TrackInfo entries. It has plain getters and setters and no logic
 * of its own. Every field except tracks carries matching fastjson and Gson key annotations.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.playerkit.utils.ExtraObject;
import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo;

import java.io.Serializable;
import java.util.List;

public class EpisodeInfo extends ExtraObject implements Serializable {

    @JSONField(name = "coverUrl")
    @SerializedName("coverUrl")
    private String coverUrl;
    @JSONField(name = "duration")
    @SerializedName("duration")
    private int duration;
    @JSONField(name = "episodeNumber")
    @SerializedName("episodeNumber")
    private int episodeNumber;
    @JSONField(name = "likeState")
    @SerializedName("likeState")
    private int likeState;
    @JSONField(name = "likes")
    @SerializedName("likes")
    private int likes;
    /**
     * The only field without key annotations, so no explicit JSON key is declared for it here.
     */
    private List<TrackInfo> tracks;
    @JSONField(name = "vid")
    @SerializedName("vid")
    private String vid;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    /**
     * Kept as the raw int from JSON; no helper here turns it into a boolean.
     */
    public int getLikeState() {
        return likeState;
    }

    public int getLikes() {
        return likes;
    }

    public List<TrackInfo> getTracks() {
        return tracks;
    }

    public String getVid() {
        return vid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setTracks(List<TrackInfo> tracks) {
        this.tracks = tracks;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
