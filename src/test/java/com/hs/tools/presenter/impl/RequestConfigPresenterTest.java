/*
 * Checks that RequestConfigPresenter's control-config request delivers a ControlConfigBean to the
 * view's onConfigGet. The test then checks that the bean has a positive interval and a non-empty
 * conf list.
 */
package com.hs.tools.presenter.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hs.tools.bean.ControlConfigBean;
import com.hs.tools.presenter.contract.GetConfigInterface;
import ks.tools.wifi.TestWait;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;

/** The control config from the backend (the replacement server) reaches the view. */
@RunWith(AppTestRunner.class)
public class RequestConfigPresenterTest {
    private ControlConfigBean config;

    @Test
    public void controlConfigReachesTheView() throws Exception {
        new RequestConfigPresenter(new GetConfigInterface() {
            @Override public void onConfigGet(ControlConfigBean bean) { config = bean; }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showError(String msg) { }
            @Override public void onDialogError(String error) { }
        }).requestControlConfig();
        // The config arrives asynchronously, so the test polls until the callback has stored it.
        TestWait.until("control config", () -> config != null);
        assertTrue(config.getInterval() > 0);
        assertFalse(config.getConf().isEmpty());
    }
}
