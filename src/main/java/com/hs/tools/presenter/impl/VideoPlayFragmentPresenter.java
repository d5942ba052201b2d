/*
 * Loads pages of videos for the player fragment, either by category or from the push list, and
 * sends each page as a VideoPlayListBean to OnGetVideoPlayList. Both requests use the same channel
 * string and the same callback, so the view cannot tell which source a page came from. Errors
 * reach showError only while a view is attached.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.VideoPlayListBean;
import com.hs.tools.presenter.contract.VideoPlayFragmentInterface;

public class VideoPlayFragmentPresenter extends BasePresenter<VideoPlayFragmentInterface> {

    public VideoPlayFragmentPresenter(VideoPlayFragmentInterface view) {
        super(view);
    }

    public void getVideoList(int category_id, int page) {
        String channel = "hswifigj_vivo";
        // The literal 5 is sent between the category id and the page number; getPushVideoList
        // passes no such value.
        addDisposable(apiServer.getVideoList(channel, category_id, 5, page), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                VideoPlayListBean bean = (VideoPlayListBean) baseModel.getData();
                baseView.OnGetVideoPlayList(bean);
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    /**
     * Takes only a page number; the channel string is the same fixed one used by getVideoList.
     */
    public void getPushVideoList( int page) {
        String channel = "hswifigj_vivo";
        addDisposable(apiServer.getPushList(channel, page), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                VideoPlayListBean bean = (VideoPlayListBean) baseModel.getData();
                baseView.OnGetVideoPlayList(bean);
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }
}
