/*
 * Sends one request through an anonymous BasePresenter and a BaseObserver whose callbacks store
 * the outcome in the error field. The served search_url.json is first replaced with an errcode 0
 * body, then deleted so that the request fails. The original bytes are written back at the end.
 */
package com.hs.tools.base.mvp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import ks.tools.wifi.TestWait;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;

/** BaseObserver's error paths: an errcode 0 answer and an HTTP error each reach onError with their message. */
@RunWith(AppTestRunner.class)
public class BaseObserverTest {
    /**
     * Set by the callbacks and polled by the test thread; null means no answer yet, and success
     * stores the word success so that a wrong path fails the assertion.
     */
    private String error;

    private void requestSearchUrl() throws Exception {
        error = null;
        // The anonymous subclass gives access to apiServer and addDisposable, with null passed
        // where a view would go.
        new BasePresenter<BaseView>(null) {
            void request() {
                addDisposable(apiServer.getSearchUrl("hswifigj_vivo"), new BaseObserver<Object>(null) {
                    @Override public void onError(String msg) { error = msg; }
                    @Override public void onSuccess(BaseModel<Object> model) { error = "success"; }
                });
            }
        }.request();
        // Waits until either callback has run.
        TestWait.until("an answer", () -> error != null);
    }

    @Test
    public void errcodeZeroAndHttpErrorReachOnError() throws Exception {
        File searchUrl = new File(AppTestRunner.dataDir(), "search_url.json");
        byte[] saved = Files.readAllBytes(searchUrl.toPath());
        try {
            Files.write(searchUrl.toPath(), "{\"errcode\":0,\"errmsg\":\"请求过于频繁\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
            requestSearchUrl();
            assertEquals("请求过于频繁", error);

            // With the file gone the request fails, and the observer reports its network-timeout
            // message.
            searchUrl.delete();
            requestSearchUrl();
            assertEquals("网络超时，请连接网络重试", error);
        } finally {
            Files.write(searchUrl.toPath(), saved);
        }
    }
}
