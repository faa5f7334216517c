/*
 * Integer codes that callers pass to executeAction on a video view holder to drive playback and
 * page-visibility events.
 */
package com.bytedance.volc.vod.scenekit.ui.video.viewholder;

public class ViewHolderAction {
    public static final int ACTION_PLAY = 0;
    public static final int ACTION_STOP = 1;    // 停止
    public static final int ACTION_PAUSE = 2;   // 暂停
    public static final int ACTION_VIEW_PAGER_ON_PAGE_PEEK_START = 4;// ViewPager 页面开始露出
    public static final int ACTION_VIEW_PAGER_ON_PAGE_INVISIBLE = 5;// ViewPager 页面不可见
}
