/*
 * Stand-in for the video scene kit's base fragment on the host's BaseFragment: inflates getLayoutResId()
 * (0: the subclass makes its view), finish() pops the back stack or ends the activity, keeps the sensor page
 * info set on each resume, calls onThemeChanged when the host theme changed while away (a change while shown
 * comes from ThemeManager).
 */
package com.bytedance.volc.vod.scenekit.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.List;

/**
 * onResume refreshes the sensor info through the no-argument setters, which are empty here, then
 * compares the dark theme with the value last seen by onResume or onThemeChanged; the first resume
 * only records it.
 */
public class BaseFragmentBase extends BaseFragment<Object> {

    public static class CoverFragmentManager {
        private final FragmentManager mManager;

        public CoverFragmentManager(FragmentManager manager) {
            mManager = manager;
        }

        public Fragment getTopFragment() {
            List<Fragment> fragments = mManager.getFragments();
            // Searching from the last fragment back means the most recently added visible one
            // wins.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) return fragments.get(i);
            }
            return null;
        }
    }

    /** {page, page type, channel} of this page and of the page that opened it. */
    protected final String[] mSensorPageInfo = {"", "", ""};
    protected final String[] mSensorFromPageInfo = {"", "", ""};
    private Boolean mLastDark;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return getLayoutResId() == 0 ? null : inflater.inflate(getLayoutResId(), container, false);
    }

    public int getLayoutResId() { return 0; }

    public boolean isUseToolbar() { return true; }

    public boolean isEnableNightModeWhenDark() { return false; }

    public boolean canRecyle() { return true; }

    /** Whether the activity's window is laid out under the status bar. */
    @SuppressWarnings("deprecation")
    public boolean isImmersive() {
        Activity activity = getActivity();
        if (activity == null) return false;
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    @Override
    public boolean handleMessage(Message msg) { return super.handleMessage(msg); }

    public View findViewById(int id) { return getView() == null ? null : getView().findViewById(id); }

    public void finish() {
        if (!isAdded()) return;
        FragmentManager manager = getParentFragmentManager();
        // Popping is skipped once state is saved, since the manager would throw
        // IllegalStateException; the activity is finished instead.
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    public boolean onBackPress() { return false; }

    @Override
    public void onThemeChanged(boolean refreshAll) {
        mLastDark = ThemeManager.getInstance().isDarkTheme();
    }

    @Nullable
    public CoverFragmentManager getCoverFragmentManager() {
        Activity activity = getActivity();
        return activity instanceof FragmentActivity
                ? new CoverFragmentManager(((FragmentActivity) activity).getSupportFragmentManager()) : null;
    }

    public void setSensorFromPageInfo() {}

    public void setSensorFromPageInfo(String page, String pageType, String channel) {
        set(mSensorFromPageInfo, page, pageType, channel);
    }

    public void setSensorPageInfo() {}

    public void setSensorPageInfo(String page, String pageType, String channel) {
        set(mSensorPageInfo, page, pageType, channel);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSensorFromPageInfo();
        setSensorPageInfo();
        boolean dark = ThemeManager.getInstance().isDarkTheme();
        if (mLastDark != null && mLastDark != dark) onThemeChanged(true);
        mLastDark = dark;
    }

    private static void set(String[] info, String page, String pageType, String channel) {
        info[0] = page == null ? "" : page;
        info[1] = pageType == null ? "" : pageType;
        info[2] = channel == null ? "" : channel;
    }
}
