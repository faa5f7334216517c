/*
 * Stand-in for the video scene kit's item helpers: a readable line for items, and whether two items are the
 * same video.
 */
package com.bytedance.volc.vod.scenekit.data.utils;

import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;

import java.util.List;
import java.util.Objects;

/**
 * Two items match when they are the same object or both VideoItems with equal vids; two null vids
 * also match.
 */
public class ItemHelper {

    public interface ItemComparator {
        boolean compare(Item a, Item b);
    }

    private static final ItemComparator COMPARATOR = (a, b) -> a == b
            || a instanceof VideoItem && b instanceof VideoItem
            && Objects.equals(((VideoItem) a).getVid(), ((VideoItem) b).getVid());

    public static ItemComparator comparator() {
        return COMPARATOR;
    }

    public static String dump(Item item) {
        if (item instanceof VideoItem) {
            VideoItem video = (VideoItem) item;
            return L.obj2String(item) + "[vid:" + video.getVid() + " title:" + video.getTitle() + "]";
        }
        return L.obj2String(item);
    }

    public static String dump(List<? extends Item> items) {
        StringBuilder sb = new StringBuilder("[");
        if (items != null) {
            for (Item item : items) sb.append(sb.length() > 1 ? ", " : "").append(dump(item));
        }
        return sb.append(']').toString();
    }
}
