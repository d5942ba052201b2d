/*
 * Shows a rewarded video ad for config type "12". It tries the first configured entry and passes
 * the remaining entries along, so a failed load can come back through showErrOther with the next
 * one. CSJ entries go to RewardVideoManager, and entries with platform "2" go to a new
 * GDTRewardVideoAD.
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

public class ShowRewardVideoHelp implements LoadErrListener {
    private Context mContext;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private static String AD_TYPE="12";
    private RewardVideoListener listener;
   GDTRewardVideoAD gdtRewardVideoAD;
   RewardVideoADListener rewardVideoADListener;
    /**
     * Call this before showRewardVideoAd if the GDT path should receive this listener, because the
     * field is read only when a GDT entry is loaded.
     */
    public void setGDTRewardVideoADListener(RewardVideoADListener rewardVideoADListener){
        this.rewardVideoADListener=rewardVideoADListener;
    }

    public static synchronized ShowRewardVideoHelp getInstance() {
        return new ShowRewardVideoHelp();
    }

    public void showRewardVideoAd(Context mContext, RewardVideoListener listener) {
        this.mContext = mContext;
        this.listener=listener;
        mlist = AdsDBHelper.getFileListByType(mContext,AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, mContext, mlist,listener);
        } else {
            listener.onError(0, "获取广告配置失败");
        }
    }

    /**
     * A platform that Util.getPlatformCsj rejects and that is not "2" starts no load and reports
     * nothing to the listener.
     */
    private void getAds(AdItemEntity adItemEntity, Context context, List<AdItemEntity> mlist,RewardVideoListener mlistener) {
        if (Util.getPlatformCsj(adItemEntity.getPlatform())) {
            RewardVideoManager.init(mContext).loadAd(adItemEntity.getId(), mlistener, false, this, mlist);
        } else if (adItemEntity.getPlatform().equals("2")) {
            gdtRewardVideoAD=new GDTRewardVideoAD();
            gdtRewardVideoAD.setRewardVideoADListener(rewardVideoADListener);
            gdtRewardVideoAD.setRewardVideoListener(mlistener);
            gdtRewardVideoAD.showAds(context, adItemEntity.getId(), this, false, mlist, 1,"2",1);
        }
    }
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> mlist) {
        // An empty remaining list is passed on as it is, not turned into null as the other helpers
        // do.
        getAds(adItemEntity, mContext, mlist,listener);
    }
}
