package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the permission guide; its presenter defines no requests.
 */
public interface PerimissionGuideInterface extends BaseView {
}
