/*
 * Stand-in for the video scene kit's subtitle layer: there are no subtitles without decoding, so it has no
 * view and shows nothing.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class SubtitleLayer extends BaseLayer {

    @Override
    public String tag() {
        return "subtitle";
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }
}
