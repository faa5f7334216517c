/*
 * Stand-in for the video scene kit's short-video cover layer: the data source's cover over the video until
 * the player renders its first frame, and again once the player is gone. centerCrop true fills the view
 * (cropping), false fits the whole cover.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class ShortVideoCoverLayer extends BaseLayer {
    private final boolean mCenterCrop;

    public ShortVideoCoverLayer(boolean centerCrop) {
        mCenterCrop = centerCrop;
    }

    @Override
    public String tag() {
        return "short_video_cover";
    }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(mCenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    protected void onVideoViewBindDataSource(MediaSource source) {
        showCover();
    }

    @Override
    protected void onPlaybackEvent(Event event) {
        if (event.code() == PlayerEvent.Info.VIDEO_RENDERING_START) {
            dismiss();
        } else if (event.code() == PlaybackEvent.State.UNBIND_PLAYER) {
            showCover();
        }
    }

    private void showCover() {
        MediaSource source = dataSource();
        if (player() != null && player().isInPlaybackState()) return;
        if (source == null) {
            dismiss();
            return;
        }
        show();
        if (getView() instanceof ImageView) VideoView.loadCover((ImageView) getView(), source.getCoverUrl());
    }
}
