/*
 * Stand-in for the video scene kit's base layer: a VideoLayer that can be asked to dismiss or hide (with a
 * reason), which a layer may refuse by overriding.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import androidx.annotation.NonNull;

import com.bytedance.playerkit.player.playback.VideoLayer;

public abstract class BaseLayer extends VideoLayer {

    public void requestDismiss(@NonNull String reason) {
        dismiss();
    }

    public void requestHide(@NonNull String reason) {
        hide();
    }
}
