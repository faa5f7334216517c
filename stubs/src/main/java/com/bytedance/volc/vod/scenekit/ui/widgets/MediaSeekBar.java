/*
 * Stand-in for the video scene kit's media seek bar: a SeekBar in ms (max = duration, secondary = cached part);
 * user drags go to an OnSeekListener, and setCurrentPosition waits while the user drags.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class MediaSeekBar extends FrameLayout {

    public interface OnSeekListener {
        void onUserSeekStart(long startPosition);

        void onUserSeekPeeking(long peekPosition);

        void onUserSeekStop(long startPosition, long seekToPosition);
    }

    public final SeekBar seekBar;
    private OnSeekListener mListener;
    private long mDuration, mPosition, mSeekStart = -1;
    private int mCachePercent;

    public MediaSeekBar(Context context) {
        this(context, null);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(0);
        seekBar.setPadding(0, 0, 0, 0);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mListener != null) mListener.onUserSeekPeeking(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mSeekStart = mPosition;
                if (mListener != null) mListener.onUserSeekStart(mSeekStart);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                long start = mSeekStart;
                mSeekStart = -1;
                mPosition = bar.getProgress();
                if (mListener != null) mListener.onUserSeekStop(start, mPosition);
            }
        });
    }

    public void setOnSeekListener(OnSeekListener listener) { mListener = listener; }

    public boolean isSeeking() { return mSeekStart >= 0; }

    public void setSeekEnabled(boolean enabled) { seekBar.setEnabled(enabled); }

    public void setDuration(long duration) {
        mDuration = Math.max(0, duration);
        seekBar.setMax((int) Math.min(Integer.MAX_VALUE, mDuration));
        setCachePercent(mCachePercent);
    }

    public long getDuration() { return mDuration; }

    public void setCurrentPosition(long position) {
        if (isSeeking()) return;
        mPosition = Math.max(0, position);
        seekBar.setProgress((int) Math.min(seekBar.getMax(), mPosition));
    }

    public long getCurrentPosition() { return isSeeking() ? seekBar.getProgress() : mPosition; }

    /** 0..100 of the duration. */
    public void setCachePercent(int percent) {
        mCachePercent = Math.max(0, Math.min(100, percent));
        seekBar.setSecondaryProgress((int) (seekBar.getMax() * (long) mCachePercent / 100));
    }
}
