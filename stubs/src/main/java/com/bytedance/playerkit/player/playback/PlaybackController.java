/*
 * Stand-in for the video player kit's PlaybackController: joins a VideoView to the Player of its data source
 * (made on start; none for a source without media id; released on stop). Its listeners get the PlaybackEvent
 * codes and every PlayerEvent.
 */
package com.bytedance.playerkit.player.playback;

import android.text.TextUtils;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;

public class PlaybackController {
    private final Dispatcher mDispatcher = new Dispatcher();
    private final Dispatcher.EventListener mPlayerListener = mDispatcher::dispatchEvent;
    private VideoView mVideoView;
    private Player mPlayer;
    private boolean mStopping;

    public void bind(VideoView videoView) {
        if (videoView == null || mVideoView == videoView) return;
        unbind();
        if (videoView.controller() != null) videoView.controller().unbind();
        mVideoView = videoView;
        videoView.setController(this);
        mDispatcher.dispatch(PlaybackEvent.State.BIND_VIDEO_VIEW, this, videoView);
    }

    public void unbind() {
        VideoView videoView = mVideoView;
        if (videoView == null) return;
        stopPlayback();
        mDispatcher.dispatch(PlaybackEvent.State.UNBIND_VIDEO_VIEW, this, videoView);
        videoView.setController(null);
        mVideoView = null;
    }

    public VideoView videoView() { return mVideoView; }

    public Player player() { return mPlayer; }

    public void addPlaybackListener(Dispatcher.EventListener listener) { mDispatcher.addEventListener(listener); }

    public void removePlaybackListener(Dispatcher.EventListener listener) { mDispatcher.removeEventListener(listener); }

    public void startPlayback() {
        MediaSource source = mVideoView == null ? null : mVideoView.getDataSource();
        if (source == null || TextUtils.isEmpty(source.getMediaId())) return;
        if (mPlayer != null && mPlayer.getDataSource() != source) stopPlayback();
        mDispatcher.dispatch(PlaybackEvent.Action.START_PLAYBACK, this, source);
        if (mPlayer == null) {
            mPlayer = new Player(mVideoView.getContext());
            mPlayer.setDataSource(source);
            mPlayer.addPlayerListener(mPlayerListener);
            mDispatcher.dispatch(PlaybackEvent.State.BIND_PLAYER, this, mPlayer);
        }
        if (mPlayer != null) mPlayer.start();
    }

    public void pausePlayback() {
        if (mPlayer == null) return;
        mDispatcher.dispatch(PlaybackEvent.Action.PAUSE_PLAYBACK, this, mPlayer);
        if (mPlayer != null) mPlayer.pause();
    }

    /** Sends STOP_PLAYBACK (the player still readable), releases the player, then sends UNBIND_PLAYER. */
    public void stopPlayback() {
        Player player = mPlayer;
        if (player == null || mStopping) return;
        mStopping = true;
        try {
            mDispatcher.dispatch(PlaybackEvent.Action.STOP_PLAYBACK, this, player);
        } finally {
            mStopping = false;
        }
        if (mPlayer != player) return;
        mPlayer = null;
        player.release();
        mDispatcher.dispatch(PlaybackEvent.State.UNBIND_PLAYER, this, player);
    }
}
