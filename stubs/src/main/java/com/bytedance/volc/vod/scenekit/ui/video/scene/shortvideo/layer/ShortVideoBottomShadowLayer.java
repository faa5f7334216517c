/*
 * Stand-in for the video scene kit's bottom shadow layer: a 200 dp dark gradient along the bottom of the
 * video, shown once the layer is on a VideoView, so that white text over it stays readable.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class ShortVideoBottomShadowLayer extends BaseLayer {

    @Override
    public String tag() {
        return "short_video_bottom_shadow";
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x80000000, 0x00000000}));
        int height = (int) (200 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM));
        return view;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        show();
    }
}
