/*
 * Carries one drama as read from JSON; each field has a fastjson and a Gson annotation for the
 * same key, so either library can fill it, and cover is read from coverUrl. Beyond plain accessors
 * it builds display strings: the follower count, the collection state, completion with an episode
 * count, joined content tags, and a category with the episode total. isComplete drives getEpisode,
 * which feeds getCompleteContent, and collects decides the form of both chasing strings.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaUtilKt;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo;

import java.io.Serializable;
import java.util.List;

public class DramaInfo implements Serializable {

    @JSONField(name = "categoryTag")
    @SerializedName("categoryTag")
    private List<ShortDramaLabelInfo> categoryTag;
    @JSONField(name = "collectState")
    @SerializedName("collectState")
    private int collectState;
    @JSONField(name = "collects")
    @SerializedName("collects")
    private int collects;
    @JSONField(name = "contentTag")
    @SerializedName("contentTag")
    private List<ShortDramaLabelInfo> contentTag;
    @JSONField(name = "coverUrl")
    @SerializedName("coverUrl")
    private String cover;
    @JSONField(name = "description")
    @SerializedName("description")
    private String description;
    @JSONField(name = "dramaId")
    @SerializedName("dramaId")
    private String dramaId;
    @JSONField(name = "dramaTitle")
    @SerializedName("dramaTitle")
    private String dramaTitle;
    @JSONField(name = "latestEpisodeNumber")
    @SerializedName("latestEpisodeNumber")
    private int latestEpisodeNumber;
    @JSONField(name = "tag")
    @SerializedName("tag")
    private String tag;
    @JSONField(name = "totalEpisodeNumber")
    @SerializedName("totalEpisodeNumber")
    private int totalEpisodeNumber;
    @JSONField(name = "watchEpisodeNumber")
    @SerializedName("watchEpisodeNumber")
    private int watchEpisodeNumber;
    @JSONField(name = "watchProgress")
    @SerializedName("watchProgress")
    private int watchProgress;

    public List<ShortDramaLabelInfo> getCategoryTag() {
        return categoryTag;
    }

    /**
     * The formatted count plus a fixed suffix appears only when collects is above zero; zero and
     * negative counts both give an empty string, which the list card treats as hidden.
     */
    public String getChasingContent() {
        if (getCollects() > 0) {
            return ShortDramaUtilKt.formatNumberNew(getCollects()) + "人在追";
        } else {
            return "";
        }
    }

    /**
     * Picks one of two fixed labels, so only collectState 1 shows the collected text.
     */
    public String getCollectionContent() {
        return isCollectState() ? "已收藏" : "收藏";
    }

    public int getCollects() {
        return collects;
    }

    /**
     * Example: total 80 and latest 80 give the finished form with 80; total 80 and latest 40 give
     * the updating form with 40, because getEpisode switches on isComplete.
     */
    public String getCompleteContent() {
        return (isComplete() ? "已完结 共" : "更新至") + getEpisode() + "集";
    }

    public List<ShortDramaLabelInfo> getContentTag() {
        return contentTag;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Example: total 60 and collects 0 give 共60集; with collects above zero, the formatted count
     * and suffix follow after two spaces.
     */
    public String getDetailChasingContent() {
        if (getCollects() > 0) {
            return "共" + getTotalEpisodeNumber() + "集" + "  " + ShortDramaUtilKt.formatNumberNew(getCollects())
                    + "人在追";
        } else {
            return "共" + getTotalEpisodeNumber() + "集";
        }
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getDramaTitle() {
        return dramaTitle;
    }

    /**
     * A finished drama reports its total, and an ongoing one reports the latest released episode.
     */
    public int getEpisode() {
        return isComplete() ? getTotalEpisodeNumber() : getLatestEpisodeNumber();
    }

    public int getLatestEpisodeNumber() {
        return latestEpisodeNumber;
    }

    /**
     * Joins the content tag labels in list order with " · " between them and none before the
     * first; labels A and B give "A · B". A null or empty list gives an empty string, never null.
     */
    public String getSpliceContentTag() {
        if (contentTag == null || contentTag.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ShortDramaLabelInfo info : contentTag) {
            if (sb.length() > 0) {
                sb.append(" · ");
            }
            sb.append(info.getLabelName());
        }
        return sb.toString();
    }

    public String getTag() {
        return tag;
    }

    /**
     * Only the first category tag is used. Example: first label X and total 60 give "X · 60集"; a
     * null or empty category list gives "60集".
     */
    public String getTagAndEpisode() {
        if (getCategoryTag() != null && getCategoryTag().size() > 0) {
            return getCategoryTag().get(0).getLabelName() +
                    " · " + getTotalEpisodeNumber() +
                    "集";
        } else {
            return getTotalEpisodeNumber() + "集";
        }
    }

    public int getTotalEpisodeNumber() {
        return totalEpisodeNumber;
    }

    public int getWatchEpisodeNumber() {
        return watchEpisodeNumber;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    /**
     * Any value other than 1, including the default 0, means not collected.
     */
    public boolean isCollectState() {
        return collectState == 1;
    }

    /**
     * Complete means total equals latest, so two fields left at their default 0 also count as
     * complete, and getEpisode then returns 0.
     */
    public boolean isComplete() {
        return getTotalEpisodeNumber() == getLatestEpisodeNumber();
    }

    /**
     * The constant is the receiver of equals, so a null tag returns false instead of throwing.
     */
    public boolean isHot() {
        return "爆款".equals(tag);
    }

    public void setCategoryTag(List<ShortDramaLabelInfo> categoryTag) {
        this.categoryTag = categoryTag;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public void setContentTag(List<ShortDramaLabelInfo> contentTag) {
        this.contentTag = contentTag;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setDramaTitle(String dramaTitle) {
        this.dramaTitle = dramaTitle;
    }

    public void setLatestEpisodeNumber(int latestEpisodeNumber) {
        this.latestEpisodeNumber = latestEpisodeNumber;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotalEpisodeNumber(int totalEpisodeNumber) {
        this.totalEpisodeNumber = totalEpisodeNumber;
    }

    public void setWatchEpisodeNumber(int watchEpisodeNumber) {
        this.watchEpisodeNumber = watchEpisodeNumber;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }
}
