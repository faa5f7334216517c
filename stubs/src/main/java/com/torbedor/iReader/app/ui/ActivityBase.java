/*
 * Stand-in for the host reading app's base Activity: an AppCompatActivity that the host tracks as current,
 * with the host's side-swipe gesture switch.
 */
package com.torbedor.iReader.app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedor.iReader.app.APP;

public class ActivityBase extends AppCompatActivity {
    private boolean mGestureEnable = true;

    @Override
    protected void onResume() {
        super.onResume();
        APP.setCurrActivity(this);
    }

    /** Turns the host's swipe-to-close gesture on or off. */
    public void setGuestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    public boolean isGuestureEnable() {
        return mGestureEnable;
    }
}
