/*
 * Loads a rewarded video for ad type "32" and hands it to a RewardVideoListener.
 * showGameRewardVideoAd takes the first configured entry and passes the remaining ones to getAds
 * as fallbacks. getAds either returns the first ad of videoCacheList or starts a
 * RewardVideoManager load. It registers this object so showErrOther can resume with the next
 * entry, using the context and listener stored on the single shared instance.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jq.ads.csj.RewardVideoManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示游戏界面激励广告广告的帮助类
 */
public class ShowGameRewardHelp implements LoadErrListener {

    private static ShowGameRewardHelp mSplashHelp;
    private Context mContext;

    private List<AdItemEntity> mlist = new ArrayList<>();
    private static String AD_TYPE = "32";
    private RewardVideoListener listener;
    private List<TTRewardVideoAd> videoCacheList;


    /**
     * Created lazily once. Every caller shares the stored context and listener, so a later call
     * redirects pending retries.
     */
    public static synchronized ShowGameRewardHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowGameRewardHelp();
        }
        return mSplashHelp;
    }



    public void showGameRewardVideoAd(final Context context,  RewardVideoListener listener) {
        this.mContext = context;
        this.listener = listener;
        mlist = AdsDBHelper.getFileListByType(context,AD_TYPE);
        if (mlist!=null&&mlist.size()>0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, mContext, mlist,listener);
        }else{
            // Error code 0 is used both for an empty config here and for an exhausted list in
            // getAds.
            listener.onError(0,"获取广告配置失败");
        }
    }


    private void getAds(AdItemEntity adItemEntity, Context mContext, List<AdItemEntity> list,RewardVideoListener listener) {
        // Only platforms accepted by Util.getPlatformCsj are loaded; any other entry is skipped for
        // the next one, and onError is called with code 0 when none is left.
        if (Util.getPlatformCsj(adItemEntity.getPlatform())) {
            if (Util.listNotEmpty(videoCacheList)) {
                // The cached ad is handed out without being removed, so each call with a non-empty
                // cache returns the same object.
                listener.onRewardVideoAdLoad(videoCacheList.get(0));
            } else {
                // false is the cache flag, and this object is registered as the LoadErrListener
                // whose showErrOther resumes getAds with list.
                RewardVideoManager.init(mContext).loadAd(adItemEntity.getId(), listener, false, this, list);
            }
        } else if (Util.listNotEmpty(list)) {
            // Each skip removes one entry, so the recursion ends within the list's size. For
            // example, two rejected entries lead to the onError call after two steps.
            getAds(list.remove(0), mContext, list, listener);
        } else {
            listener.onError(0, "获取广告配置失败");
        }

    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        getAds(adItemEntity, mContext, list,listener);
    }


}
