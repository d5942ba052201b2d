/*
 * Callbacks that MainActivityPresenter uses to hand each successful response to the main screen.
 * getConfig and getShortcutConfig both carry a ShortcutConfBean, but each is fed by a different
 * request.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.bean.ShortcutConfBean;
import com.hs.tools.bean.UserHomeEntity;

public interface MainActivityInterface extends BaseView {

    void getUpdate(CheckAppUpdateBean retBean);
    void getConfig(ShortcutConfBean retBean);
    void getVisitorLogin(UserHomeEntity userHomeEntity);
    void getShortcutConfig(ShortcutConfBean shortcutConf);
    void onAdVipGet(AdVipInfoBean retBean);
}
