/*
 * Playback state of one drama on the play page. It is Serializable, so the play page can send it
 * in an Intent extra when it closes.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.business.model;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 播放页中的一部剧：剧信息、当前集和已加载的分集。
 */
public class DramaItem implements Serializable {

    public DramaInfo dramaInfo;
    public int currentEpisodeNumber;
    public Item currentItem;
    public Item lastUnlockedItem;
    public List<Item> episodeVideoItems;
    public boolean episodesAllLoaded;

    /**
     * Sets only the info and the start episode; the other fields stay null or false until
     * assigned.
     */
    public DramaItem(DramaInfo dramaInfo, int startEpisodeNumber) {
        this.dramaInfo = dramaInfo;
        this.currentEpisodeNumber = startEpisodeNumber;
    }
}
