package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the search page; its presenter defines no requests.
 */
public interface SearchActivityInterface extends BaseView {
}
