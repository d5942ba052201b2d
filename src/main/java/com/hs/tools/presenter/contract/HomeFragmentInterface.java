/*
 * View contract through which HomeFragmentPresenter delivers the ButtonBean for the home screen.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.ButtonBean;

public interface HomeFragmentInterface extends BaseView {
    void onButtonGet(ButtonBean buttonBean);
}
