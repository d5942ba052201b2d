/*
 * Presenter that only binds a PerimissionGuideInterface view through the BasePresenter constructor
 * and issues no requests.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.PerimissionGuideInterface;

public class PerimissionGuidePresenter extends BasePresenter<PerimissionGuideInterface> {
    public PerimissionGuidePresenter(PerimissionGuideInterface view) {
        super(view);
    }
}
