/*
 * Places a full-size transparent view whose touches go to a Gesture helper, which holds the layer
 * weakly and forwards tap, long press, up and cancel to it. The field mIsFastForwarding links the
 * two speed paths: onLongPress sets it along with speed 2, and onRelease clears it and restores
 * the saved speed. onRelease runs on finger up, cancel, STOP_PLAYBACK and controller unbind, and
 * does nothing unless a fast forward is active.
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
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.utils.GestureHelper;
import com.torbedor.iReader.drama.ui.minidrama.scene.mmkv.DramaMainSave;

import java.lang.ref.WeakReference;

/**
 * 剧集页手势层：单击暂停/播放，长按 2 倍速并显示倍速卡片，松手恢复用户选择的倍速
 * （DramaMainSave.globalSpeed）。
 */
public class DramaGestureLayer extends BaseLayer {

    /** 底部倍速卡片，由 SpeedIndicatorViewHolder 实现 */
    public interface DramaGestureContract {
        boolean isSpeedIndicatorShowing();

        void showSpeedIndicator(boolean show);

        void showSpeedIndicatorWithHint(boolean show, String content, IconState iconState);
    }

    /** 倍速卡片的图标：上滑、下滑（动画）与锁定、解锁（静态图） */
    public enum IconState {
        SHANGHUA, XIAHUA, LOCK, UNLOCK
    }

    private static final float FAST_SPEED = 2F;

    @Nullable
    private final DramaGestureContract mContract;
    /**
     * Without this flag every ordinary tap would reset the speed and hide the indicator on finger
     * up.
     */
    private boolean mIsFastForwarding;

    public DramaGestureLayer(@Nullable DramaGestureContract contract) {
        mContract = contract;
    }

    @Override
    public String tag() {
        return "drama_gesture";
    }

    /**
     * 手势层不可隐藏，始终接收触摸。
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
        // A new Gesture is made for each created view; its onTouchEvent result decides whether the
        // touch is consumed.
        view.setOnTouchListener(new Gesture(parent.getContext(), this)::onTouchEvent);
        return view;
    }

    @Override
    protected void onBindLayerHost(@NonNull VideoLayerHost layerHost) {
        super.onBindLayerHost(layerHost);
        // Shown on bind, and requestHide and requestDismiss do nothing, so the touch view stays in
        // place.
        show();
    }

    /**
     * 停止播放或解绑时结束快进，并恢复倍速，避免停在 2 倍速。
     */
    @Override
    protected void onPlaybackEvent(Event event) {
        // Only STOP_PLAYBACK is handled; other events pass through.
        if (event.code() == PlaybackEvent.Action.STOP_PLAYBACK) {
            onRelease();
        }
    }

    @Override
    protected void onUnbindPlaybackController(@NonNull PlaybackController controller) {
        onRelease();
    }

    private static class Gesture extends GestureHelper {
        /**
         * Each callback checks for null and does nothing once the layer is gone.
         */
        private final WeakReference<DramaGestureLayer> mLayerRef;

        Gesture(Context context, DramaGestureLayer layer) {
            super(context);
            mLayerRef = new WeakReference<>(layer);
        }

        /** 只有存在处于播放状态的播放器时才接收手势 */
        @Override
        public boolean onDown(MotionEvent e) {
            DramaGestureLayer layer = mLayerRef.get();
            // Returns false when the layer has no view or no player is in playback state.
            if (layer == null || layer.getView() == null) return false;
            Player player = layer.player();
            return player != null && player.isInPlaybackState();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            DramaGestureLayer layer = mLayerRef.get();
            // The tap becomes a click on the video view, so the video view's own click handling
            // decides what a tap does.
            return layer != null && layer.onSingleTapConfirmed();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            DramaGestureLayer layer = mLayerRef.get();
            if (layer != null) layer.onLongPress();
        }

        @Override
        public boolean onUp(MotionEvent e) {
            // Up and cancel both end a fast forward, and neither consumes the event.
            DramaGestureLayer layer = mLayerRef.get();
            if (layer != null) layer.onRelease();
            return false;
        }

        @Override
        public boolean onCancel(MotionEvent e) {
            DramaGestureLayer layer = mLayerRef.get();
            if (layer != null) layer.onRelease();
            return false;
        }
    }

    private boolean onSingleTapConfirmed() {
        VideoView videoView = videoView();
        if (videoView == null) return false;
        videoView.performClick();
        return true;
    }

    private void onLongPress() {
        Player player = player();
        // A paused video ignores the long press, so it is neither sped up nor shown the indicator.
        if (player == null || !player.isPlaying()) return;
        L.d(this, "onLongPress", "start fast forward");
        mIsFastForwarding = true;
        player.setSpeed(FAST_SPEED);
        if (mContract != null) mContract.showSpeedIndicator(true);
    }

    private void onRelease() {
        if (!mIsFastForwarding) return;
        L.d(this, "onRelease", "stop fast forward");
        mIsFastForwarding = false;
        Player player = player();
        // Restores the user's chosen speed, e.g. 1.5 before the long press, 2 during it and 1.5
        // again after. If player() returns null the speed is not restored, but the flag and the
        // indicator are still cleared.
        if (player != null) player.setSpeed(DramaMainSave.INSTANCE.getGlobalSpeed());
        if (mContract != null) mContract.showSpeedIndicator(false);
    }
}
