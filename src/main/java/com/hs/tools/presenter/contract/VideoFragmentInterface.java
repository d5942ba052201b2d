package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;

/**
 * View of the video page; its presenter defines no requests.
 */
public interface VideoFragmentInterface extends BaseView {
}
