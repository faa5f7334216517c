/*
 * Stand-in for the video player kit's Player: decodes nothing; keeps the state, a clock (main Handler +
 * SystemClock, at the set speed), the MediaSource's duration (ms), speed, looping and the video track chosen by
 * quality res, and sends PlayerEvent codes. Prepare takes one looper turn; no video track URL means ERROR.
 */
package com.bytedance.playerkit.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Dispatcher;

public class Player {
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_STARTED = 3,
            STATE_PAUSED = 4, STATE_COMPLETED = 5, STATE_ERROR = 6, STATE_STOPPED = 7, STATE_RELEASED = 8;
    private static final int[] STATE_EVENTS = {0, PlayerEvent.State.PREPARING, PlayerEvent.State.PREPARED,
            PlayerEvent.State.STARTED, PlayerEvent.State.PAUSED, PlayerEvent.State.COMPLETED,
            PlayerEvent.State.ERROR, PlayerEvent.State.STOPPED, PlayerEvent.State.RELEASED};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Dispatcher mDispatcher = new Dispatcher();
    private final Runnable mTick = this::tick;
    private MediaSource mSource;
    private Track mTrack;
    private int mQualityRes = -1;
    private int mState = STATE_IDLE;
    private long mPosition, mBaseUptime, mStartTime; // mPosition: the position at mBaseUptime
    private float mSpeed = 1f;
    private boolean mLooping, mStartWhenPrepared, mRendered;

    public Player(Context context) {
    }

    public void addPlayerListener(Dispatcher.EventListener listener) { mDispatcher.addEventListener(listener); }

    public void removePlayerListener(Dispatcher.EventListener listener) { mDispatcher.removeEventListener(listener); }

    public void setDataSource(MediaSource source) { mSource = source; }

    public MediaSource getDataSource() { return mSource; }

    /** From IDLE, STOPPED or ERROR; PREPARED (or ERROR) follows on the next main-looper turn. */
    public void prepare() {
        if (mSource == null || !(mState == STATE_IDLE || mState == STATE_STOPPED || mState == STATE_ERROR)) return;
        mRendered = false;
        setState(STATE_PREPARING, null);
        mHandler.post(() -> {
            if (mState != STATE_PREPARING) return;
            mTrack = chooseTrack(mQualityRes);
            if (mTrack == null) {
                setState(STATE_ERROR, "no playable video track in " + mSource.getMediaId());
                return;
            }
            mPosition = clamp(mStartTime);
            setState(STATE_PREPARED, null);
            mDispatcher.dispatch(PlayerEvent.Info.TRACK_CHANGED, this, mTrack);
            if (mStartWhenPrepared && mState == STATE_PREPARED) start();
        });
    }

    /** Plays; prepares first when needed; a completed player starts again at 0. */
    public void start() {
        if (mState == STATE_IDLE || mState == STATE_STOPPED || mState == STATE_ERROR || mState == STATE_PREPARING) {
            mStartWhenPrepared = true;
            prepare();
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_COMPLETED) return;
        if (mState == STATE_COMPLETED) mPosition = 0;
        mStartWhenPrepared = false;
        mBaseUptime = SystemClock.uptimeMillis();
        setState(STATE_STARTED, null);
        if (!mRendered && mState == STATE_STARTED) {
            mRendered = true;
            mDispatcher.dispatch(PlayerEvent.Info.VIDEO_RENDERING_START, this, null);
        }
        schedule();
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mState != STATE_STARTED) return;
        freeze();
        setState(STATE_PAUSED, null);
    }

    public void stop() {
        if (mState == STATE_IDLE || mState == STATE_STOPPED || mState == STATE_RELEASED) return;
        freeze();
        mStartWhenPrepared = false;
        setState(STATE_STOPPED, null);
    }

    /** Sends RELEASED, then drops every listener. */
    public void release() {
        if (mState == STATE_RELEASED) return;
        freeze();
        mHandler.removeCallbacksAndMessages(null);
        setState(STATE_RELEASED, null);
        mDispatcher.removeAllEventListener();
    }

    /** Before PREPARED: the start position. A completed player is paused at the new position. */
    public void seekTo(long position) {
        if (!isInPlaybackState()) {
            mStartTime = Math.max(0, position);
            return;
        }
        mPosition = clamp(position);
        mBaseUptime = SystemClock.uptimeMillis();
        if (mState == STATE_COMPLETED) setState(STATE_PAUSED, null);
        mDispatcher.dispatch(PlayerEvent.Info.SEEK_COMPLETE, this, mPosition);
        if (mState == STATE_STARTED) schedule();
    }

    public void setStartTime(long startTime) { mStartTime = Math.max(0, startTime); }

    public long getCurrentPosition() {
        if (mState != STATE_STARTED) return mPosition;
        // The position comes from elapsed uptime times the speed, so it advances with no media
        // loaded, whereas the kit's player reports where its decoder actually is. For example,
        // 1,000 ms of uptime at speed 2 adds 2,000 ms to mPosition, capped at the duration.
        return clamp(mPosition + (long) ((SystemClock.uptimeMillis() - mBaseUptime) * mSpeed));
    }

    /** The MediaSource's duration in ms; 0 when unknown (the clock then runs without an end). */
    public long getDuration() { return mSource == null ? 0 : Math.max(0, mSource.getDuration()); }

    public void setSpeed(float speed) {
        if (speed <= 0 || speed == mSpeed) return;
        freeze();
        mSpeed = speed;
        mDispatcher.dispatch(PlayerEvent.Info.SPEED_CHANGED, this, speed);
        if (mState == STATE_STARTED) schedule();
    }

    public float getSpeed() { return mSpeed; }

    public void setLooping(boolean looping) { mLooping = looping; }

    public boolean isLooping() { return mLooping; }

    public Track getCurrentTrack() { return mTrack; }

    public Quality getCurrentQuality() { return mTrack == null ? null : mTrack.getQuality(); }

    /** Plays the video track of this quality res (or the nearest); the position is kept. */
    public void selectQuality(int qualityRes) {
        mQualityRes = qualityRes;
        Track track = isInPlaybackState() ? chooseTrack(qualityRes) : null;
        if (track == null || track == mTrack) return;
        mTrack = track;
        mDispatcher.dispatch(PlayerEvent.Info.TRACK_CHANGED, this, track);
    }

    public int getState() { return mState; }

    public boolean isPreparing() { return mState == STATE_PREPARING; }

    public boolean isPrepared() { return mState == STATE_PREPARED; }

    public boolean isPlaying() { return mState == STATE_STARTED; }

    public boolean isPaused() { return mState == STATE_PAUSED; }

    public boolean isCompleted() { return mState == STATE_COMPLETED; }

    public boolean isError() { return mState == STATE_ERROR; }

    /** Prepared, playing, paused or completed. */
    public boolean isInPlaybackState() {
        return mState >= STATE_PREPARED && mState <= STATE_COMPLETED;
    }

    private Track chooseTrack(int qualityRes) {
        Track best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Track track : mSource.getTracks(Track.TRACK_TYPE_VIDEO)) {
            if (TextUtils.isEmpty(track.getUrl())) continue;
            if (best == null) best = track;
            if (qualityRes <= 0 || track.getQuality() == null) continue;
            int diff = Math.abs(track.getQuality().getQualityRes() - qualityRes);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = track;
            }
        }
        return best;
    }

    private long clamp(long position) {
        long duration = getDuration();
        return duration > 0 ? Math.min(Math.max(0, position), duration) : Math.max(0, position);
    }

    private void freeze() {
        mPosition = getCurrentPosition();
        mBaseUptime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
    }

    /** Ticks every PROGRESS_INTERVAL_MS, or at the end when that comes first. */
    private void schedule() {
        mHandler.removeCallbacks(mTick);
        long delay = PlayerEvent.PROGRESS_INTERVAL_MS, duration = getDuration();
        // In this stub, progress and completion come from main-looper timers rather than from the
        // media reaching its end. The wait before the next tick is shortened so that tick lands at
        // the end: with 300 ms left at speed 1.5, ceil(300 / 1.5) gives 200 ms.
        if (duration > 0) delay = Math.max(1, Math.min(delay, (long) Math.ceil((duration - getCurrentPosition()) / mSpeed)));
        mHandler.postDelayed(mTick, delay);
    }

    private void tick() {
        if (mState != STATE_STARTED) return;
        long position = getCurrentPosition(), duration = getDuration();
        mDispatcher.dispatch(PlayerEvent.Info.PROGRESS_UPDATE, this, position);
        if (mState == STATE_STARTED && duration > 0 && position >= duration) {
            if (!mLooping) {
                mPosition = duration;
                setState(STATE_COMPLETED, null);
                return;
            }
            mPosition = 0;
            mBaseUptime = SystemClock.uptimeMillis();
            mDispatcher.dispatch(PlayerEvent.Info.LOOP_RESTART, this, null);
        }
        if (mState == STATE_STARTED) schedule();
    }

    private void setState(int state, Object data) {
        mState = state;
        mDispatcher.dispatch(STATE_EVENTS[state], this, data);
    }
}
