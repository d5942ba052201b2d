/*
 * View contract through which RequestConfigPresenter delivers the fetched ControlConfigBean.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.ControlConfigBean;

public interface GetConfigInterface extends BaseView {
    void onConfigGet(ControlConfigBean bean);
}
