/*
 * View contract through which ButtonPresenter delivers the ButtonBean from its button-list
 * request.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.ButtonBean;

public interface GettingButtonInterface extends BaseView {
    void onButtonGet(ButtonBean buttonBean);
}
