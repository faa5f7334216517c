/*
 * Stand-in for the video scene kit's list item: anything a multi-type list shows, by its type.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

import java.io.Serializable;

public interface Item extends Serializable {
    int itemType();
}
