package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the Wi-Fi page; its presenter defines no requests.
 */
public interface WifiManageInterface extends BaseView {
}
