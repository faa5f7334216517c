/*
 * Lazily builds one OkHttpClient on the first call and returns that same instance on every later
 * call. The client has BASIC request logging routed to DramaHttpLogger and 60-second connect, read
 * and write timeouts.
 */
package com.torbedor.iReader.drama.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private static OkHttpClient sDefaultClient;

    /**
     * synchronized stops two threads from both seeing null and each building a separate client.
     */
    public static synchronized OkHttpClient defaultClient() {
        if (sDefaultClient != null) {
            return sDefaultClient;
        }

        HttpLoggingInterceptor loggingInterceptor
                = new HttpLoggingInterceptor(DramaHttpLogger.LOGGER);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        sDefaultClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return sDefaultClient;
    }
}
