/*
 * Builds one full-screen video page for the channel feed and keeps it bound to the current
 * VideoItem. The constructor creates a layer host, stacks a fixed set of layers and a bottom seek
 * bar over a VideoView, then binds a PlaybackController to it. bind() stores the item and rebinds
 * the media source only when the view has no source, a different media id, or no player. The
 * gesture layer gets this holder as its speed callback, which shows or hides a 2x-speed overlay.
 * That overlay lives in the current Activity's content view, not in the item view, so it stays
 * there until removeSpeedOverlay() detaches it.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.data.utils.ItemHelper;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PauseLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayErrorLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SubtitleLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoBottomShadowLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoCoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.huawei.HWRely;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaBottomProgressBarLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaChannelGestureLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaTimeProgressDialogLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaVideoLayer;

import java.util.List;

/**
 * Drama 频道页视频播放 ViewHolder
 */
public class DramaChannelVideoViewHolder extends VideoViewHolder
        implements DramaChannelGestureLayer.SpeedOverlayCallback {

    /**
     * Shared with createVideoView. Every layer is added to this host before attachToVideoView is
     * called.
     */
    public final VideoLayerHost layerHost;
    public final FrameLayout videoViewContainer;
    /**
     * Held as a field so that bind() can reset its type and getDramaVideoLayer() can hand it out.
     * It is the last layer added to the host.
     */
    private final DramaVideoLayer mDramaVideoLayer;
    public final VideoView videoView;

    /**
     * Null until the first bind(). getBindingItem() returns it.
     */
    public VideoItem videoItem;
    /**
     * Attached to the Activity content view rather than to itemView. It stays null if
     * setupSpeedOverlay bailed out, and it is set back to null by removeSpeedOverlay.
     */
    private View mSpeedOverlay;

    private LottieAnimationView mSpeedLottie;

    /**
     * itemView must be a FrameLayout, because the cast on the next line throws ClassCastException
     * for any other view type.
     */
    public DramaChannelVideoViewHolder(@NonNull View itemView, ShortVideoPageView pageView) {
        super(itemView);
        videoViewContainer = (FrameLayout) itemView;
        // RecyclerView.LayoutParams with MATCH_PARENT on both axes makes each item fill the list,
        // so one video occupies one page.
        videoViewContainer.setLayoutParams(
                new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layerHost = new VideoLayerHost(itemView.getContext());
        mDramaVideoLayer = new DramaVideoLayer(DramaVideoLayer.Type.CHANNEL);
        // mDramaVideoLayer must be assigned before this call, because createVideoView adds that
        // field to the layer host.
        videoView = createVideoView(videoViewContainer, pageView, layerHost);

        // 创建长按 2 倍速指示浮层
        setupSpeedOverlay(videoViewContainer);
    }

    @NonNull
    private VideoView createVideoView(@NonNull FrameLayout videoViewContainer, ShortVideoPageView pageView, VideoLayerHost layerHost) {
        VideoView videoView = new VideoView(videoViewContainer.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The video view is added before the seek bar. FrameLayout draws later children on top, so
        // the seek bar renders above the video.
        videoViewContainer.addView(videoView, params);

        // 底部进度条
        MediaSeekBar seekBar = new MediaSeekBar(videoViewContainer.getContext());

        final int seekBarHeightDp = 10;
        // For example, 10dp at a density of 3.0 gives a seek bar 30px tall.
        final int seekBarHeightPx = (int) UIUtils.dip2Px(videoViewContainer.getContext(), seekBarHeightDp);
        final FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, seekBarHeightPx);
        seekBarParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        videoViewContainer.addView(seekBar, seekBarParams);

        // 添加手势层
        layerHost.addLayer(new DramaChannelGestureLayer(this));
        // 字幕层
        layerHost.addLayer(new SubtitleLayer());
        //设置封面层
        layerHost.addLayer(new ShortVideoCoverLayer(true));
        //设置底部阴影层
        layerHost.addLayer(new ShortVideoBottomShadowLayer());
        //播放场景下Tips层
        layerHost.addLayer(new TipsLayer());
        //Loading层
        layerHost.addLayer(new LoadingLayer());
        //暂停播放层
        layerHost.addLayer(new PauseLayer());
        //底部的进度条层
        layerHost.addLayer(new DramaBottomProgressBarLayer(seekBar));
        //播放时间进度提示框层
        layerHost.addLayer(new DramaTimeProgressDialogLayer());
        //播放错误层
        layerHost.addLayer(new PlayErrorLayer());
        //视频层
        layerHost.addLayer(mDramaVideoLayer);
        //层绑定播放层
        layerHost.attachToVideoView(videoView);
        // 背景色
        final int backgroundColor = videoViewContainer.getResources().getColor(android.R.color.black);
        // Black fills any area the video does not cover, such as the bars left by aspect-fit mode.
        videoView.setBackgroundColor(backgroundColor);
        // 显示模式：折叠屏或平板为 3，其余为 4
        videoView.setDisplayMode(HwPadHelper.isFoldingScreenOrPad() ? VideoView.DISPLAY_MODE_ASPECT_FIT : VideoView.DISPLAY_MODE_ASPECT_FILL);
        // 显示视图类型
        videoView.selectDisplayView(VideoView.DISPLAY_VIEW_TYPE_SURFACE_VIEW);
        //播放场景
        videoView.setPlayScene(PlayScene.SCENE_SHORT);
        // 播放控制器
        PlaybackController controller = new PlaybackController();
        controller.bind(videoView);
        return videoView;
    }

    @Override
    public void bind(List<Item> items, int position) {
        // A position outside the list throws, and an Item that is not a VideoItem fails the cast
        // below.
        final Item item = items.get(position);
        L.d(this, "bind", position, ItemHelper.dump(item));
        this.videoItem = ((VideoItem) item);
        // 设置类型为 CHANNEL（频道）模式
        mDramaVideoLayer.setType(DramaVideoLayer.Type.CHANNEL);
        bindMediaSource();
    }

    @Override
    public Item getBindingItem() {
        return videoItem;
    }

    /**
     * Four outcomes are possible. With no source, it binds one. When the vid differs from the
     * source's media id (for example "a" against "b"), it stops playback and binds the new source.
     * When the ids match but there is no player, it rebinds. When the ids match and a player
     * exists, it leaves the view alone so playback continues.
     */
    private void bindMediaSource() {
        // 检查 Activity 是否已销毁，避免使用已销毁上下文
        if (isActivityDestroyed()) {
            return;
        }
        MediaSource source = videoView.getDataSource();
        if (source == null) {
            videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null vid matched against a null media
        // id counts as the same media.
        if (!TextUtils.equals(videoItem.getVid(), source.getMediaId())) {
            videoView.stopPlayback();
            videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            return;
        }
        if (videoView.player() == null) {
            videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
        }
    }

    /**
     * 检查 Activity 是否已销毁
     */
    private boolean isActivityDestroyed() {
        // A null Activity counts as destroyed, so binding is skipped.
        Activity activity = getActivityFromContext(videoViewContainer.getContext());
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * 从 Context 获取 Activity
     */
    private Activity getActivityFromContext(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up. An Application context ends at
        // a base that is not a wrapper, and that returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public DramaVideoLayer getDramaVideoLayer() {
        return mDramaVideoLayer;
    }

    @Override
    public VideoView videoView() {
        return videoView;
    }

    /**
     * 设置长按 2 倍速指示浮层，添加到当前 Activity 的 content 视图
     */
    private void setupSpeedOverlay(FrameLayout videoViewContainer) {
        // 获取当前 Activity 的 content 视图
        Activity activity = APP.getCurrActivity();
        // Without a current Activity no overlay is created, and the speed callback then has
        // nothing to show.
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Passing content as the parent with attachToRoot false gives the view layout params
        // generated by content, so applyBottomNavHeight only changes their height.
        View speedOverlay = APP.getLayoutInflater(videoViewContainer.getContext()).inflate(
                R.layout.vevod_mini_drama_channel_speed_overlay,
                content,
                false);

        // 设置浮层高度为底部导航栏高度
        applyBottomNavHeight(activity, speedOverlay);

        // 添加到 content 视图
        content.addView(speedOverlay);
        // Each holder that reaches this point adds its own overlay to the shared content view. It
        // is not removed when the holder is recycled.
        mSpeedOverlay = speedOverlay;

        mSpeedLottie = speedOverlay.findViewById(R.id.channelSpeedLottie);
        if (mSpeedLottie != null) {
            // 设置动画文件
            mSpeedLottie.setAnimation("vevod_beisu.json");
            // 设置循环播放
            mSpeedLottie.setRepeatMode(LottieDrawable.RESTART);
            // Looping is configured here, but the animation only runs while
            // onSpeedOverlayVisibilityChanged(true) is in effect.
            mSpeedLottie.setRepeatCount(LottieDrawable.INFINITE);
        }

        // 设置文字
        TextView speedText = speedOverlay.findViewById(R.id.channelSpeedText);
        // A layout missing either id simply skips that part of the setup.
        if (speedText != null) {
            speedText.setText(videoViewContainer.getResources()
                    .getString(R.string.vevod_mini_drama_channel_speed_fast_forward));
        }
    }

    /**
     * 获取底部导航栏高度并应用到视图
     */
    private void applyBottomNavHeight(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // 通过 HWRely 获取底部导航栏高度
        int navHeight = HWRely.getBottomNavHeight();
        // Zero triggers the 56dp fallback. For example, at a density of 2.75 that is 56 × 2.75 +
        // 0.5 = 154.5, which truncates to 154px.
        if (navHeight == 0) {
            // 获取 dp 高度，默认 56dp，转换为 px
            int navHeightDp = 56;
            navHeight = (int) (navHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
        // 设置视图高度，无布局参数时底部对齐
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params that already exist keep their other settings and only get the new height.
        if (lp != null) {
            lp.height = navHeight;
        } else {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navHeight);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
        }
        view.setLayoutParams(lp);
    }

    /**
     * 根据手势层的 2 倍速状态控制浮层显示
     */
    @Override
    public void onSpeedOverlayVisibilityChanged(boolean show) {
        // Both views are null-checked separately, since setup can stop before either is assigned
        // and removal clears only the overlay.
        if (mSpeedOverlay != null) {
            mSpeedOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mSpeedLottie != null) {
            if (show) {
                // The animation is cancelled when hidden, so it does not keep looping while the
                // overlay is invisible.
                mSpeedLottie.playAnimation();
            } else {
                mSpeedLottie.cancelAnimation();
            }
        }
    }

    /**
     * 从 Activity 的 content 视图中移除长按 2 倍速指示浮层
     */
    public void removeSpeedOverlay() {
        // The overlay is nulled after removal, so repeated calls do nothing. An overlay that was
        // never attached to a ViewGroup stays referenced.
        if (mSpeedOverlay != null && mSpeedOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSpeedOverlay.getParent()).removeView(mSpeedOverlay);
            mSpeedOverlay = null;
        }
    }
}
