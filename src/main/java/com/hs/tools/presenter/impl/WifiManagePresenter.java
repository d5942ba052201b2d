/*
 * Presenter that only binds a WifiManageInterface view through the BasePresenter constructor and
 * issues no requests.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.WifiManageInterface;

public class WifiManagePresenter extends BasePresenter<WifiManageInterface> {
    public WifiManagePresenter(WifiManageInterface view) {
        super(view);
    }
}
