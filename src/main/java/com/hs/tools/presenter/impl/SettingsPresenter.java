package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.SettingsInterface;

/**
 * Presenter behind SettingsInterface.
 */
public class SettingsPresenter extends BasePresenter<SettingsInterface> {
    public SettingsPresenter(SettingsInterface view) {
        super(view);
    }

    public void setUpdate() {

    }
}
