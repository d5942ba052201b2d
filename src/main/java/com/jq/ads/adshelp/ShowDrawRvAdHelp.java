/*
 * Loads one reward video for ad type "16" from the first configured entry, using
 * RewardVideoManager for CSJ entries or GDTRewardVideoAD for platform "2". The remaining entries
 * travel with the request and come back through showErrOther, which tries the next one. Results
 * reach the caller's RewardVideoListener directly from those loaders. A RewardVideoADListener set
 * earlier via setGDTRewardVideoADListener is attached to the GDT loader.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.jq.ads.csj.RewardVideoManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTRewardVideoAD;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.utils.Util;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.util.ArrayList;
import java.util.List;

public class ShowDrawRvAdHelp implements LoadErrListener {
    private static String AD_TYPE="16";

    private Context mContext;
    private RewardVideoListener listener;

    private List<AdItemEntity> mlist = new ArrayList<>();
    RewardVideoADListener rewardVideoADListener;
    /**
     * Must be set before showDrawRvAdAd for the GDT loader to receive it.
     */
    public void setGDTRewardVideoADListener(RewardVideoADListener rewardVideoADListener) {
        this.rewardVideoADListener = rewardVideoADListener;
    }

    public synchronized static ShowDrawRvAdHelp getInstance() {
        return new ShowDrawRvAdHelp();
    }

    public void showDrawRvAdAd(Context mContext, RewardVideoListener listener) {
        this.mContext = mContext;
        this.listener=listener;
        // Entry 0 is tried now and the rest are kept as the fallback order.
        mlist = AdsDBHelper.getFileListByType(mContext, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity entity = mlist.get(0);
            mlist.remove(0);

            //获取激励视频
            getAds(entity, mContext, mlist,listener);

        } else {
            // An empty or missing config is reported with code 0.
            listener.onError(0, "获取广告配置失败");

        }
    }
    GDTRewardVideoAD gdtRewardVideoAD;
    private void getAds(AdItemEntity entity, Context con, List<AdItemEntity> mlist, RewardVideoListener listener){
        // An entry that is neither CSJ nor platform "2" starts no request and triggers no
        // callback.
        if (Util.getPlatformCsj(entity.getPlatform())) {
        RewardVideoManager.init(mContext).loadAd(entity.getId(), listener, false, this,mlist);
        } else if(entity.getPlatform().equals("2")) {
            // A new GDT loader is built for each attempt, and the field keeps only the latest one.
            gdtRewardVideoAD=new GDTRewardVideoAD();
            gdtRewardVideoAD.setRewardVideoADListener(rewardVideoADListener);
            gdtRewardVideoAD.setRewardVideoListener(listener);
            gdtRewardVideoAD.showAds(con,entity.getId(),this,false,mlist,1,"2",1);
        }
    }

    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> mlist) {
        // Uses the context and listener stored by showDrawRvAdAd.
        getAds(entity,mContext,mlist,listener);
    }
}
