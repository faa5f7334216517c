/*
 * Stand-in for the video scene kit's loading layer: a spinner in the middle, shown while the player
 * prepares and dismissed when it is prepared, plays, pauses, fails, completes or is stopped.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

/**
 * Only PREPARING shows the spinner; the listed end states dismiss it, and any other code leaves it
 * as it is.
 */
public class LoadingLayer extends BaseLayer {

    @Override
    public String tag() {
        return "loading";
    }

    @Override
    protected View createView(ViewGroup parent) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    @Override
    protected void onPlaybackEvent(Event event) {
        switch (event.code()) {
            case PlayerEvent.State.PREPARING:
                show();
                break;
            case PlayerEvent.State.PREPARED:
            case PlayerEvent.State.STARTED:
            case PlayerEvent.State.PAUSED:
            case PlayerEvent.State.ERROR:
            case PlayerEvent.State.COMPLETED:
            case PlayerEvent.State.RELEASED:
            case PlaybackEvent.Action.STOP_PLAYBACK:
                dismiss();
                break;
            default:
                break;
        }
    }
}
