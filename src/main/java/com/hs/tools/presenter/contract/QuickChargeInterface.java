package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the quick charge page; its presenter defines no requests.
 */
public interface QuickChargeInterface extends BaseView {
}
