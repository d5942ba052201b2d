/*
 * Fetches the button configuration for a fixed channel string and the app version, then passes the
 * resulting ButtonBean to the GettingButtonInterface view. The request is registered through
 * addDisposable with a BaseObserver bound to the same view, and only a successful response reaches
 * the view.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.App;
import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.ButtonBean;
import com.hs.tools.presenter.contract.GettingButtonInterface;
import com.hs.tools.util.AppUtils;

public class ButtonPresenter extends BasePresenter<GettingButtonInterface> {
    public ButtonPresenter(GettingButtonInterface view) {
        super(view);
    }

    /**
     * 请求按钮配置
     */
    public void getButton() {
        String channel = "hswifigj_vivo";
        // getVersion already returns a String (HomeFragmentPresenter assigns it to one directly),
        // so valueOf yields the same text.
        String version = String.valueOf(AppUtils.getVersion(App.getContext()));
        addDisposable(apiServer.getButtonList(channel, version), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ButtonBean buttonBean = (ButtonBean) baseModel.getData();
                baseView.onButtonGet(buttonBean);
            }

            // A failure does nothing here, so the view gets no callback at all.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
