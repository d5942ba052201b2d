/*
 * Sends every HTTP logging message to LogUtil.printLog under a tag kept in a static field, which
 * all instances share.
 */
package com.hs.tools.log.okHttpLog;

import com.hs.tools.log.LogUtil;

public class LogInterceptor implements HttpLoggingInterceptorM.Logger {
    public static String INTERCEPTOR_TAG_STR = "OkHttp";

    public LogInterceptor() {
    }

    public LogInterceptor(String tag) {
        // Writes the shared static tag, so building one instance with a tag changes the tag for
        // every instance, including earlier ones.
        LogInterceptor.INTERCEPTOR_TAG_STR = tag;
    }

    @Override
    public void log(String message, int logType) {
        LogUtil.printLog(false, logType, INTERCEPTOR_TAG_STR, message);
    }
}
