/*
 * Requests a reward video ad with fixed reward settings and forwards the results to a
 * RewardVideoListener. Each init creates a new instance and replaces the static TTAdNative shared
 * by all instances. When isCache is true the load and cached callbacks are not forwarded, so only
 * a failure can reach the listener. On failure the next entry of loadAds goes to loadErrListener,
 * and the listener is told only when none remain.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 激励视频
 **/
public class RewardVideoManager {
    Context context;
    private static final String TAG = "Ads";

    private static RewardVideoManager instance = null;

    /**
     * Must run before loadAd, which uses the static mTTAdNative set here.
     */
    public static RewardVideoManager init(Context context) {
        instance = new RewardVideoManager();
        instance.context = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        return instance;
    }

    private static TTAdNative mTTAdNative;

    public void loadAd(String codeID, final RewardVideoListener listener, final boolean isCache, final LoadErrListener loadErrListener, final List<AdItemEntity> loadAds) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID) //广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励品名称
                .setRewardAmount(3)  //奖励数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context, " adid: " + codeID + " 穿山甲 请求错误：" + message + " code:" + code);
                // remove(0) both returns and drops the head. With [A, B], loadErrListener gets A
                // and [B], and the caller's list becomes [B].
                if (Util.listNotEmpty(loadAds)) {
                    AdItemEntity data = loadAds.remove(0);
                    loadErrListener.showErrOther(data,loadAds);
                } else {
                    if (null != listener) {
                        //回调，广告请求失败
                        listener.onError(code,message);
                    }
                }

            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "rewardVideoAd video cached");
                // Not forwarded when isCache is true; in that mode the caller receives neither
                // this signal nor the ad object.
                if (!isCache) {
                    if (null != listener) {
                        //回调，视频缓存完成
                        listener.onRewardVideoCached();
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd loaded");
                if (!isCache) {
                    if (null != listener) {
                        //回调，广告加载成功
                        listener.onRewardVideoAdLoad(ad);
                    }
                }
            }
        });
    }

}
