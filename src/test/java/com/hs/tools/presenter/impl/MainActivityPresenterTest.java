/*
 * Checks that MainActivityPresenter's visitor login, update check and ad-VIP request each deliver
 * a bean to the matching view callback. The view is an anonymous MainActivityInterface that stores
 * the three beans in fields and ignores everything else. The answers arrive asynchronously, so all
 * three requests are fired first and the test then polls until every field is set.
 */
package com.hs.tools.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.bean.ShortcutConfBean;
import com.hs.tools.bean.UserHomeEntity;
import com.hs.tools.presenter.contract.MainActivityInterface;
import ks.tools.wifi.TestWait;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;

/** Visitor login, update check and ad-VIP info reach MainActivity's view methods. */
@RunWith(AppTestRunner.class)
public class MainActivityPresenterTest {
    private UserHomeEntity visitor;
    private CheckAppUpdateBean update;
    private AdVipInfoBean adVip;

    @Test
    public void visitorLoginUpdateAndAdVipReachTheView() throws Exception {
        MainActivityPresenter presenter = new MainActivityPresenter(new MainActivityInterface() {
            @Override public void getUpdate(CheckAppUpdateBean retBean) { update = retBean; }
            @Override public void getConfig(ShortcutConfBean retBean) { }
            @Override public void getVisitorLogin(UserHomeEntity userHomeEntity) { visitor = userHomeEntity; }
            @Override public void getShortcutConfig(ShortcutConfBean shortcutConf) { }
            @Override public void onAdVipGet(AdVipInfoBean retBean) { adVip = retBean; }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showError(String msg) { }
            @Override public void onDialogError(String error) { }
        });
        // All three requests run at the same time; none waits for another's answer.
        presenter.setVisitorLogin("");
        presenter.setUpdate();
        presenter.requestAdVipInfo();
        // TestWait.until keeps checking the condition, and the description names what was awaited
        // if it never holds.
        TestWait.until("visitor, update and ad-VIP answers", () -> visitor != null && update != null && adVip != null);
        assertTrue(visitor.getVid() > 0);
        assertEquals("1.0.6", update.getVersionInfo().getVname());
        // The member expiry time is expected as an empty string.
        assertEquals("", adVip.getMemberInfo().getExpire_time());
    }
}
