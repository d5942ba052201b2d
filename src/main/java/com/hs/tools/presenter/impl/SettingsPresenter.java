/*
 * Runs the update check for the settings screen, sending the fixed channel string and the current
 * app version, and passes the CheckAppUpdateBean to SettingsInterface.getUpdate.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.App;
import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.presenter.contract.SettingsInterface;
import com.hs.tools.util.AppUtils;

public class SettingsPresenter extends BasePresenter<SettingsInterface> {
    public SettingsPresenter(SettingsInterface view) {
        super(view);
    }

    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate("hswifigj_vivo", AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getUpdate((CheckAppUpdateBean) baseModel.getData());
            }

            // A failed check produces no callback, so the view hears only about successful
            // results.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
