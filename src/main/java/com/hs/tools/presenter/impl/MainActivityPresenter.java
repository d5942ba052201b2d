/*
 * Runs the main screen's server requests: ad-VIP status, visitor login, the update check, two
 * configuration fetches and the search URLs. Each method builds its parameters, registers the call
 * with addDisposable and a BaseObserver on the view, and on success casts BaseModel.getData() to
 * the bean it expects. Every method except getSearchUrl hands that bean to a MainActivityInterface
 * callback. getSearchUrl instead stores three URLs in AdsSpUtil preferences. requestAdVipInfo and
 * setVisitorLogin read login_vid at call time, so they send whatever value is stored at that
 * moment.
 */
package com.hs.tools.presenter.impl;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.hs.tools.App;
import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.bean.SearchBean;
import com.hs.tools.bean.ShortcutConfBean;
import com.hs.tools.bean.UserHomeEntity;
import com.hs.tools.presenter.contract.MainActivityInterface;
import com.hs.tools.util.AppUtils;
import com.hs.tools.util.SystemUitls;
import com.library.common.cache.SPUtils;
import com.jq.ads.sp.AdsSpUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivityPresenter extends BasePresenter<MainActivityInterface> {
    public MainActivityPresenter(MainActivityInterface view) {
        super(view);
    }

    public void requestAdVipInfo() {
        // The fully qualified name selects the app's own static SPUtils, not the library SPUtils
        // imported at the top of the file.
        addDisposable(apiServer.getAdVipInfo(com.hs.tools.util.SPUtils.getString("login_vid")), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onAdVipGet((AdVipInfoBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Sends a visitor login carrying the caller's vid together with device identifiers, the stored
     * oaid and login_vid, and channel data from both HumeSDK and SystemUitls.
     */
    public void setVisitorLogin(String vid) {
        Map<String, String> params = new HashMap<String, String>();
        String device_no = SystemUitls.getAndroidId();
        String device_os = SystemUitls.getPhoneOs();
        // device_type holds the app's version name from SystemUitls, not a hardware model.
        String device_type = SystemUitls.getVersionName(App.getContext());
        String device_mac = SystemUitls.getMacAddr();
        // oaid is read through the library SPUtils singleton, while login_vid on the next line is
        // read through the app's static SPUtils class.
        String device_did = SPUtils.getInstance().getString("oaid");
        String login_did = com.hs.tools.util.SPUtils.getString("login_vid");
        String hume_version = HumeSDK.getVersion();
        String h_channel = HumeSDK.getChannel(App.getContext());
        String s_channel = SystemUitls.getChannel();
        // Arguments must follow visitorLogin's parameter order: s_channel comes first and
        // h_channel and hume_version come last, which differs from the order the locals are
        // declared above.
        addDisposable(apiServer.visitorLogin(s_channel, device_no, device_os, device_type, vid, device_mac, device_did, login_did,h_channel, hume_version), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                UserHomeEntity retBean = (UserHomeEntity) baseModel.getData();
                baseView.getVisitorLogin(retBean);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    /**
     * The context is captured by the observer and used only on success, to reach AdsSpUtil.
     */
    public void getSearchUrl(Context context) {
        addDisposable(apiServer.getSearchUrl("hswifigj_vivo"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                SearchBean searchBean = (SearchBean) baseModel.getData();

                String searchUrl = searchBean.getSearchUrl();
                String hotSearch = searchBean.getSearchHotUrl();
                String mohuSearch = searchBean.getMohuSerch();

                // Each success overwrites search_url, search_hot_url and search_mohu_url with the
                // latest server values.
                AdsSpUtil.getInstance(context).setString("search_url", searchUrl);
                AdsSpUtil.getInstance(context).setString("search_hot_url", hotSearch);
                AdsSpUtil.getInstance(context).setString("search_mohu_url", mohuSearch);

            }

            // Unlike the other requests in this presenter, a failure is reported through
            // showError, and only when a view is still attached.
            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    /**
     * Checks for an update using the fixed channel and the current version, and passes the
     * CheckAppUpdateBean to getUpdate. Errors produce no callback.
     */
    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate("hswifigj_vivo", AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getUpdate((CheckAppUpdateBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Both requestConfig and requestShortcutConfig deliver a ShortcutConfBean, but they call
     * different endpoints and report to getConfig and getShortcutConfig respectively.
     */
    public void requestConfig() {
        addDisposable(apiServer.getConfig("hswifigj_vivo"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getConfig((ShortcutConfBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void requestShortcutConfig() {
        addDisposable(apiServer.getShortcutConfig("hswifigj_vivo"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getShortcutConfig((ShortcutConfBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
