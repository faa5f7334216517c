/*
 * Holds the drama module's feature switches and defaults as constants and as methods that return
 * fixed literals. Changing any behaviour means editing this file and rebuilding. Some methods and
 * constants cover related settings but are not derived from each other. AD_VIDEO_ACCOUNT_ID and
 * SHORT_VIDEO_ACCOUNT_ID hold the same string.
 */
package com.torbedor.iReader.drama.utils;

/**
 * 说明：短剧相关配置
 */
public final class DramaConfig {
    /**
     * 广告视频点播账号 ID
     */
    public static final String AD_VIDEO_ACCOUNT_ID = "short-video";

    /**
     * 信息流视频点播账号 ID
     */
    public static final String FEED_VIDEO_ACCOUNT_ID = "feedvideo";

    /**
     * 短视频点播账号 ID
     */
    public static final String SHORT_VIDEO_ACCOUNT_ID = "short-video";

    /**
     * 长视频点播账号 ID
     */
    public static final String LONG_VIDEO_ACCOUNT_ID = "long-video";

    /**
     * 短剧视频点播账号 ID
     */
    public static final String DRAMA_VIDEO_ACCOUNT_ID = "mini-drama-video";

    /**
     * 插入广告的间隔
     */
    public static final int AD_SHOW_INTERVAL = 5;

    /**
     * 广告SDK是否使用Mock
     */
    public static final boolean ENABLE_MOCK_AD_SDK = false;

    /**
     * 是否启用调试工具
     */
    public static final boolean ENABLE_DEBUG_TOOL = true;

    /**
     * 说明：是否启用 调试日志输出悬浮页
     */
    public static final boolean ENABLE_DEBUG_LOG_LAYER = true;

    /**
     * 短剧详情页的页面类型
     */
    public static final String DETAIL_VIDEO_PAGE_TYPE = "Fragment";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private DramaConfig() {}

    /**
     * 是否使用 ecdn 播放
     *
     * @return 是否使用
     */
    public static boolean enableEcdn() {
        // Returns a literal false, so callers that branch on it always take the non-ECDN path.
        return false;
    }

    /**
     * 是否使用ABR
     *
     * @return 是否使用
     */
    public static boolean enableStartupABR() {
        // A constant false; any caller that checks it skips startup ABR.
        return false;
    }

    /**
     * 是否启用字幕
     *
     * @return 是否启用
     */
    public static boolean enableSubtitle() {
        // A constant false, so subtitle handling stays off wherever this is consulted.
        return false;
    }

    /**
     * 是否启用超分
     *
     * @return 是否启用
     */
    public static boolean enableSuperResolution() {
        // A constant false; super resolution stays disabled.
        return false;
    }

    /**
     * 是超分是否降级
     *
     * @return 是否降级 true:降级 false:不降级
     */
    public static boolean enableSuperResolutionDowngrade() {
        // True would mean downgrade, per the doc comment; it is fixed at false.
        return false;
    }

    /**
     * 是否启用纹理渲染
     *
     * @return 是否使用
     */
    public static boolean enableTextureRender() {
        // A constant false for texture rendering, separate from the TextureView switch below.
        return false;
    }

    /**
     * 是否使用TextureView
     */
    public static final boolean USE_TEXTURE_VIEW = true;

    /**
     * 是否使用TextureView渲染
     *
     * @return 是否使用
     */
    public static boolean useTextureView() {
        // Returns the literal true rather than USE_TEXTURE_VIEW, so editing that constant does not
        // change this method.
        return true;
    }

    /**
     * 获取默认的解码类型 0硬解 1软解
     */
    public static int getDefaultPlayerDecoderType() {
        // 0 means hardware decoding under the mapping in the doc comment.
        return 0;
    }

    /**
     * 获取播放器支持的视频CODEC策略
     */
    public static int getDefaultCodecStrategyType() {
        // Returns the fixed strategy value 0.
        return 0;
    }

    /**
     * 获取默认的视频格式类型
     * 0：原始视频
     * 1：h264
     * 2：h265
     */
    public static int getDefaultSourceType() {
        // 1 selects h264 under the 0/1/2 mapping in the doc comment.
        return 1;
    }

    /**
     * 默认使用的播放源的视频编码格式是否是H265
     */
    public static boolean isDefaultSourceEncodeTypeH265() {
        // A fixed literal, not computed from getDefaultSourceType().
        return true;
    }

    /**
     * 广告预取的最大数量
     */
    public static final int AD_PREFETCH_MAX_COUNT = 10;

    /**
     * 是否启用播放源 403 刷新
     */
    public static final boolean ENABLE_SOURCE_403_REFRESH = false;

    /**
     * 是否启用刷新播放受权的策略
     */
    public static boolean enable403SourceRefreshStrategy() {
        // A literal false, independent of ENABLE_SOURCE_403_REFRESH.
        return false;
    }

    /**
     * 是否启用字幕预加载策略
     *
     * @return true 开启 false 关闭
     */
    public static boolean enableSubtitlePreloadStrategy() {
        // A constant false; subtitle preloading stays off.
        return false;
    }

    /**
     * 是否启用pip
     */
    public static final boolean ENABLE_PIP = false;

    /**
     * 是否启用短视频策略
     */
    public static final boolean ENABLE_SHORT_VIDEO_STRATEGY = true;

    /**
     * 是否跳过短视频cover的加载 true:跳过 false:不跳过
     */
    public static final boolean SKIP_SHORT_VIDEO_COVER_LOAD = false;

    /**
     * 短视频是否播放完成后进入下一个
     */
    public static final boolean SHORT_VIDEO_PLAY_NEXT_ON_COMPLETE = false;

    /**
     * 短视频页面是否启用广告
     */
    public static final boolean SHORT_VIDEO_ENABLE_AD = false;

    /**
     * 剧集推荐流是否启用广告
     */
    public static final boolean DRAMA_RECOMMEND_ENABLE_AD = false;

    /**
     * 详情页是否启用广告
     */
    public static final boolean DRAMA_DETAIL_ENABLE_AD = false;

    /**
     * 是否使用异步版本的VOD sdk初始化
     */
    public static final boolean ENABLE_VOD_SDK_ASYNC_INIT = false;

    /**
     * 是否防录屏
     */
    public static final boolean DRAMA_PREVENT_SCREEN_SHOT = true;
}
