/*
 * Shows a CSJ splash ad in a caller-supplied FrameLayout, with a timer that sends the user to the
 * main screen if no ad arrives. The constructor stores the views and listener and at once posts
 * MSG_GO_MAIN after adOutTime through a WeakHandler, and handleMsg answers it with
 * goToMainActivity. loadSplashAd requests the ad with the same timeout. A loaded ad cancels the
 * timer and adds its view to the container. A load error passes the next AdItemEntity to
 * ShowSplashHelp, or reports onSplashLoadErr once the list is empty.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jq.ads.adshelp.ShowSplashHelp;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.WeakHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJSplashAdvManager implements WeakHandler.IHandler {
    /**
     * This loader and mSplashContainer are both static, so a newer instance replaces them for
     * older instances too.
     */
    private static TTAdNative mTTAdNative;
    Context context;
    private static final int MSG_GO_MAIN = 1;
    private final WeakHandler mHandler = new WeakHandler(this);
    //开屏广告加载超时时间
    private int mAdOutTime = 3000;
    private boolean isFirstEnter;
    SplashAdsListener splashAdsListener;
    private  View mSplashHolder;
    private static FrameLayout mSplashContainer;//开屏广告容器
    private List<AdItemEntity> mlist;

    public CSJSplashAdvManager(Context context, FrameLayout splashContainer,
                               boolean isFirstEnter, int adOutTime, SplashAdsListener splashAdsListener,
                               List<AdItemEntity> list, View splashHolder) {
        this.context = context;
        this.mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.mSplashContainer=splashContainer;
        this.isFirstEnter=isFirstEnter;
        this.mAdOutTime=adOutTime;
        this.splashAdsListener=splashAdsListener;
        this.mlist=list;
        this.mSplashHolder=splashHolder;
        // The countdown starts at construction, not in loadSplashAd, so the delay also covers the
        // time before the load call.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, mAdOutTime);
    }


    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN){
            splashAdsListener.goToMainActivity();
        }

    }
    public void loadSplashAd(final String adId) {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求开屏广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The pending MSG_GO_MAIN is not removed on this path or in onTimeout, so
                // goToMainActivity still runs when the delay ends.
                Log.i("SplashAds",message+code);
                MobclickAgent.reportError(context,"开屏请求错误："+message+" code:"+code);
               // mlist is the caller's list. Its head is removed before the rest is handed to
               // ShowSplashHelp, so each failure tries the next source; for example, [A, B] leads
               // to splashErrOtherShow(A, [B]).
               if(mlist!=null&&mlist.size()>0){
                   AdItemEntity item= mlist.get(0);
                   mlist.remove(0);
                   ShowSplashHelp.getInstance().splashErrOtherShow(item,mlist);
               }else{
                   if(splashAdsListener!=null){
                       splashAdsListener.onSplashLoadErr(code,message);
                   }
               }

            }

            @Override
            public void onTimeout() {
                if(splashAdsListener!=null){
                    splashAdsListener.onSplashTimeOut();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // ad_2 is logged before the null check, so it counts every load callback,
                // including null ads.
                UMengUitl.onClickEvent(CSJUmengPoint.ad_2);
                // A null ad keeps the fallback timer, which still moves to the main screen.
                if (ad == null) {
                    MobclickAgent.reportError(context,"开屏csj 返回为空");
                    return;
                }
                // Cancels the fallback timer so it cannot call goToMainActivity while the ad is
                // showing; the ad's skip and time-over callbacks take over that step.
                mHandler.removeCallbacksAndMessages(null);

                //获取SplashView
                View splashView = ad.getSplashView();
                   mSplashContainer.removeAllViews();

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        // Clicks and shows are both reported with the channel and adId, using "1"
                        // as the last argument for a click and "2" for a show.
                        HttpRequest.getInstance(context).requestEvent2Service(InitSp.getInstance(context).getChannal(context),
                                adId,"1");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Hides the placeholder view only once the ad is actually on screen.
                        mSplashHolder.setVisibility(View.GONE);
                        UMengUitl.onClickEvent(CSJUmengPoint.ad_3);
                        HttpRequest.getInstance(context).requestEvent2Service(InitSp.getInstance(context).getChannal(context),
                                adId,"2");
                    }

                    @Override
                    public void onAdSkip() {
                        if(splashAdsListener!=null){
                            splashAdsListener.goToMainActivity();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if(splashAdsListener!=null){
                            splashAdsListener.goToMainActivity();
                        }
                    }
                });

                mSplashContainer.addView(splashView);

            }
        }, mAdOutTime);
        UMengUitl.onClickEvent(CSJUmengPoint.ad_1);
    }

    /**
     * Clears the shared static container, which removes the splash view added by any instance.
     */
    public void killSplashView(){
        mSplashContainer.removeAllViews();
    }

}
