package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the news page and its channel tabs; its presenter defines no requests.
 */
public interface BaiDuNewsFragmentInterface extends BaseView {
}
