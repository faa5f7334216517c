/*
 * Stand-in for the host reading app's plugin API (PluginRely): the members that the drama module calls.
 * HTTP is real (OkHttp, off the main thread, results on the main thread) against the server setting
 * drama.server.url; the request types 1/10/11/13 keep a response cache; the install's values are fixed here.
 */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.config.PluginConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PluginRely {
    public static final String URL_BASE_PHP = System.getProperty("drama.server.url", "http://127.0.0.1:8765");

    private static final String APP_ID = "drama_app";
    private static final String APP_NAME = "iReader";
    private static final String CHANNEL_ID = "local";
    private static final String SIGN_KEY = "drama-local-sign";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long sLastClickTime = Long.MIN_VALUE / 2;

    public interface IPluginHttpListener {
        /** event 5: data is the response text; event 0: data is the error message. */
        <T> void onHttpEvent(int event, Object data, Object... params);
    }

    public interface IPluginHttpCacheListener {
        /** Offered the cached text; true when it is enough and the network is not asked. */
        <T> boolean isCacheAvailable(String cache, Object... params);
    }

    /** A running request; cancel() stops it and its events. */
    public static class HttpChannelContainer {
        private volatile Call call;
        private volatile boolean canceled;

        public void cancel() {
            canceled = true;
            if (call != null) call.cancel();
        }
    }

    /**
     * type 1 cache only (a miss reports nothing), 10 net only, 11 cache then net, 13 cache else net (the net is not
     * asked when the cache listener takes the cache); any other type is net only.
     */
    public static HttpChannelContainer getUrlString(int type, String url, IPluginHttpListener listener,
                                                    IPluginHttpCacheListener cacheListener) {
        HttpChannelContainer container = new HttpChannelContainer();
        String cache = CACHE.get(url);
        if (type == 1 || type == 11 || type == 13) {
            MAIN.post(() -> {
                if (container.canceled) return;
                boolean enough = cache != null && cacheListener != null && cacheListener.isCacheAvailable(cache);
                if (type == 11 || type == 13 && !enough) {
                    execute(container, new Request.Builder().url(url).build(), url, listener);
                }
            });
        } else {
            execute(container, new Request.Builder().url(url).build(), url, listener);
        }
        return container;
    }

    public static Object postUrlString(boolean cache, String url, IPluginHttpListener listener, Object header,
                                       String body) throws UnsupportedEncodingException {
        HttpChannelContainer container = new HttpChannelContainer();
        RequestBody requestBody = RequestBody.create(body.getBytes("UTF-8"),
                MediaType.get("application/x-www-form-urlencoded; charset=utf-8"));
        execute(container, new Request.Builder().url(url).post(requestBody).build(), null, listener);
        return container;
    }

    private static void execute(HttpChannelContainer container, Request request, String cacheKey,
                                IPluginHttpListener listener) {
        if (container.canceled) return;
        container.call = CLIENT.newCall(request);
        container.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(container, listener, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    report(container, listener, 0, "http " + response.code());
                    return;
                }
                if (cacheKey != null) CACHE.put(cacheKey, text);
                report(container, listener, 5, text);
            }
        });
    }

    private static void report(HttpChannelContainer container, IPluginHttpListener listener, int event, Object data) {
        MAIN.post(() -> {
            // Nothing is delivered once the application is gone (a request that outlived its app).
            if (!container.canceled && listener != null && APP.getAppContext() != null) listener.onHttpEvent(event, data);
        });
    }

    /** Adds the install's common parameters. */
    public static String appendURLParam(String url) {
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
        return url + sep + "appId=" + APP_ID + "&channelId=" + CHANNEL_ID + "&versionCode=" + getAppVersionCode()
                + "&apiVersion=" + getAPIVersion();
    }

    /** Adds "sign": the MD5 of the map's sorted pairs and the install's key. */
    public static void addSignParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((sb + SIGN_KEY).getBytes("UTF-8"));
            params.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception ignored) {
        }
    }

    public static String getUserName() {
        return System.getProperty("host.userName", "drama_user");
    }

    public static String getAPPID() {
        return APP_ID;
    }

    public static String getAPPName() {
        return APP_NAME;
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    public static int getAppVersionCode() {
        return PluginConfig.getVersionCode();
    }

    public static int getAPIVersion() {
        return PluginConfig.getVersionCode();
    }

    public static boolean isDebug2() {
        return Boolean.getBoolean("host.debug");
    }

    public static Context getAppContext() {
        return APP.getAppContext();
    }

    public static Activity getCurrActivity() {
        return APP.getCurrActivity();
    }

    public static void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    public static void registerReceiverLocalBroadCast(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiverLocalBroadCast(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver);
    }

    public static void showToast(String msg) {
        MAIN.post(() -> Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /** -1 without a network, else the network's type. */
    public static int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getStatusBarHeight() {
        Context context = getAppContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDisplayWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** True when called again within 500 ms of the last call that was let through. */
    public static boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < 500) return true;
        sLastClickTime = now;
        return false;
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getAppContext(), id);
    }

    public static String getDownloadFullIconPathHashCode(String url) {
        return new File(getAppContext().getCacheDir(), "icons/" + String.valueOf(url).hashCode()).getPath();
    }

    /** A blurred copy: three passes of a box blur of the given radius over each row and column. */
    public static Bitmap stackBlur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, radius, 1, w);
            boxBlur(pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs `lines` lines of `len` pixels; step moves along a line, lineStep to the next line. */
    private static void boxBlur(int[] px, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) line[i] = px[base + i * step];
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int from = Math.max(0, i - r), to = Math.min(len - 1, i + r), n = to - from + 1;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                px[base + i * step] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }

    /** Opens the module's start Activity with the URL and the bundle. */
    public static void startActivityOrFragment(Activity activity, String url, Bundle bundle) {
        Context context = activity != null ? activity : getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.setData(Uri.parse(url));
        if (bundle != null) intent.putExtras(bundle);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the book store's channel of the given key, through the start Activity. */
    public static void jumpToBookStore(Activity activity, boolean newActivity, String channelKey) {
        try {
            startActivityOrFragment(activity, "page://main/bookstore?key=" + URLEncoder.encode(channelKey, "UTF-8"), null);
        } catch (UnsupportedEncodingException ignored) {
        }
    }
}
