/*
 * Stand-in for the video player kit's layer: a view over the video kept by a VideoLayerHost, made on the
 * first show() and stacked in the order of adding; told of host, VideoView, controller and data source, and
 * onPlaybackEvent gets every event of the bound controller.
 */
package com.bytedance.playerkit.player.playback;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

public abstract class VideoLayer {
    private final Dispatcher.EventListener mListener = this::onPlaybackEvent;
    private VideoLayerHost mHost;
    private PlaybackController mController;
    private View mView;

    public abstract String tag();

    /** The layer's view, made once; null for a layer with nothing to show. */
    protected abstract View createView(ViewGroup parent);

    public final View getView() { return mView; }

    /** Makes the view when needed, puts it in the host at its place and makes it visible. */
    public void show() {
        if (mHost == null) return;
        if (mView == null) mView = createView(mHost.hostView());
        if (mView == null) return;
        mHost.addLayerView(this);
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mView != null) mView.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (mView != null && mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
    }

    public boolean isShowing() {
        return mView != null && mView.getParent() != null && mView.getVisibility() == View.VISIBLE;
    }

    public VideoLayerHost layerHost() { return mHost; }

    public VideoView videoView() { return mHost == null ? null : mHost.videoView(); }

    public PlaybackController controller() { return mController; }

    public Player player() { return mController == null ? null : mController.player(); }

    public MediaSource dataSource() { return videoView() == null ? null : videoView().getDataSource(); }

    protected void onBindLayerHost(VideoLayerHost layerHost) {}

    protected void onBindVideoView(VideoView videoView) {}

    protected void onUnbindVideoView(VideoView videoView) {}

    protected void onBindPlaybackController(PlaybackController controller) {}

    protected void onUnbindPlaybackController(PlaybackController controller) {}

    /** A data source was bound to the VideoView. */
    protected void onVideoViewBindDataSource(MediaSource source) {}

    /** Every PlaybackEvent and PlayerEvent of the bound controller. */
    protected void onPlaybackEvent(Event event) {}

    /** VideoLayerHost.notifyEvent(code, data), e.g. a Layers.Event ordinal. */
    protected void onLayerHostEvent(int code, Object data) {}

    protected boolean onBackPressed() { return false; }

    final void bindLayerHost(VideoLayerHost host) {
        mHost = host;
        onBindLayerHost(host);
    }

    final void unbindLayerHost(VideoLayerHost host) {
        dismiss();
        mHost = null;
    }

    final void bindController(PlaybackController controller) {
        if (mController == controller) return;
        if (mController != null) unbindController(mController);
        mController = controller;
        controller.addPlaybackListener(mListener);
        onBindPlaybackController(controller);
    }

    final void unbindController(PlaybackController controller) {
        if (mController != controller) return;
        controller.removePlaybackListener(mListener);
        onUnbindPlaybackController(controller);
        mController = null;
    }
}
