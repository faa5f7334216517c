/*
 * Puts a full-size transparent touch view over the video so taps toggle playback and a long press
 * plays at double speed until the press ends. The touch view forwards gestures to a nested helper
 * that calls back into the layer through a weak reference. The mIsFastForwarding flag is shared by
 * the gesture path, the playback listener and the controller unbind. It tells the release, stop
 * and unbind paths whether speed and UI still need restoring. While the speed boost is active, the
 * DramaVideoLayer controls are dismissed and the SpeedOverlayCallback is told to show its overlay;
 * both are reversed when the boost ends.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.utils.GestureHelper;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave;
import com.torbedor.iReader.drama.utils.SensorManager;

import java.lang.ref.WeakReference;

public class DramaChannelGestureLayer extends BaseLayer {

    /**
     * Told true when a long press starts the speed boost and false when it ends, through release,
     * playback stop or controller unbind.
     */
    public interface SpeedOverlayCallback {
        void onSpeedOverlayVisibilityChanged(boolean show);
    }

    /**
     * Held weakly, so the owner must keep its own strong reference to the callback or overlay
     * updates silently stop.
     */
    private final WeakReference<SpeedOverlayCallback> mCallbackRef;
    /**
     * True only between a long press that raised the speed and the next release, stop event or
     * unbind; it guards those paths against acting twice.
     */
    private boolean mIsFastForwarding;

    @Nullable
    @Override
    public String tag() {
        return "drama_channel_gesture";
    }

    public DramaChannelGestureLayer(@Nullable SpeedOverlayCallback callback) {
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Left empty so dismiss requests never remove this layer, keeping its touch surface over the
     * video at all times.
     */
    @Override
    public void requestDismiss(@NonNull String reason) {
        // 禁用
    }

    @Override
    public void requestHide(@NonNull String reason) {
        // 禁用
    }

    @Nullable
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view keeps the Gesture alive through this method reference, while Gesture reaches
        // the layer only weakly, so the view does not pin the layer in memory.
        view.setOnTouchListener(new Gesture(parent.getContext(), this)::onTouchEvent);
        return view;
    }

    @Override
    protected void onBindLayerHost(@NonNull VideoLayerHost layerHost) {
        super.onBindLayerHost(layerHost);
        // Shown as soon as it is bound, because without a visible view no touches arrive at all.
        show();
    }

    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            // Ending playback mid-press clears the flag and restores the UI here, so a later
            // finger release finds the flag false and does nothing.
            if (event.code() == PlaybackEvent.Action.STOP_PLAYBACK) {
                if (mIsFastForwarding) {
                    mIsFastForwarding = false;
                    notifyOverlay(false);
                    showAllUI();
                }
            }
        }
    };

    @Override
    protected void onBindPlaybackController(@NonNull PlaybackController controller) {
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(@NonNull PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
        // On unbind the flag and overlay are reset, but the speed is not touched, since this layer
        // no longer drives that controller.
        if (mIsFastForwarding) {
            mIsFastForwarding = false;
            notifyOverlay(false);
        }
    }

    private static class Gesture extends GestureHelper {
        private final WeakReference<DramaChannelGestureLayer> mLayerRef;

        public Gesture(Context context, DramaChannelGestureLayer layer) {
            super(context);
            mLayerRef = new WeakReference<>(layer);
        }

        /**
         * Gestures are accepted only while the layer is alive, has its view and the player is in a
         * playback state; onDown returns this result.
         */
        private boolean check() {
            DramaChannelGestureLayer layer = mLayerRef.get();
            if (layer == null) {
                return false;
            }
            if (layer.getView() == null) {
                return false;
            }
            Player player = layer.player();
            return player != null && player.isInPlaybackState();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return check();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            DramaChannelGestureLayer layer = mLayerRef.get();
            if (layer == null) {
                return false;
            } else {
                return layer.onSingleTapConfirmed();
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            DramaChannelGestureLayer layer = mLayerRef.get();
            if (layer != null) {
                layer.onLongPress();
            }
        }

        /**
         * Release and cancel both route to onRelease and return false; the flag check there makes
         * the second or redundant call harmless.
         */
        @Override
        public boolean onUp(MotionEvent e) {
            DramaChannelGestureLayer layer = mLayerRef.get();
            if (layer != null) {
                layer.onRelease();
            }
            return false;
        }

        @Override
        public boolean onCancel(MotionEvent e) {
            DramaChannelGestureLayer layer = mLayerRef.get();
            if (layer != null) {
                layer.onRelease();
            }
            return false;
        }
    }

    private boolean onSingleTapConfirmed() {
        VideoView videoView = videoView();
        if (videoView == null) {
            return false;
        }
        L.d(this, "onSingleTapConfirmed");
        
        // 神策埋点：点击播放内容
        Player player = player();
        if (player != null) {
            // isPlaying is read before performClick, so the label records the state at the moment
            // of the tap: while playing it reports a pause tap.
            boolean isPlaying = player.isPlaying();
            String errorText = isPlaying ? "点击暂停" : "点击播放";
            sensorClickPlayContent("pause", errorText, true);
        }
        
        // The actual play or pause toggle is left to the VideoView's own click handling.
        videoView.performClick();
        return true;
    }

    private void onLongPress() {
        VideoView videoView = videoView();
        if (videoView == null) {
            return;
        }
        Player player = player();
        // A long press while paused or stopped does nothing, so the speed and UI stay unchanged.
        if (player != null && player.isPlaying()) {
            L.d(this, "onLongPress", "start fast forward");
            mIsFastForwarding = true;
            // Fixed at 2x; release restores the speed chosen in the More dialog (DramaMainSave.globalSpeed).
            player.setSpeed(2F);
            hideAllUI();
            notifyOverlay(true);
        }
    }

    private void onRelease() {
        // Ordinary taps also end in onRelease; this guard keeps them from resetting the speed.
        if (!mIsFastForwarding) {
            return;
        }
        L.d(this, "onRelease", "stop fast forward");
        mIsFastForwarding = false;
        Player player = player();
        if (player != null) {
            // Restores the stored user speed rather than 1x: with a global speed of 1.5, a long
            // press plays at 2 and release returns to 1.5.
            player.setSpeed(DramaMainSave.INSTANCE.getGlobalSpeed());
        }
        notifyOverlay(false);
        showAllUI();
    }

    private void notifyOverlay(boolean show) {
        // The weak reference may be cleared or may hold a null callback; either way the
        // notification is skipped.
        SpeedOverlayCallback callback = mCallbackRef != null ? mCallbackRef.get() : null;
        if (callback != null) {
            callback.onSpeedOverlayVisibilityChanged(show);
        }
    }

    private void hideAllUI() {
        VideoLayerHost host = layerHost();
        if (host != null) {
            DramaVideoLayer layer = host.findLayer(DramaVideoLayer.class);
            // Only dismissed when currently showing, so repeated calls do not dismiss twice.
            if (layer != null && layer.isShowing()) {
                layer.dismiss();
            }
        }
    }

    private void showAllUI() {
        VideoLayerHost host = layerHost();
        if (host != null) {
            DramaVideoLayer layer = host.findLayer(DramaVideoLayer.class);
            if (layer != null && !layer.isShowing()) {
                // Shown again only if hidden, so a control bar the user already opened is left as
                // is.
                layer.animateShow(false);
            }
        }
    }

    /**
     * 神策埋点：点击播放内容
     *
     * @param clickDimension 点击维度
     * @param errorText      错误文案
     * @param showPlatform   是否上报视频流来源："播放器" 或 "视频流"
     */
    private void sensorClickPlayContent(String clickDimension, String errorText, boolean showPlatform) {
        try {
            VideoView videoView = videoView();
            if (videoView == null) {
                return;
            }
            
            MediaSource dataSource = videoView.getDataSource();
            if (dataSource == null) {
                return;
            }
            
            VideoItem item = VideoItem.get(dataSource);
            if (item == null) {
                return;
            }
            
            // The cast throws if the item's video is not an EpisodeVideo; the outer catch swallows
            // that, and no event is sent.
            EpisodeVideo video = (EpisodeVideo) BaseVideo.get(item);
            if (video == null) {
                return;
            }
            
            String dramaName = EpisodeVideo.getDramaTitle(video);
            String dramaID = EpisodeVideo.getDramaId(video);
            String episodeID = item.getVid();
            // The episode number is passed through unchanged; only string fields get an
            // empty-string fallback.
            int episodeIndex = EpisodeVideo.getEpisodeNumber(video);
            
            // 判断视频流来源：如果 isPrimaryEpisode(episodeVideo) 为 true，则为"播放器"，否则为"视频流"
            String platform = null;
            // When showPlatform is false, platform stays null and is reported as null.
            if (showPlatform) {
                boolean isPrimary = EpisodeVideo.isPrimaryEpisode(video);
                platform = isPrimary ? "播放器" : "视频流";
            }
            
            SensorManager.INSTANCE.click_play_content(
                    clickDimension,
                    dramaName != null ? dramaName : "",
                    dramaID != null ? dramaID : "",
                    episodeID != null ? episodeID : "",
                    episodeIndex,
                    errorText,
                    platform
            );
        } catch (Exception e) {
            // 埋点失败不影响播放体验
        }
    }
}
