/*
 * Declares a success/error callback contract and a wrapper that re-posts each result onto a
 * Handler, by default the main thread's. Callers can report results from worker threads while the
 * wrapped callback runs on that Handler's looper.
 */
package com.torbedor.iReader.drama.data.remote;

import android.os.Handler;
import android.os.Looper;

public interface RemoteApi {

    interface Callback<T> {

        void onSuccess(T data);

        void onError(Exception e);

    }

    class HandlerCallback<T> implements Callback<T> {

        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
        private final Callback<T> callback;
        private final Handler handler;

        public HandlerCallback(Callback<T> callback) {
            this(callback, MAIN_HANDLER);
        }

        public HandlerCallback(Callback<T> callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onSuccess(T data) {
            // A null callback is checked inside the posted task, so nothing is delivered for it.
            handler.post(() -> {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            });
        }

        @Override
        public void onError(Exception e) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onError(e);
                }
            });
        }
    }
}
