/*
 * Holds only string constants for the drama ad flow, namely ad position names, command names and
 * parameter keys, so that the code sending a value and the code reading it spell it the same way.
 */
package com.torbedor.iReader.drama.ad;

public final class DramaAdConst {
    /**
     * Each position value here equals its constant name, so logged values match the identifiers
     * used in code.
     */
    public static final String AD_POS_DRAMA_FEED = "AD_POS_DRAMA_FEED";
    public static final String AD_POS_DRAMA_PLAY = "AD_POS_DRAMA_PLAY";

    public static final String COMMAND = "transact_command";
    public static final String COMMAND_ON_PAUSE = "on_pause";
    public static final String COMMAND_ON_RESUME = "on_resume";
    public static final String COMMAND_ON_HIDE = "on_hide";
    /**
     * Unlike most keys here, this value is a package-style string rather than a copy of the
     * constant name.
     */
    public static final String NEXT_DRAMA_PAGE = "com_torbedor_iReader_app_next_drama_page";

    public static final String NEED_REMOVE = "needRemove";
    // 短剧feed流列表对应传值参数
    public static final String POS_SHORT_FEED = "SHORT_FEED";
    // 短剧插入广告
    public static final String POS_INSERT = "AD_POS_PAGE_PATCH";
    public static final String POS_SHORT_PLAY2 = "SHORT_PLAY2";

    // 是否需要展示广告key
    public static final String PARAM_IS_NEED_SHOW_AD = "is_need_show_ad";
    // 当前距离上次广告播放的集数
    public static final String PARAM_EPISODES_SINCE_LAST_AD = "episodes_since_last_ad";
    // 当前正在播放的集数
    public static final String PARAM_EPISODE_INDEX = "episode_index";
    // 广告id
    public static final String PARAM_AD_ID = "param_ad_id";

    public static final String PARAM_WATCH_TIME_SECONDS = "watch_time_seconds";
    // 短剧id
    public static final String PARAM_DRAMA_ID = "drama_id";
    // 集数
    public static final String PARAM_SLIDE_INDEX = "slide_index";

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * fields.
     */
    private DramaAdConst() {
    }
}
