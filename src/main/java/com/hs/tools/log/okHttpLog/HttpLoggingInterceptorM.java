/*
 * An OkHttp interceptor that logs the request line. It then logs either the failure, rethrowing
 * the same exception, or the status, URL, elapsed milliseconds and up to the first 4096 bytes of
 * the body. Every line goes to the Logger with a Log priority.
 */
package com.hs.tools.log.okHttpLog;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each backend request and its answer through a Logger that also takes the log priority.
 */
public class HttpLoggingInterceptorM implements Interceptor {

    public interface Logger {
        void log(String message, int logType);
    }

    private static final long MAX_BODY = 4096;
    private final Logger logger;

    public HttpLoggingInterceptorM(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url(), Log.DEBUG);
        // The timing spans chain.proceed, so it covers the later interceptors and the network
        // exchange.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e, Log.ERROR);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + " " + request.url() + " (" + ms + "ms)", Log.DEBUG);
        // peekBody copies at most MAX_BODY bytes without consuming the body, so the caller can
        // still read the whole response.
        logger.log(response.peekBody(MAX_BODY).string(), Log.DEBUG);
        return response;
    }
}
