/*
 * Singleton sink for the HTTP logging interceptor built in HttpClient; the private constructor
 * leaves LOGGER as the only instance, and log ignores each message.
 */
package com.torbedor.iReader.drama.data.remote;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * See {@link HttpClient}.
 */
public final class DramaHttpLogger implements HttpLoggingInterceptor.Logger {

    public static final DramaHttpLogger LOGGER = new DramaHttpLogger();

    private DramaHttpLogger() {
    }

    @Override
    public void log(String message) {
    }
}
