/*
 * Requests a full-screen video ad for the slot id set by init and passes on the result. On load it
 * stores the ad and attaches an interaction listener. That listener reports analytics and server
 * events and forwards each callback to the listener set through
 * setFullScreenVideoAdInteractionListener. The ad is then handed to the ReleaseSpaceListener. On a
 * request error the next entry of the caller's fallback list goes to loadErrListener. Type "4" or
 * "22" selects which UMeng events are counted at request, load and show.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 全屏视频广告
 **/
public class FullScreenVideosAdvManager {
    private static FullScreenVideosAdvManager instance = null;
    /**
     * Static, so each init call replaces the slot id for every instance. This includes callbacks
     * of loads still pending, which read it only when they fire.
     */
    private static String mSlotId;

    /**
     * Returns a fresh instance each time; only the slot id is shared, through the static field.
     */
    public static FullScreenVideosAdvManager init(String slotId) {
        mSlotId = slotId;
        return new FullScreenVideosAdvManager();
    }


    private TTFullScreenVideoAd mttFullVideoAd = null;

    /**
     * Asynchronous: the method returns at once and results arrive through the SDK callbacks below.
     * type must not be null, since equals is called on it before the request.
     */
    public void loadAd(final Context context, final ReleaseSpaceListener listener, final boolean isCache, final List<AdItemEntity> dates, final LoadErrListener loadErrListener, final String type) {
        if (type.equals("4"))
            UMengUitl.onClickEvent("ad_19");
        else if (type.equals("22")) {
            UMengUitl.onClickEvent("ad_67");
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mSlotId)//通过平台创建堆广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1) //期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context, "type:" + type + " 请求错误：" + message + " code:" + code);
                // dates is consumed from the head. With [A, B, C] this calls showErrOther(A, [B,
                // C]) and leaves the caller's list as [B, C]. The error reaches listener only when
                // the list is null or empty, and then only if message is non-null.
                if (Util.listNotEmpty(dates)) {
                    AdItemEntity data = dates.get(0);
                    dates.remove(0);
                    if (null != loadErrListener) {
                        loadErrListener.showErrOther(data, dates);
                    }
                } else {
                    if (null != message && null != listener) {
                        listener.onGetFullScreenAdsError(message, code);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                if (type.equals("4"))
                    UMengUitl.onClickEvent("ad_20");
                else if (type.equals("22")) {
                    UMengUitl.onClickEvent("ad_68");
                }
                // Attached before the ad is handed to listener, so shows and clicks are already
                // tracked by the time the caller gets the ad.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        System.err.println("onAdShow  123  423");
                        if (type.equals("4"))
                            UMengUitl.onClickEvent("ad_21");
                        else if (type.equals("22")) {
                            UMengUitl.onClickEvent("ad_69");
                        }
                        // The field is read when the callback fires, so a listener set after
                        // loadAd but before the ad shows still receives the events.
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdShow();
                        }
                        // Sends the channel and the current slot id to the server under code "2";
                        // the bar click below sends "1".
                        HttpRequest.getInstance(context).requestEvent2Service(InitSp.getInstance(context).getChannal(context),
                                mSlotId, "2");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdVideoBarClick();
                        }
                        HttpRequest.getInstance(context).requestEvent2Service(InitSp.getInstance(context).getChannal(context),
                                mSlotId, "1");
                    }

                    @Override
                    public void onAdClose() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdClose();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onSkippedVideo();
                        }
                    }

                });
                // isCache and the slot id are passed through unchanged so the caller can act on
                // the cache flag it supplied.
                listener.getFullScreenAds(ad, isCache, mSlotId);
            }


            @Override
            public void onFullScreenVideoCached() {
                //加载缓存的回调
                Log.i("cache", "onFullScreenCached-----OK");
                // Separate from the load callback above: it carries no ad, only the signal that
                // the video data is cached.
                listener.onFullScreenCached();
            }
        });
    }


    /**
     * 全屏视频交互回调接口
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener;

    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        this.fullScreenVideoAdInteractionListener = fullScreenVideoAdInteractionListener;
    }



}
