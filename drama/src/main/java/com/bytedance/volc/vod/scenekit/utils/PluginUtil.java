/*
 * Gathers static helpers: blank-string and recycled-bitmap checks, a reflective method lookup, a
 * cached host version code, and image loading that prefers the bitmap cache before a network
 * request. getVersionCode builds on getMethod, and loadImageQuick relies on the view's tag to drop
 * responses for an image the view no longer shows.
 */
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Method;

public class PluginUtil {

    /**
     * Treats null, whitespace-only and "null" in any case as empty; " null" with a space is not
     * matched, because only isEmpty trims.
     */
    static public boolean isEmptyNull(String str) {
        boolean isEmpty = isEmpty(str);
        if (!isEmpty) {
            isEmpty = str.equalsIgnoreCase("null");
        }

        return isEmpty;
    }

    static public boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A null bitmap counts as recycled, so callers treat a missing bitmap and an unusable one the
     * same.
     */
    static public boolean isRecycle(Bitmap b) {
        if (b == null) {
            return true;
        }
        return b.isRecycled();
    }

    /**
     * Zero means unresolved, so getVersionCode retries on each call until it gets a positive
     * value.
     */
    static private int mVersionCode = 0;

    /**
     * Searches the class and then each superclass for a declared method, makes the first match
     * accessible, swallows lookup errors, and returns null if none is found.
     */
    static public Method getMethod(Class cls, String name, Class... parameterTypes) {
        Method method = null;
        while (method == null && cls != null) {
            try {
                method = cls.getDeclaredMethod(name, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }

            if (method == null) {
                cls = cls.getSuperclass();
            }
        }

        return method;
    }

    /**
     * Tries PluginRely.getAPIVersion by reflection first, then the app's package versionCode; only
     * the package path is capped, so a versionCode of 1200 becomes 730 and isVersionAbove794
     * returns false.
     */
    static public int getVersionCode() {
        if (mVersionCode <= 0) {
            Method m = getMethod(PluginRely.class, "getAPIVersion");
            if (m != null) {
                try {
                    // Static call, hence the null receiver; the early return skips the cap below.
                    mVersionCode = (int) m.invoke(null);
                    return mVersionCode;
                } catch (Throwable e) {
                }
            }

            if (mVersionCode <= 0) {
                Context context = PluginRely.getAppContext();
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    mVersionCode = pi.versionCode;
                } catch (Exception e) {
                    LOG.E("iReader_log", "Could not get versionCode:" + e);
                }

            }
            if (mVersionCode > 1000) {
                mVersionCode = 730;
            }
        }
        return mVersionCode;
    }

    static public boolean isVersionAbove794() {
        return getVersionCode() >= 794;
    }

    public interface ImageLoadListener {
        void onSuccess(Bitmap bitmap, boolean cached);

        void onError();
    }

    /**
     * Runs only on the main thread with a non-null view, otherwise it returns with no callback; a
     * cache hit reports onSuccess synchronously with cached true, and an empty or "null" URL with
     * no cached bitmap gives no callback at all.
     */
    static public void loadImageQuick(View view, String imageUrl, ImageLoadListener imageLoadListener) {
        if (Looper.myLooper() != Looper.getMainLooper() || view == null) {
            return;
        }
        final String filePath = PluginRely.getDownloadFullIconPathHashCode(imageUrl);
        // The tag records which image this view expects, so a late response for an earlier URL can
        // be ignored.
        view.setTag(filePath);
        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(filePath);
        if (isRecycle(bitmap)) {
            if (!isEmptyNull(imageUrl)) {
                VolleyLoader.getInstance().get(imageUrl, filePath, new ImageListener() {

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        Object obj = view.getTag();
                        if (obj != null && obj instanceof String) {
                            String tagPath = (String) obj;
                            // Reports only when the view still wants this path, the bitmap is
                            // usable, and the response belongs to the same cache key.
                            if (tagPath.equals(filePath) && !isRecycle(response.mBitmap) && response.mCacheKey.equals(filePath)) {
                                if (null != imageLoadListener) {
                                    imageLoadListener.onSuccess(response.getBitmap(), false);
                                }
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        if (null != imageLoadListener) {
                            imageLoadListener.onError();
                        }
                    }
                });
            }
        } else {
            if (null != imageLoadListener) {
                imageLoadListener.onSuccess(bitmap, true);
            }
        }
    }
}
