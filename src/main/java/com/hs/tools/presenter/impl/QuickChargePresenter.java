/*
 * Presenter that only binds a QuickChargeInterface view through the BasePresenter constructor and
 * issues no requests.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.QuickChargeInterface;

public class QuickChargePresenter extends BasePresenter<QuickChargeInterface> {
    public QuickChargePresenter(QuickChargeInterface view) {
        super(view);
    }
}
