/*
 * Ties the VideoView that a subclass returns from videoView() to the list's view-holder lifecycle
 * and to integer action codes. executeAction maps each ViewHolderAction code to a playback call or
 * a layer-host event, and does nothing when there is no VideoView or the code is unknown. Playback
 * stops when the holder is detached from the window or recycled. Back presses and the paused check
 * ask the VideoView's layers and player first, then fall back to the base holder.
 */
package com.bytedance.volc.vod.scenekit.ui.video.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.MultiTypeAdapter;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;

/**
 * 统一管理各模块 {@link VideoView} 的生命周期
 */
public abstract class VideoViewHolder extends ViewHolder {

    public VideoViewHolder(@NonNull View root) {
        super(root);
        L.d(this, "create");
    }

    /**
     * Passes the page-hidden notice and its payload to the layers, using the enum ordinal as the
     * event id. Nothing happens without a layer host.
     */
    private void actionOnPageInvisible(@Nullable Object data) {
        VideoView videoView = videoView();
        if (videoView == null) return;
        VideoLayerHost layerHost = videoView.layerHost();
        if (layerHost != null)
            layerHost.notifyEvent(Layers.Event.VIEW_PAGER_ON_PAGE_INVISIBLE.ordinal(), data);
    }

    /**
     * Follows the same path as the invisible case, but tells the layers that the page has started
     * to come into view.
     */
    private void actionOnPagePeekStart(@Nullable Object data) {
        VideoView videoView = videoView();
        if (videoView == null) return;
        VideoLayerHost layerHost = videoView.layerHost();
        if (layerHost != null) {
            layerHost.notifyEvent(Layers.Event.VIEW_PAGER_ON_PAGE_PEEK_START.ordinal(), data);
        }
    }

    /**
     * 暂停播放
     */
    private void actionPause() {
        // Pausing needs an existing player, so a holder whose VideoView has no player is skipped.
        VideoView videoView = videoView();
        if (videoView == null) return;
        if (videoView.player() == null) return;
        L.d(this, "actionPause", getBindingAdapterPosition());
        videoView.pausePlayback();
    }

    /**
     * 播放
     */
    private void actionPlay() {
        VideoView videoView = videoView();
        if (videoView == null) return;
        // Unlike pause and stop, this does not require videoView.player() to be non-null first.
        videoView.startPlayback();
    }

    /**
     * 停止播放
     */
    private void actionStop() {
        VideoView videoView = videoView();
        if (videoView == null) return;
        if (videoView.player() == null) return; // 不存在 Player，无法停止
        L.d(this, "actionStop", getBindingAdapterPosition());
        videoView.stopPlayback();
    }

    /**
     * Subclasses return the view they bind, or null when there is none; each action and lifecycle
     * hook here accepts null.
     */
    public abstract VideoView videoView();

    @Nullable
    private Item getAdapterItem(int position) {
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter instanceof MultiTypeAdapter && position >= 0 && position < adapter.getItemCount()) {
            return ((MultiTypeAdapter) adapter).getItem(position);
        }
        return null;
    }

    @Override
    public void executeAction(int action, @Nullable Object data) {
        VideoView videoView = videoView();
        if (videoView == null) return;
        // Codes not listed are ignored. Each action method repeats the null check on its own.
        switch (action) {
            case ViewHolderAction.ACTION_STOP:
                actionStop();
                break;
            case ViewHolderAction.ACTION_PAUSE:
                actionPause();
                break;
            case ViewHolderAction.ACTION_PLAY:
                actionPlay();
                break;
            case ViewHolderAction.ACTION_VIEW_PAGER_ON_PAGE_PEEK_START:
                actionOnPagePeekStart(data);
                break;
            case ViewHolderAction.ACTION_VIEW_PAGER_ON_PAGE_INVISIBLE:
                actionOnPageInvisible(data);
                break;
        }
    }

    @Override
    public boolean isPaused() {
        VideoView videoView = videoView();
        Player player = videoView == null ? null : videoView.player();
        if (player != null) {
            // 认为【暂停状态】
            // 1. 状态为【暂停】
            // 2. 非单曲循环且已完成
            if (player.isPaused() || (!player.isLooping() && player.isCompleted())) {
                return true;
            }
        }
        // Reached when there is no player or neither condition holds; the base holder then
        // decides.
        return super.isPaused();
    }

    @Override
    public boolean onBackPressed() {
        VideoView videoView = videoView();
        if (videoView != null) {
            VideoLayerHost layerHost = videoView.layerHost();
            if (layerHost != null) {
                // Layers see back first, and the base holder handles it only if no layer consumes
                // it.
                if (layerHost.onBackPressed()) {
                    return true;
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Stopping does nothing when there is no player, so this and onViewRecycled can both run
        // for the same holder.
        actionStop();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        actionStop();
    }

}
