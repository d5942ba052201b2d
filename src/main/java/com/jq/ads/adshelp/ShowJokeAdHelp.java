/*
 * Loads one ad of type 37 for the caller's FeedOrInterstitialAdListener, choosing the path by the
 * platform of the first stored configuration and passing the rest on as fallbacks. On the CSJ
 * branch it sizes an express ad from the activity's screen width and loads it through
 * InteractionExpressAdManager, and the result comes back through getNativeExpressAds. Any other
 * platform loads a unified interstitial through GDTInterstitialAdManger, with an inline
 * ReleaseSpaceListener that forwards the ad, errors and the close event. The context, activity and
 * listener are kept on the instance so showErrOther can retry with the next configuration, and a
 * timestamp under f_a_c_t decides when quitFeedAdCacheList is cleared.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.QuitAdEntity;
import com.jq.ads.gdt.GDTInterstitialAdManger;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.listener.outlistener.FeedOrInterstitialAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowJokeAdHelp  implements NativeExpressListener, LoadErrListener {
    private static String AD_TYPE = "37";//匹配广告类型
    private static String PLATFROM_CSJ = "1";//穿山甲
    private static String PLATFROM_UN = "2";//广点通
    private static ShowJokeAdHelp mSplashHelp;
    private List<TTFeedAd> quitFeedAdCacheList = new ArrayList<TTFeedAd>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<NativeExpressADView>();
    private List<AdItemEntity> mlist = new ArrayList<AdItemEntity>();
    private Context mContext;
    /**
     * Callbacks use this without a null check, so it must be set by getAds before any load reports
     * back.
     */
    private FeedOrInterstitialAdListener adListener;
    /**
     * Kept so retries can read the window metrics and start the GDT load again.
     */
    private Activity activity;

    private int adCount;
    /**
     * Returns a new helper on each call, so the listener and fallbacks are never shared between
     * requests.
     */
    public synchronized static ShowJokeAdHelp getInstance(){
        return new ShowJokeAdHelp();
    }

    /**
     * activity must be non-null: the CSJ branch reads its window manager and the GDT branch passes
     * it to the loader.
     */
    public void showJokeAd(Context context, FeedOrInterstitialAdListener homeAdListener, int adCount,Activity activity){
        mContext = context;
        this.adCount = adCount;
        this.activity = activity;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            // The list passed on no longer holds the first configuration, so fallbacks start from
            // the second.
            getAds(adItemEntity,context, homeAdListener,mlist,activity);
        } else {
            homeAdListener.adErr("广告配置为空");
        }
    }
    @Override
    public void showErrOther(AdItemEntity adItemEntity,List<AdItemEntity> list) {
        // Retries with the saved context, listener and activity, passing an empty fallback list as
        // null.
        if(Util.listNotEmpty(list)){
            getAds(adItemEntity,mContext, adListener,list,activity);
        }else{
            getAds(adItemEntity,mContext, adListener,null,activity);
        }
    }

    private void getAds(AdItemEntity adItemEntity,Context context, FeedOrInterstitialAdListener adListener,List<AdItemEntity> list,Activity activity) {
        this.adListener = adListener;
        // Uses its own key f_a_c_t, so the home helpers' refreshes do not affect this 40-minute
        // window.
        if(isFullCacheTimeOut(context)){
            cleanCacheAll();
        }
        // equals is called on getPlatform(), so the configuration's platform must be non-null. Any
        // value other than PLATFROM_CSJ takes the GDT branch.
        if(adItemEntity.getPlatform().equals(PLATFROM_CSJ)){//用哪个平台的取哪个
            // The CSJ load runs only while the cache is empty.
            if(!Util.listNotEmpty(quitFeedAdCacheList)){
                DisplayMetrics dm = new DisplayMetrics();
                // The metrics are in pixels for the default display, and only the width is used
                // for sizing.
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                int dpWidth = Util.px2dip(context, width);
                // The size is in dp with a 2:3 ratio. For example, 1080 px at density 3 gives
                // dpWidth 360, and dpHeight = 180 * 3 = 540. Integer division drops the half, so
                // dpWidth 361 also gives 540.
                int dpHeight = (dpWidth / 2) * 3;
                // Passes the dp size with this object as both the result listener and the
                // LoadErrListener; false and the fallback list are passed as they stand.
                InteractionExpressAdManager.init(context).loadExpressAd(adItemEntity.getId(),dpWidth,dpHeight,this,false,list,AD_TYPE,this);
            }
        }else{
                // The anonymous listener reaches the adListener field through ShowJokeAdHelp.this,
                // so it calls whatever listener the latest getAds call stored.
                GDTInterstitialAdManger
                        .getInstance()
                        .GDTInterstitialLoadAd(activity,adItemEntity.getId(), false,list, new ReleaseSpaceListener() {
                            @Override
                            public void getFullScreenAds(TTFullScreenVideoAd fullScreenVideoAd, boolean isFromCache,String id) {

                            }

                            @Override
                            public void getInterstitialAds(UnifiedInterstitialAD interstitialAD, boolean isFromCache,String id) {
                                // isFromCache is not checked here, so every interstitial result is
                                // forwarded with its id.
                                QuitAdEntity quitAdEntity = new QuitAdEntity();
                                quitAdEntity.setUnifiedInterstitialAD(interstitialAD);
                                quitAdEntity.setAdId(id);
                                ShowJokeAdHelp.this.adListener.onAdLoaded(quitAdEntity);
                            }

                            @Override
                            public void getTTNativeAds(List<TTNativeAd> ads, boolean isFromCache,String id) {

                            }

                            @Override
                            public void onFullScreenCached() {

                            }

                            @Override
                            public void onGDTFullScreenCached() {

                            }

                            @Override
                            public void onGetFullScreenAdsError(String msg, int code) {
                                // Only the message is forwarded, unlike
                                // onGetNativeExpressAdsError, which appends the code.
                                ShowJokeAdHelp.this.adListener.adErr(msg);
                            }

                            @Override
                            public void InterstitialAdsClosed() {
                                // The close event reaches the caller here, not through
                                // gdtAdsClose.
                                ShowJokeAdHelp.this.adListener.InterstitialAdsClosed();
                            }
                        },AD_TYPE,this);

        }
    }

    //清空缓存并记录缓存时间
    public void getAdToCache(Context context, int adCount) {
            // Clears the cache and stamps f_a_c_t, which starts a new 40-minute window.
            cleanCacheAll();
            AdsSpUtil.getInstance(context).setLong("f_a_c_t",System.currentTimeMillis());
            AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ, AD_TYPE);
    }

    public boolean isFullCacheTimeOut(Context context) {
        // A missing stamp reads as 0, so the cache counts as expired until getAdToCache has run.
        long lastTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        // 2,400,000 ms: a stamp 20 minutes old keeps the cache, and one 50 minutes old clears it.
        if (currentTime - lastTime > 40*60*1000) { //超过40分钟缓存自动过期
            // 过期
            return true;
        } else {
            // 没过期
            return false;
        }
    }

    /**
     * Only quitFeedAdCacheList is cleared; nativeViewCacheList is left as it is.
     */
    public void cleanCacheAll() {
        quitFeedAdCacheList.clear();
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ads, boolean isFromCache,String id) {
        QuitAdEntity quitAdEntity = new QuitAdEntity();
        // isFromCache is ignored, and an empty result delivers nothing and raises no error. Only
        // the first ad is wrapped with the id.
        if(Util.listNotEmpty(ads)){
            quitAdEntity.setTtFeedAd(ads.get(0));
            quitAdEntity.setAdId(id);
            adListener.onAdLoaded(quitAdEntity);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int code) {
        // Message and code are joined with no separator; for example, "fail" and code 5 give
        // "fail5".
        adListener.adErr(msg+code);
    }

    @Override
    public void gdtAdsClose() {

    }

    /**
     * Unlike the home helper's static version, this is an instance method and wraps the
     * interstitial-style AdInteractionListener, including onAdDismiss. Every event is forwarded,
     * each show logs ad_63, and render failures are also reported to MobclickAgent. Download-type
     * ads also get a download listener whose callbacks are empty.
     */
    public final void bindAdListener(TTNativeExpressAd ad, TTNativeExpressAd.AdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                expressAdInteractionListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view,type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view,type);
                // Logged after the caller's onAdShow returns, so an exception there skips the
                // event.
                UMengUitl.onClickEvent("ad_63");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // view.getContext() is read first, so a null view fails before the caller is told.
                MobclickAgent.reportError(view.getContext(), "离开应用 穿山甲 渲染错误："+msg+" code:"+code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view,width,height);
            }
        });
        // Non-download ads return with only the interaction listener attached.
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        //下载类型的广告 可以监听下载网络变化
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {


            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache,String id) {

    }

}
