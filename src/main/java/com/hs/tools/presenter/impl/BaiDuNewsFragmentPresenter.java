/*
 * Presenter with no requests of its own; it only binds a BaiDuNewsFragmentInterface view through
 * the BasePresenter constructor.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.BaiDuNewsFragmentInterface;

public class BaiDuNewsFragmentPresenter extends BasePresenter<BaiDuNewsFragmentInterface> {
    public BaiDuNewsFragmentPresenter(BaiDuNewsFragmentInterface view) {
        super(view);
    }
}
