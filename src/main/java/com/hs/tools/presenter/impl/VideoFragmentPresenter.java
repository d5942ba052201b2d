/*
 * Presenter that only binds a VideoFragmentInterface view through the BasePresenter constructor
 * and issues no requests.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.VideoFragmentInterface;

public class VideoFragmentPresenter extends BasePresenter<VideoFragmentInterface> {
    public VideoFragmentPresenter(VideoFragmentInterface view) {
        super(view);
    }
}
