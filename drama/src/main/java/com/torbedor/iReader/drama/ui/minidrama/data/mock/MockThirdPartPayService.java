package com.torbedor.iReader.drama.ui.minidrama.data.mock;

import android.os.Handler;

import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;

/**
 * Simulates a third-party payment: after 500 ms, notifies MockAppServer of
 * the payment success and runs the success callback.
 */
@Deprecated
public class MockThirdPartPayService {

    @Deprecated
    public static void requestPay(EpisodeVideo episodeVideo, Runnable success) {
        // The Handler binds to the calling thread's Looper, so this must be called on a Looper
        // thread. success runs on that thread, after notifyPaySuccess.
        new Handler().postDelayed(() -> {
            MockAppServer.notifyPaySuccess(episodeVideo);
            success.run();
        }, 500);
    }
}
