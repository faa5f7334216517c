/*
 * Stand-in for the video scene kit's pause layer: a play icon in the middle, faded in while the player is
 * paused or has completed, dismissed when it plays or is stopped. It takes no touches.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class PauseLayer extends AnimateLayer {

    @Override
    public String tag() {
        return "pause";
    }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView icon = new ImageView(parent.getContext());
        icon.setImageResource(android.R.drawable.ic_media_play);
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAlpha(0.8f);
        return icon;
    }

    @Override
    protected void onPlaybackEvent(Event event) {
        switch (event.code()) {
            case PlayerEvent.State.PAUSED:
            case PlayerEvent.State.COMPLETED:
                animateShow(false);
                break;
            case PlayerEvent.State.PREPARING:
            case PlayerEvent.State.STARTED:
            case PlayerEvent.State.ERROR:
            case PlaybackEvent.Action.STOP_PLAYBACK:
                dismiss();
                break;
            default:
                break;
        }
    }
}
