/*
 * Loads one ad for config type "19" and hands it to a FeedOrInterstitialAdListener as a
 * QuitAdEntity. Entries come from AdsDBHelper in order; showQuitAd takes the first and keeps the
 * rest for fallback through showErrOther. Platform "1" entries load a CSJ express ad sized from
 * the screen, and any other platform loads a GDT unified interstitial. Results and errors arrive
 * through this class's NativeExpressListener methods or an inner ReleaseSpaceListener.
 * bindAdListener is a separate step for a loaded TTNativeExpressAd: it forwards that ad's
 * callbacks and adds analytics reports.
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

public class ShowQuitAdHelp implements NativeExpressListener, LoadErrListener {
    private static ShowQuitAdHelp mSplashHelp = null;
    private int adCount;
    private static String AD_TYPE = "19";
    private List<TTFeedAd> quitFeedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private static String PLATFROM_CSJ= "1";//穿山甲
    private static String PLATFROM_UN= "2";//优量汇
    private Context mContext;
    private FeedOrInterstitialAdListener adListener;
    private String from;
    private Activity activity;
    private List<AdItemEntity> mlist = new ArrayList<>();

    /**
     * Returns a new helper on every call, so the listener, activity and cache belong to the
     * instance that was asked.
     */
    public static synchronized ShowQuitAdHelp getInstance() {
        return new ShowQuitAdHelp();
    }

    /**
     * activity must be non-null: getAds reads its display metrics on the CSJ path and hands it to
     * the GDT loader otherwise. mlist loses its first entry, which is loaded first, and the rest
     * become the fallback list.
     */
    public void showQuitAd(Context context, FeedOrInterstitialAdListener homeGetAdListener, int adCount,Activity activity){
        mContext = context;
        this.adCount = adCount;
        this.activity = activity;
        mlist = AdsDBHelper.getFileListByType(context,AD_TYPE);
        if (mlist != null && mlist.size() > 0){
            AdItemEntity itemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(itemEntity,context,homeGetAdListener,mlist,activity);
        }else {
            homeGetAdListener.adErr("广告配置为空");
        }

    }

    /**
     * Re-enters getAds with the next entry, reusing the listener and activity stored by the
     * earlier call; an empty remaining list is passed on as null.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        if (Util.listNotEmpty(list)){
            getAds(adItemEntity,mContext,adListener,list,activity);

        }else {
            getAds(adItemEntity,mContext,adListener,null,activity);
        }
    }

    private void getAds(AdItemEntity adItemEntity, Context context, FeedOrInterstitialAdListener adListener,List<AdItemEntity> list,Activity activity) {
        this.adListener = adListener;
        if(isFullCacheTimeOut(context)){
            cleanCacheAll();
        }
        // The platform is compared directly with "1", not through Util.getPlatformCsj, and every
        // other value goes to the GDT branch.
        if (adItemEntity.getPlatform().equals(PLATFROM_CSJ)){
            // The CSJ load runs only while quitFeedAdCacheList is empty.
            if (!Util.listNotEmpty(quitFeedAdCacheList)){
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                // Width is the screen width in dp and the height is 3/2 of it with integer
                // division: 360 dp gives 180 * 3 = 540, and 411 dp gives 205 * 3 = 615.
                int w = Util.px2dip(context,widthPixels);
                int h = w / 2 * 3;
                InteractionExpressAdManager expressAdManager = InteractionExpressAdManager.init(context);
                // this is passed as both the express result listener and the fallback listener,
                // with isCache false.
                expressAdManager.loadExpressAd(adItemEntity.getId(), w,h,this,false,list,AD_TYPE,this);

            }

        }else {
            GDTInterstitialAdManger gdtInterstitialAdManger = GDTInterstitialAdManger.getInstance();
            // Only the interstitial, error and closed callbacks are used; each reads adListener at
            // call time, so it reaches whichever listener getAds last stored.
            gdtInterstitialAdManger.GDTInterstitialLoadAd(activity, adItemEntity.getId(), false,list, new ReleaseSpaceListener() {
                @Override
                public void getFullScreenAds(TTFullScreenVideoAd ttFullScreenVideoAd, boolean isCache, String adid) {

                }

                @Override
                public void getTTNativeAds(List<TTNativeAd> ads, boolean isCache, String adid) {

                }

                @Override
                public void getInterstitialAds(UnifiedInterstitialAD unifiedInterstitialAD, boolean isCache, String adid) {
                    QuitAdEntity entity = new QuitAdEntity();
                    entity.setUnifiedInterstitialAD(unifiedInterstitialAD);
                    entity.setAdId(adid);
                    ShowQuitAdHelp.this.adListener.onAdLoaded(entity);
                }

                @Override
                public void onFullScreenCached() {

                }

                @Override
                public void onGetFullScreenAdsError(String msg, int Err_code) {
                    ShowQuitAdHelp.this.adListener.adErr(msg);
                }

                @Override
                public void InterstitialAdsClosed() {
                    ShowQuitAdHelp.this.adListener.InterstitialAdsClosed();
                }

                @Override
                public void onGDTFullScreenCached() {

                }
            },AD_TYPE,this);
        }
    }

    /**
     * Clears the cache and restarts the 40-minute window kept under the key "f_a_c_t".
     */
    public void getAdToCache(Context context, int count){
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("f_a_c_t",System.currentTimeMillis()); // 广告缓存时间
        AdsDBHelper.getAdItemByPlatform(context,PLATFROM_CSJ,AD_TYPE);
    }

    /**
     * Timed out once more than 1000*60*40 ms, i.e. 40 minutes, have passed since the stamp; with
     * none stored, the default 0 makes it timed out.
     */
    public boolean isFullCacheTimeOut(Context context){
        long cacheTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t",0);
        long time = System.currentTimeMillis();
        long dTime = time - cacheTime;
        return dTime > 1000*60*40;
    }

    public void cleanCacheAll(){
        quitFeedAdCacheList.clear();//清除穿山甲缓存广告
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ads, boolean isCache, String adid) {
        // Only the first express ad is wrapped and delivered; an empty list sends nothing to the
        // listener, and isCache is ignored.
        QuitAdEntity entity = new QuitAdEntity();
        if (Util.listNotEmpty(ads)){
            entity.setTtFeedAd( ads.get(0));
            entity.setAdId(adid);
            adListener.onAdLoaded(entity);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int Err_code) {
        // The code is appended with no separator, so message "fail" with code 5 reaches adErr as
        // "fail5".
        adListener.adErr(msg+Err_code);
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews, boolean isCache, String adid) {

    }

    @Override
    public void gdtAdsClose() {

    }

    /**
     * Wraps expressAdInteractionListener so each express callback is forwarded to it. Showing also
     * logs the "ad_63" event after forwarding, and a render failure is reported through
     * MobclickAgent with its message and code before forwarding.
     */
    public final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.AdInteractionListener  expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                expressAdInteractionListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked( view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view,type);
                UMengUitl.onClickEvent("ad_63");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), "离开应用 穿山甲 渲染错误："+msg+" code:"+code);
                expressAdInteractionListener.onRenderFail( view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess( view, width, height);
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Download progress callbacks are accepted and ignored.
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
}
