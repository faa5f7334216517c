/*
 * Drives a MediaSeekBar that lives outside this layer, which has no view of its own. Selected
 * playback events copy duration and position from the player into the bar. The bar's drag
 * callbacks show the time on the DramaTimeProgressDialogLayer of the same layer host and, on
 * release, seek the player.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;

/**
 * 底部进度条层：进度条由 ViewHolder 放在容器里，本层只负责让它跟随播放进度，
 * 并把用户拖动交给播放器 seek；拖动时用 DramaTimeProgressDialogLayer 显示时间。
 */
public class DramaBottomProgressBarLayer extends BaseLayer {

    private final MediaSeekBar mSeekBar;

    public DramaBottomProgressBarLayer(MediaSeekBar seekBar) {
        mSeekBar = seekBar;
        // Installed once here; while no layer host is bound, timeDialog() returns null and the
        // time preview is skipped.
        mSeekBar.setOnSeekListener(new MediaSeekBar.OnSeekListener() {
            @Override
            public void onUserSeekStart(long startPosition) {
                showTime(startPosition);
            }

            @Override
            public void onUserSeekPeeking(long peekPosition) {
                showTime(peekPosition);
            }

            @Override
            public void onUserSeekStop(long startPosition, long seekToPosition) {
                // The time dialog is closed before the seek is issued.
                DramaTimeProgressDialogLayer dialog = timeDialog();
                if (dialog != null) dialog.dismiss();
                Player player = player();
                // Outside playback state the drag is dropped, and the next sync moves the bar back
                // to the player position.
                if (player != null && player.isInPlaybackState()) {
                    player.seekTo(seekToPosition);
                }
            }
        });
    }

    @Override
    public String tag() {
        return "drama_bottom_progress_bar";
    }

    /** 进度条不在层里，本层没有视图 */
    @Nullable
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return null;
    }

    @Override
    protected void onVideoViewBindDataSource(MediaSource source) {
        // A null source gives duration 0; the position is reset so a reused bar does not keep the
        // previous video's progress.
        mSeekBar.setDuration(source == null ? 0 : source.getDuration());
        mSeekBar.setCurrentPosition(0);
    }

    @Override
    protected void onPlaybackEvent(Event event) {
        // These five events refresh the bar; all others are ignored.
        switch (event.code()) {
            case PlaybackEvent.State.BIND_PLAYER:
            case PlayerEvent.State.PREPARED:
            case PlayerEvent.Info.PROGRESS_UPDATE:
            case PlayerEvent.Info.SEEK_COMPLETE:
            case PlayerEvent.State.COMPLETED:
                sync();
                break;
            default:
                break;
        }
    }

    private void sync() {
        Player player = player();
        if (player == null) return;
        mSeekBar.setDuration(player.getDuration());
        mSeekBar.setCurrentPosition(player.getCurrentPosition());
    }

    private void showTime(long position) {
        DramaTimeProgressDialogLayer dialog = timeDialog();
        // Duration comes from the bar, i.e. the last value set by binding or by sync.
        if (dialog != null) dialog.showProgress(position, mSeekBar.getDuration());
    }

    @Nullable
    private DramaTimeProgressDialogLayer timeDialog() {
        VideoLayerHost host = layerHost();
        return host == null ? null : host.findLayer(DramaTimeProgressDialogLayer.class);
    }
}
