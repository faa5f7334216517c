/*
 * Stand-in for the host reading app's application object (APP): app context, current activity and fragment,
 * inflater and resources, messages to the shown fragment, and the host pager's scroll switches.
 */
package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;

public class APP {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static WeakReference<BaseFragment<?>> sFragment = new WeakReference<>(null);
    private static boolean sScrollToLeft = true;
    private static boolean sScrollToRight = true;

    /** The application; null when there is none (e.g. between Robolectric tests). */
    public static Context getAppContext() {
        try {
            return ActivityThread.currentApplication();
        } catch (RuntimeException noApplication) {
            return null;
        }
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static Activity getCurrActivity() {
        return sActivity.get();
    }

    public static void setCurrActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static BaseFragment<?> getCurrFragment() {
        return sFragment.get();
    }

    public static void setCurrFragment(BaseFragment<?> fragment) {
        sFragment = new WeakReference<>(fragment);
    }

    /** Posts the message to the shown fragment's handleMessage, then, if not handled, to the current activity's. */
    public static void sendEmptyMessage(int what) {
        MAIN.post(() -> {
            BaseFragment<?> fragment = getCurrFragment();
            if (fragment != null && fragment.handleMessage(Message.obtain(null, what))) return;
            Activity activity = getCurrActivity();
            if (activity instanceof Handler.Callback) ((Handler.Callback) activity).handleMessage(Message.obtain(null, what));
        });
    }

    /** Whether the host's pager may scroll to the left and right page. */
    public static void setEnableScrollToLeft(boolean enable) {
        sScrollToLeft = enable;
    }

    public static void setEnableScrollToRight(boolean enable) {
        sScrollToRight = enable;
    }

    public static boolean isEnableScrollToLeft() {
        return sScrollToLeft;
    }

    public static boolean isEnableScrollToRight() {
        return sScrollToRight;
    }
}
