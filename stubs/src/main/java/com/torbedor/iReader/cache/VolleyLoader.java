/*
 * Stand-in for the host reading app's image loader: fetches with OkHttp off the main thread, decodes, keeps
 * the bitmaps in a memory cache by key and answers on the main thread.
 */
package com.torbedor.iReader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.torbedor.iReader.cache.base.ErrorVolley;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VolleyLoader {
    private static final VolleyLoader INSTANCE = new VolleyLoader();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static VolleyLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap getCachedBitmap(String cacheKey) {
        return mCache.get(cacheKey);
    }

    public void get(String url, String cacheKey, ImageListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mMain.post(() -> listener.onErrorResponse(new ErrorVolley(e.getMessage())));
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMain.post(() -> listener.onErrorResponse(new ErrorVolley(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mMain.post(() -> {
                    if (bitmap == null) {
                        listener.onErrorResponse(new ErrorVolley("http " + response.code()));
                    } else {
                        mCache.put(cacheKey, bitmap);
                        listener.onResponse(new ImageContainer(bitmap, cacheKey), false);
                    }
                });
            }
        });
    }
}
