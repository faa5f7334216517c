/*
 * Stand-in for the video scene kit's play-error layer: a dimmed cover with "加载失败，点击重试", shown when the
 * player fails (or when a holder shows it, e.g. with no network); a tap on it dismisses it and plays the
 * VideoView's source again.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class PlayErrorLayer extends BaseLayer {
    public static final String TEXT = "加载失败，点击重试";

    @Override
    public String tag() {
        return "play_error";
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setText(TEXT);
        text.setTextColor(Color.WHITE);
        text.setTextSize(15);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0x99000000);
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        text.setOnClickListener(v -> retry());
        return text;
    }

    public void retry() {
        dismiss();
        VideoView videoView = videoView();
        if (videoView == null) return;
        videoView.stopPlayback();
        videoView.startPlayback();
    }

    @Override
    protected void onPlaybackEvent(Event event) {
        if (event.code() == PlayerEvent.State.ERROR) {
            show();
        } else if (event.code() == PlayerEvent.State.PREPARING || event.code() == PlayerEvent.State.STARTED) {
            dismiss();
        }
    }
}
