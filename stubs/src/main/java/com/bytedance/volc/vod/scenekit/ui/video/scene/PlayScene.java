/*
 * Stand-in for the video scene kit's play scenes: the scene ids that items are tagged with.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene;

public class PlayScene {
    public static final int SCENE_NONE = 0;
    public static final int SCENE_SHORT = 1;
    public static final int SCENE_DETAIL = 2;

    /** The scene of a page kind: 1 short-video pages, 2 detail pages, else none. */
    public static int map(int pageType) {
        return pageType == 1 ? SCENE_SHORT : pageType == 2 ? SCENE_DETAIL : SCENE_NONE;
    }
}
