/*
 * Lets a horizontal drag that starts in a band at the bottom of a frame layout move the seek bar
 * inside the MediaSeekBar given to setMediaSeekBar. onInterceptTouchEvent decides: a down in the
 * band turns off the host activity's gestures, and a move wider than the touch slop and wider than
 * it is tall sets mIsDragging and claims the event stream. onTouchEvent then replays that drag on
 * the seek bar as a synthetic down, moves and a final up or cancel. resetState clears the flags
 * and gives gestures back at the end of each gesture.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * 在底部触摸区域内横向拖动时，拦截触摸并直接 dispatchTouchEvent 给 SeekBar
 */
public class SeekBarTouchDelegateLayout extends FrameLayout {

    /**
     * Where the current gesture went down, in this layout's coordinates; moves are measured from
     * this point.
     */
    private float mDownX, mDownY;
    private int mTouchSlop;
    /**
     * mSentDownToSeekBar ensures the seek bar gets one synthetic down before the first forwarded
     * move of each drag.
     */
    private boolean mIsDragging, mInTouchZone, mSentDownToSeekBar;

    private static final int TOUCH_ZONE_HEIGHT_DP = 140; // 拖拽区域高度，单位 dp，自底部起算
    private MediaSeekBar mMediaSeekBar;

    public SeekBarTouchDelegateLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeekBarTouchDelegateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarTouchDelegateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled for the device, so the drag threshold is in this screen's pixels.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void dispatchToSeekBar(SeekBar seekBar, MotionEvent event, int action) {
        int[] layoutLoc = new int[2];
        int[] seekLoc = new int[2];

        getLocationOnScreen(layoutLoc);
        seekBar.getLocationOnScreen(seekLoc);

        // Converts x from this layout's frame to the seek bar's using both screen origins: with
        // the layout at x 0, the seek bar at x 48 and a touch at 300, x becomes 252.
        float localX = event.getX() + (layoutLoc[0] - seekLoc[0]);

        // Y 固定在 SeekBar 垂直中心
        float localY = seekBar.getHeight() / 2f;

        // The original down and event times are kept so the seek bar sees one continuous gesture.
        // The copy is recycled after dispatchTouchEvent returns.
        MotionEvent newEvent = MotionEvent.obtain(
                event.getDownTime(), event.getEventTime(), action,
                localX, localY, event.getMetaState());
        seekBar.dispatchTouchEvent(newEvent);
        newEvent.recycle();
    }

    /**
     * Sets the host activity's gesture flag and leaves other contexts alone. An activity whose
     * simple class name matches the shelf name always gets false, even on reset.
     */
    private void manageGesture(boolean enable) {
        Context context = getContext();
        if (context instanceof ActivityBase) {
            // 书架页始终禁用手势
            String shelfActivityName = "ActivityBookShelf";
            if(TextUtils.equals(context.getClass().getSimpleName(),shelfActivityName)){
                enable = false;
            }
            ((ActivityBase) context).setGuestureEnable(enable);
        }
    }

    private void resetState() {
        mIsDragging = false;
        mInTouchZone = false;
        mSentDownToSeekBar = false;
        // Lets ancestors intercept again after a drag blocked them.
        requestDisallowInterceptTouchEvent(false);
        manageGesture(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a seek bar target the layout never intercepts, so children get every event.
        if (mMediaSeekBar == null) return false;

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mIsDragging = false;
                mSentDownToSeekBar = false;

                // The band is the bottom 140 dp. At a height of 2000 px and density 3 that is 420
                // px, so downs at y 1580 or below are in it.
                final float touchZone = UIUtils.dip2Px(getContext(), TOUCH_ZONE_HEIGHT_DP);
                final float touchZoneTop = (getHeight() - touchZone);

                mInTouchZone = event.getY() >= touchZoneTop;

                if (mInTouchZone) {
                    // Host gestures are turned off as soon as a down lands in the band, before it
                    // is known whether a drag follows.
                    manageGesture(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Interception happens at most once per gesture, and touches outside the band stay
                // with the children.
                if (!mInTouchZone || mIsDragging) return false;

                float dx = Math.abs(event.getX() - mDownX);
                float dy = Math.abs(event.getY() - mDownY);

                // Horizontal travel must exceed both the slop and the vertical travel: with slop
                // 24, dx 30 and dy 10 start a drag, but dx 30 and dy 40 do not.
                if (dx > mTouchSlop && dx > dy) {
                    mIsDragging = true;
                    // Returning true sends the child a cancel and routes later events to
                    // onTouchEvent. Blocking ancestors keeps an enclosing scroller or pager from
                    // taking the same moves.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a drag ends here, so host gestures come back too.
                resetState();
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsDragging || mMediaSeekBar == null) {
            boolean handled = super.onTouchEvent(event);
            // A down that no view takes ends the gesture here: no further event comes.
            if (!handled) resetState();
            return handled;
        }

        final SeekBar seekBar = mMediaSeekBar.seekBar;

        if (seekBar == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:

                // The move that triggered interception never reaches here, so the first move seen
                // begins the seek bar's gesture with a down at that same point.
                if (!mSentDownToSeekBar) {
                    mSentDownToSeekBar = true;
                    dispatchToSeekBar(seekBar, event, MotionEvent.ACTION_DOWN);
                }

                dispatchToSeekBar(seekBar, event, MotionEvent.ACTION_MOVE);
                break;

            case MotionEvent.ACTION_UP:

                // Ending the gesture releases both the seek bar and the host gestures.
                dispatchToSeekBar(seekBar, event, MotionEvent.ACTION_UP);
                resetState();
                break;

            case MotionEvent.ACTION_CANCEL:

                dispatchToSeekBar(seekBar, event, MotionEvent.ACTION_CANCEL);
                resetState();
                break;
        }
        // While dragging, every event is consumed, including action types not handled above.
        return true;
    }

    public void setMediaSeekBar(MediaSeekBar mediaSeekBar) {
        this.mMediaSeekBar = mediaSeekBar;
    }
}
