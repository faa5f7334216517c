/*
 * Stand-in for the video scene kit's draw-ad item: a full-page ad in a video feed.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;

public class DrawADItem implements Item {
    public static final int ITEM_TYPE_AD = 3;

    public final int adId;
    public final int index;

    public DrawADItem(int adId, int index) {
        this.adId = adId;
        this.index = index;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_AD;
    }
}
