/*
 * Callback that receives each VideoPlayListBean page, whether it comes from the category list or
 * the push list.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.VideoPlayListBean;

public interface VideoPlayFragmentInterface extends BaseView {
    void OnGetVideoPlayList(VideoPlayListBean bean);
}
