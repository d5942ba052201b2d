/*
 * Callback that SettingsPresenter uses to deliver the result of the app update check.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.CheckAppUpdateBean;

public interface SettingsInterface extends BaseView {

    void getUpdate(CheckAppUpdateBean retBean);
}
