/*
 * Detail-page data for one drama: the drama, its recommended dramas as DramaDetailInfo items, its
 * episode list, and a NumberData. dramaInfo, recommend and episodeList carry JSON key annotations;
 * numberData does not. getEpisodeId derives a single id from the first episode.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.playerkit.utils.ExtraObject;
import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo;

import java.io.Serializable;
import java.util.List;

public class ShortDramaDetailInfo extends ExtraObject implements Serializable {

    @JSONField(name = "dramaInfo")
    @SerializedName("dramaInfo")
    private DramaInfo dramaInfo;
    @JSONField(name = "recommend")
    @SerializedName("recommend")
    private List<DramaDetailInfo> recommend;
    /**
     * Unlike the other fields, this one has no JSONField or SerializedName key.
     */
    private NumberData numberData;
    @JSONField(name = "episodeList")
    @SerializedName("episodeList")
    private List<EpisodeInfo> episodeList;

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    /**
     * Returns the vid of the first episode, not any other id field. For example, a list [e1, e2]
     * gives e1.getVid(), and a null or empty list gives an empty string instead of throwing.
     */
    public String getEpisodeId() {
        if (episodeList == null || episodeList.isEmpty()){
            return "";
        }
        return episodeList.get(0).getVid();
    }

    public List<EpisodeInfo> getEpisodeList() {
        return episodeList;
    }

    public NumberData getNumberData() {
        return numberData;
    }

    public List<DramaDetailInfo> getRecommend() {
        return recommend;
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    public void setEpisodeList(List<EpisodeInfo> episodeList) {
        this.episodeList = episodeList;
    }

    public void setNumberData(NumberData numberData) {
        this.numberData = numberData;
    }

    public void setRecommend(List<DramaDetailInfo> recommend) {
        this.recommend = recommend;
    }
}
