/*
 * Builds one episode video page inside a SeekBarTouchDelegateLayout. A 56dp strip is reserved at
 * the bottom for an inflated bar holding episode selection, its description, a full-screen toggle
 * and a speed indicator. The speed indicator also serves as the gesture contract for the
 * DramaGestureLayer. The seek bar sits just above the strip and is handed to the container. bind()
 * picks the DETAIL or RECOMMEND video-layer type from whether the episode is primary, fills in the
 * episode-count text, and rebinds the media source by the same id and player checks as the channel
 * holder. For an episode with no vid, it shows either the error layer or the loading layer,
 * depending on the network type.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoBottomShadowLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoCoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;
import com.bytedance.volc.vod.scenekit.ui.widgets.SeekBarTouchDelegateLayout;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.bottom.SpeedIndicatorViewHolder;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaBottomProgressBarLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaGestureLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaTimeProgressDialogLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaVideoLayer;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

public class DramaEpisodeVideoViewHolder extends VideoViewHolder {

    /**
     * Used as the bottom margin of both the video view and the seek bar, lifting them by this much
     * above the container's bottom edge.
     */
    public static final int BOTTOM_BAR_HEIGHT_DP = 56;

    public final VideoLayerHost layerHost;
    public final FrameLayout videoViewContainer;
    private final DramaVideoLayer mDramaVideoLayer;
    public final View selectEpisodeView;
    public final TextView selectEpisodeDesc;
    /**
     * Used in the constructor without a null check, so the bottom-bar layout must contain this id.
     */
    public final ImageView fullScreenBtn;
    /**
     * Built from the bottom bar, and also passed to createVideoView as the DramaGestureLayer's
     * contract.
     */
    public final SpeedIndicatorViewHolder speedIndicator;
    public final VideoView videoView;

    public VideoItem videoItem;

    public DramaEpisodeVideoViewHolder(
            @NonNull SeekBarTouchDelegateLayout videoViewContainer,
            DramaVideoLayer.Type type,
            ShortVideoPageView pageView

    ) {
        super(videoViewContainer);
        this.videoViewContainer = videoViewContainer;
        videoViewContainer.setLayoutParams(
                new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layerHost = new VideoLayerHost(videoViewContainer.getContext());
        // The constructor type is only the starting value. bind() overwrites it for each item.
        mDramaVideoLayer = new DramaVideoLayer(type);

        // Inflated without attaching. It is added to the container only after createVideoView,
        // which places it above the video view and the seek bar.
        View bottomBar = APP.getLayoutInflater(videoViewContainer.getContext())
                .inflate(R.layout.vevod_mini_drama_viewholder_bottom_bars,
                        this.videoViewContainer,
                        false);
        selectEpisodeView = bottomBar.findViewById(R.id.bottomBarCardSelectEpisode);
        selectEpisodeDesc = bottomBar.findViewById(R.id.selectEpisodeDesc);
        fullScreenBtn = bottomBar.findViewById(R.id.fullScreenBtn);
        // Must exist before createVideoView, which receives it as the gesture contract.
        speedIndicator = new SpeedIndicatorViewHolder(bottomBar, pageView);

        videoView = createVideoView(this.videoViewContainer, pageView, speedIndicator, layerHost);

        this.videoViewContainer.addView(bottomBar);

        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDramaVideoLayer != null) {
                    // The layer toggles first, then its mClearScreen flag is read back, so the
                    // button's selected state mirrors the layer after each click.
                    mDramaVideoLayer.toggleClearScreen();
                    fullScreenBtn.setSelected(mDramaVideoLayer.mClearScreen);
                }
            }
        });
    }

    @Override
    public void bind(List<Item> items, int position) {
        final Item item = items.get(position);
        L.d(this, "bind", position, ItemHelper.dump(item));
        this.videoItem = ((VideoItem) item);
        // episodeVideo may be null. The description and no-vid checks below both test for that
        // before using it.
        EpisodeVideo episodeVideo = (EpisodeVideo) BaseVideo.get(this.videoItem);
        // A primary episode gets DETAIL and every other episode gets RECOMMEND, so the same holder
        // can switch type between binds.
        DramaVideoLayer.Type type = EpisodeVideo.isPrimaryEpisode(episodeVideo)
                ? DramaVideoLayer.Type.DETAIL
                : DramaVideoLayer.Type.RECOMMEND;
        mDramaVideoLayer.setType(type);

        if (selectEpisodeDesc != null && episodeVideo != null && episodeVideo.episodeInfo != null
                && episodeVideo.episodeInfo.dramaInfo != null) {
            // The count is only updated when the whole chain down to dramaInfo is present.
            // Otherwise the previous text stays on a recycled holder.
            final String res = APP.getResources().getString(R.string.vevod_mini_drama_video_detail_select_episode_number_desc);
            String desc = String.format(res, episodeVideo.episodeInfo.dramaInfo.totalEpisodeNumber);
            selectEpisodeDesc.setText(desc);
        }

        // The rules match the channel holder, but here the Activity check comes after the source
        // is built and, in the mismatch case, after stopPlayback. A finishing Activity therefore
        // still stops old playback but binds nothing new.
        MediaSource source = videoView.getDataSource();
        if (source == null) {
            MediaSource newMediaSource = VideoItem.toMediaSource(this.videoItem);
            if (!isActivityDestroyed()) {
                videoView.bindDataSource(newMediaSource);
            }
        } else {
            if (!TextUtils.equals(this.videoItem.getVid(), source.getMediaId())) {
                videoView.stopPlayback();
                MediaSource newMediaSource = VideoItem.toMediaSource(this.videoItem);
                if (!isActivityDestroyed()) {
                    videoView.bindDataSource(newMediaSource);
                }
            } else if (videoView.player() == null) {
                MediaSource newMediaSource = VideoItem.toMediaSource(this.videoItem);
                if (!isActivityDestroyed()) {
                    videoView.bindDataSource(newMediaSource);
                }
            }
        }


        // This checks episodeVideo.vid, separately from the VideoItem vid used above. When it is
        // missing, the media cannot load, so the cell shows a state instead of playing.
        if (episodeVideo == null || TextUtils.isEmpty(episodeVideo.vid)) {
            // A net type of -1 shows the error layer. Any other value hides the pause layer and
            // shows loading.
            if (-1 == PluginRely.getNetType()) {
                PlayErrorLayer centerNetworkLayer = layerHost.findLayer(PlayErrorLayer.class);
                if (centerNetworkLayer != null) {
                    centerNetworkLayer.show();
                }
            } else {
                AnimateLayer pauseLayer = layerHost.findLayer(PauseLayer.class);
                if (pauseLayer != null) {
                    pauseLayer.dismiss();
                }
                final LoadingLayer loadingLayer = layerHost.findLayer(LoadingLayer.class);
                if (loadingLayer != null) {
                    loadingLayer.show();
                }
            }
        }
    }

    @NonNull
    protected VideoView createVideoView(
            @NonNull FrameLayout videoViewContainer,
            ShortVideoPageView pageView,
            DramaGestureLayer.DramaGestureContract gestureContract,
            VideoLayerHost layerHost) {
        // For example, 56dp at a density of 3.0 gives 168px reserved below the video.
        final int bottomBarHeightPx = (int) UIUtils.dip2Px(videoViewContainer.getContext(),
                BOTTOM_BAR_HEIGHT_DP);
        VideoView videoView = new VideoView(videoViewContainer.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // TOP gravity with this bottom margin makes the video fill the container except for the
        // bottom-bar strip.
        params.bottomMargin = bottomBarHeightPx;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        videoViewContainer.addView(videoView, params);

        // 底部进度条
        MediaSeekBar seekBar = new MediaSeekBar(videoViewContainer.getContext());

        final int seekBarHeightDp = 10;
        final int seekBarHeightPx = (int) UIUtils.dip2Px(videoViewContainer.getContext(), seekBarHeightDp);
        final FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, seekBarHeightPx);
        seekBarParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The seek bar rests right on top of the strip and overlaps the bottom 10dp of the video
        // area.
        seekBarParams.bottomMargin = bottomBarHeightPx;
        videoViewContainer.addView(seekBar, seekBarParams);
        // 将进度条交给容器
        if (videoViewContainer instanceof SeekBarTouchDelegateLayout) {
            ((SeekBarTouchDelegateLayout) videoViewContainer).setMediaSeekBar(seekBar);
        }
        // 添加手势层
        layerHost.addLayer(new DramaGestureLayer(gestureContract));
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
        // The shared video layer goes in last, after the ten layers created here.
        layerHost.addLayer(mDramaVideoLayer);
        //层绑定播放层
        layerHost.attachToVideoView(videoView);
        // 背景色
        final int backgroundColor = videoViewContainer.getResources().getColor(android.R.color.black);
        videoView.setBackgroundColor(backgroundColor);
        // 显示模式：折叠屏或平板为 3，其余为 4
        videoView.setDisplayMode(HwPadHelper.isFoldingScreenOrPad() ? VideoView.DISPLAY_MODE_ASPECT_FIT : VideoView.DISPLAY_MODE_ASPECT_FILL);
        // 显示视图类型
        videoView.selectDisplayView(VideoView.DISPLAY_VIEW_TYPE_TEXTURE_VIEW);
        //播放场景
        videoView.setPlayScene(PlayScene.SCENE_SHORT);
        // 播放控制器
        PlaybackController controller = new PlaybackController();
        controller.bind(videoView);
        return videoView;
    }

    /**
     * Unwraps ContextWrapper layers to find an Activity. It returns null when the chain ends
     * without one, for example on an Application context.
     */
    private Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isActivityDestroyed() {
        Activity activity = getActivityFromContext(videoViewContainer.getContext());
        // bind() skips bindDataSource whenever this returns true, including when no Activity could
        // be found.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }


    @Override
    public Item getBindingItem() {
        // Null until the first bind().
        return videoItem;
    }

    @Override
    public VideoView videoView() {
        return videoView;
    }

}
