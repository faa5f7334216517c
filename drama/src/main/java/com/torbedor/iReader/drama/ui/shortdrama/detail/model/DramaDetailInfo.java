/*
 * Holds one recommended drama for the detail page: the drama itself, its episode list, and an
 * EventSensorInfo with ids, name and episode number. Each field carries both a fastjson JSONField
 * and a Gson SerializedName with the same key, so either parser maps the same JSON. By
 * implementing Item, it can sit directly in an adapter list, and it always reports
 * ITEM_TYPE_RECOMMEND_DRAMA as its type.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.playerkit.utils.ExtraObject;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaChannelFactory;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.EpisodeInfo;

import java.io.Serializable;
import java.util.List;

public class DramaDetailInfo extends ExtraObject implements Item, Serializable {

    /**
     * Both annotations must name the same key; if one is renamed, the two parsers read different
     * JSON.
     */
    @JSONField(name = "dramaInfo")
    @SerializedName("dramaInfo")
    private DramaInfo dramaInfo;

    @JSONField(name = "episodeList")
    @SerializedName("episodeList")
    private List<EpisodeInfo> episodeList;

    @JSONField(name = "eventSensorInfo")
    @SerializedName("eventSensorInfo")
    private EventSensorInfo eventSensorInfo;

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    public List<EpisodeInfo> getEpisodeList() {
        return episodeList;
    }

    public EventSensorInfo getEventSensorInfo() {
        return eventSensorInfo;
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    public void setEpisodeList(List<EpisodeInfo> episodeList) {
        this.episodeList = episodeList;
    }

    public void setEventSensorInfo(EventSensorInfo eventSensorInfo) {
        this.eventSensorInfo = eventSensorInfo;
    }

    /**
     * Every instance returns this single type, whatever its content.
     */
    @Override
    public int itemType() {
        return ShortDramaChannelFactory.ITEM_TYPE_RECOMMEND_DRAMA;
    }


    /**
     * Holds the ids, name and episode number that the recommend view holder passes along with a
     * click. The no-argument constructor stays available for JSON parsers alongside the
     * four-argument one.
     */
    public static class EventSensorInfo extends ExtraObject implements Serializable{

        public EventSensorInfo() {
        }

        /**
         * The argument order is dramaId, dramaName, episodeNum, episodeId, so the int sits before
         * the last String; swapping the two String ids still compiles.
         */
        public EventSensorInfo(String dramaId, String dramaName, int episodeNum,String episodeId) {
            this.dramaId = dramaId;
            this.dramaName = dramaName;
            this.episodeNum = episodeNum;
            this.episodeId = episodeId;
        }

        @JSONField(name = "dramaId")
        @SerializedName("dramaId")
        private String dramaId;

        @JSONField(name = "dramaName")
        @SerializedName("dramaName")
        private String dramaName;

        /**
         * Being an int, it is 0 when the JSON omits it or when the no-argument constructor is
         * used.
         */
        @JSONField(name = "episodeNum")
        @SerializedName("episodeNum")
        private int episodeNum;

        @JSONField(name = "episodeId")
        @SerializedName("episodeId")
        private String episodeId;

        public String getDramaId() {
            return dramaId;
        }

        public String getDramaName() {
            return dramaName;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public int getEpisodeNum() {
            return episodeNum;
        }

        public void setDramaId(String dramaId) {
            this.dramaId = dramaId;
        }

        public void setDramaName(String dramaName) {
            this.dramaName = dramaName;
        }

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public void setEpisodeNum(int episodeNum) {
            this.episodeNum = episodeNum;
        }
    }
}
