/*
 * Stand-in for the host reading app's base Fragment: the shown top-level fragment becomes APP's current
 * fragment, which receives the host's messages in handleMessage and the theme changes in onThemeChanged.
 */
package com.torbedor.iReader.ui.fragment.base;

import android.os.Message;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.app.APP;

public class BaseFragment<P> extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() == null) APP.setCurrFragment(this);
    }

    /** A host message; true when handled. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** The host's day/night theme changed. */
    public void onThemeChanged(boolean refreshAll) {
    }
}
