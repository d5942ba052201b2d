/*
 * Fetches the control configuration for a fixed channel string and hands the resulting
 * ControlConfigBean to GetConfigInterface.onConfigGet. The request is registered through
 * addDisposable with a BaseObserver on the same view.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.ControlConfigBean;
import com.hs.tools.presenter.contract.GetConfigInterface;

public class RequestConfigPresenter extends BasePresenter<GetConfigInterface> {
    public RequestConfigPresenter(GetConfigInterface view) {
        super(view);
    }

    public void requestControlConfig() {
        String channel = "hswifigj_vivo";
        addDisposable(apiServer.getControlConfig(channel), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ControlConfigBean bean = (ControlConfigBean) baseModel.getData();
                baseView.onConfigGet(bean);
            }

            // Failures are dropped, so onConfigGet is called only with a successful response.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
