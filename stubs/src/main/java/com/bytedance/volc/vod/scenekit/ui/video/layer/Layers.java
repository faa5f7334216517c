/*
 * Stand-in for the video scene kit's layer constants: the host events that view holders send to the layers
 * through VideoLayerHost.notifyEvent, as the enum's ordinal.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

public class Layers {

    public enum Event {
        /** A drag has started to show this page. */
        VIEW_PAGER_ON_PAGE_PEEK_START,
        /** The page was left and is no longer visible. */
        VIEW_PAGER_ON_PAGE_INVISIBLE,
    }
}
