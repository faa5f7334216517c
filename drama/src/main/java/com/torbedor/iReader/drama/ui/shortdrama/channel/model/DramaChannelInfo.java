/*
 * Holds one drama and its episode list as a list item; fastjson and Gson fill both fields from
 * matching JSON keys, or callers use the setters, and the channel view holder reads getDramaInfo
 * when binding.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.playerkit.utils.ExtraObject;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaChannelFactory;

import java.io.Serializable;
import java.util.List;

/**
 * List item wrapping one drama and its episodes. itemType returns the fixed 10002 for every
 * instance, so all such items share one view type.
 */
public class DramaChannelInfo extends ExtraObject implements Item, Serializable {

    /**
     * Stays null when the key is absent, yet ItemShortDramaViewHolder.bind reads it without a null
     * check, so each bound item needs it set.
     */
    @JSONField(name = "dramaInfo")
    @SerializedName("dramaInfo")
    private DramaInfo dramaInfo;
    @JSONField(name = "episodeList")
    @SerializedName("episodeList")
    private List<EpisodeInfo> episodeList;

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    /**
     * Returns the stored list itself, so callers' changes reach this object.
     */
    public List<EpisodeInfo> getEpisodeList() {
        return episodeList;
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    public void setEpisodeList(List<EpisodeInfo> episodeList) {
        this.episodeList = episodeList;
    }

    @Override
    public int itemType() {
        return ShortDramaChannelFactory.ITEM_TYPE_SHORT_DRAMA;
    }
}
