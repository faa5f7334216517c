/*
 * Stand-in for the video player kit's layer host: ordered layers whose views sit in one FrameLayout over a
 * VideoView (later on top); passes the VideoView, controller, data source, host events and back presses on.
 */
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class VideoLayerHost {
    private final FrameLayout mHostView;
    private final List<VideoLayer> mLayers = new ArrayList<>();
    private VideoView mVideoView;

    public VideoLayerHost(Context context) {
        mHostView = new FrameLayout(context);
    }

    public FrameLayout hostView() { return mHostView; }

    public VideoView videoView() { return mVideoView; }

    public void addLayer(VideoLayer layer) {
        if (layer == null || mLayers.contains(layer)) return;
        mLayers.add(layer);
        layer.bindLayerHost(this);
        if (mVideoView == null) return;
        layer.onBindVideoView(mVideoView);
        if (mVideoView.controller() != null) layer.bindController(mVideoView.controller());
    }

    public void removeLayer(VideoLayer layer) {
        if (layer == null || !mLayers.remove(layer)) return;
        if (layer.controller() != null) layer.unbindController(layer.controller());
        if (mVideoView != null) layer.onUnbindVideoView(mVideoView);
        layer.unbindLayerHost(this);
    }

    public <T extends VideoLayer> T findLayer(Class<T> clazz) {
        for (VideoLayer layer : mLayers) {
            if (clazz.isInstance(layer)) return clazz.cast(layer);
        }
        return null;
    }

    public List<VideoLayer> getLayers() { return new ArrayList<>(mLayers); }

    /** Lays the host over the VideoView (above its picture) and binds the layers to it. */
    public void attachToVideoView(VideoView videoView) {
        if (mVideoView == videoView) return;
        detachFromVideoView();
        if (videoView == null) return;
        mVideoView = videoView;
        videoView.setLayerHost(this);
        for (VideoLayer layer : getLayers()) layer.onBindVideoView(videoView);
        if (videoView.controller() != null) bindController(videoView.controller());
        if (videoView.getDataSource() != null) onDataSourceBound(videoView.getDataSource());
    }

    public void detachFromVideoView() {
        VideoView videoView = mVideoView;
        if (videoView == null) return;
        if (videoView.controller() != null) unbindController(videoView.controller());
        for (VideoLayer layer : getLayers()) layer.onUnbindVideoView(videoView);
        mVideoView = null;
        videoView.setLayerHost(null);
    }

    /** Hands the code and data to every layer's onLayerHostEvent, bottom to top. */
    public void notifyEvent(int code, Object data) {
        for (VideoLayer layer : getLayers()) layer.onLayerHostEvent(code, data);
    }

    public boolean onBackPressed() {
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            if (mLayers.get(i).onBackPressed()) return true;
        }
        return false;
    }

    void bindController(PlaybackController controller) {
        for (VideoLayer layer : getLayers()) layer.bindController(controller);
    }

    void unbindController(PlaybackController controller) {
        for (VideoLayer layer : getLayers()) layer.unbindController(controller);
    }

    void onDataSourceBound(MediaSource source) {
        for (VideoLayer layer : getLayers()) layer.onVideoViewBindDataSource(source);
    }

    void addLayerView(VideoLayer layer) {
        View view = layer.getView();
        if (view.getParent() == mHostView) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        int index = 0;
        for (VideoLayer other : mLayers) {
            if (other == layer) break;
            if (other.getView() != null && other.getView().getParent() == mHostView) index++;
        }
        mHostView.addView(view, index);
    }
}
