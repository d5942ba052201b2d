/*
 * Loads one native-style ad for space type "3" from the entries AdsDBHelper returns, trying the
 * first and keeping the rest as fallbacks. getAds dispatches on the platform. Entries that
 * Util.getPlatformCsj accepts go to a CSJ native express load, "2" to GDT native express, "3" to a
 * CSJ banner, "4" to an interaction express ad and "5" to a GDT unified native ad. Each success is
 * wrapped in a NativeAdsEntity with a type code (1 for TTNativeExpressAd, 2 for
 * NativeExpressADView, 5 for unified data) and passed to NativeAdListener.onNativeAds. Sizes come
 * from an optional CSJADWidthHeightInterface, which must be set before showLockerAd for its values
 * to apply.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJBannerAdsManager;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.gdt.GDTNativeUnifiedADData;
import com.jq.ads.listener.BannerCacheListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one request: mContext, mlist and homeGetAdListener are overwritten by each
 * call, and getInstance returns a new instance each time.
 */
public class ShowLockerAdHelp implements  NativeExpressListener, LoadErrListener {
    private Context mContext;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private static ShowLockerAdHelp mSplashHelp;
    /**
     * Space type used for the database lookup, for every manager call and in the render-error
     * report in bindAdListener.
     */
    private static String AD_TYPE = "3";
    private   static String  PLATFROM_CSJ = "1";
    private   static String  PLATFROM_GDT = "2";
    private  int adCount ;

    public ShowLockerAdHelp() {

    }

    public static synchronized ShowLockerAdHelp getInstance() {
        return new ShowLockerAdHelp();
    }
    /**
     * Set by getAds, not by showLockerAd, so it stays null when the configuration is empty;
     * gdtAdsClose guards for that.
     */
    private NativeAdListener homeGetAdListener;
    public void showLockerAd(final Context context, final NativeAdListener homeGetAdListener, int adCounts) {
        mContext = context;
        adCount = adCounts;
        // Fetches the configured entries. For example, [A, B] tries A and leaves mlist = [B] for
        // the fallback paths.
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);

        // A null or empty list ends the request, with the empty-configuration message sent
        // straight to the argument listener.
        if(mlist!=null&&mlist.size() > 0){
            final AdItemEntity itemEntity = mlist.get(0);
            mlist.remove(0);

            getAds(itemEntity,context,homeGetAdListener,mlist);
        }else{
            homeGetAdListener.Err("广告配置为空");
        }
    }
     /**
      * Optional size source; while it is null, each branch keeps its own default size.
      */
     CSJADWidthHeightInterface csjadWidthHeightInterface;
    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }
    /**
     * A list that fails Util.listNotEmpty is replaced by null. The inline fallback listeners in
     * getAds then end with Err instead of popping an entry.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        if (Util.listNotEmpty(list)) {
            getAds(adItemEntity,mContext,homeGetAdListener,list);
        }  else {
            getAds(adItemEntity,mContext,homeGetAdListener,null);
        }

    }
    /**
     * The mlist parameter shadows the field. The inline listeners below pop fallbacks from this
     * parameter, which on the first call is the same object as the field.
     */
    private void getAds(final AdItemEntity itemEntity, final Context context, final NativeAdListener homeGetAdListener, final List<AdItemEntity> mlist) {
        this.homeGetAdListener = homeGetAdListener;

        // The CSJ check runs first, so the string comparisons below only see platforms it rejects.
        boolean platformCsj = Util.getPlatformCsj(itemEntity.getPlatform());
        if (platformCsj) {
            CSJTTNativeExpressAdManager cSJTTNativeExpressAdManager = new CSJTTNativeExpressAdManager(context, this);
            int with  = 320;
            int heigth = 230;
            // When an interface is set, its array replaces the 320 by 230 default and must hold at
            // least two values.
            if(csjadWidthHeightInterface!=null) {
                int[] widthHeight = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.NativeExpress);
                with = widthHeight[0];
                heigth = widthHeight[1];
            }

            // Loads with the cache flag false, passing this both as the result listener and as the
            // LoadErrListener.
            cSJTTNativeExpressAdManager.loadNativeAd(itemEntity.getId(), 1, 640, 320, false, AD_TYPE, mlist,with,heigth, this);
        } else if (PLATFROM_GDT.equals(itemEntity.getPlatform())) {

            // GDT native express load with this as result and error listener. getGDTNativeAds then
            // wraps the first view with type 2.
            GDTNativeExpressNew.getInstance().showAds(context, itemEntity.getId(), this, false, mlist, 3, AD_TYPE, this);
        }else if ("3".equals(itemEntity.getPlatform())) {
            // Banner size defaults to 300 by 200 unless the interface supplies Banner sizes.
            int with  = 300;
            int heigth = 200;
            if(csjadWidthHeightInterface!=null) {
                int[] widthHeight = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.Banner);
                with = widthHeight[0];
                heigth = widthHeight[1];
            }
            CSJBannerAdsManager.init(context).loadBannerAd(itemEntity.getId(), 888, 300,
                    new BannerCacheListener() {
                        @Override
                        public void cacheList(List<TTNativeExpressAd> list, boolean isCache, String adId) {
                            // Assumes at least one ad. The first is delivered as type 1 with its
                            // ad id, whatever isCache says.
                            TTNativeExpressAd ttNativeExpressAd = list.get(0);

                            NativeAdsEntity nativeEntity = new NativeAdsEntity();
                            nativeEntity.setTtNativeExpressAd(ttNativeExpressAd);
                            nativeEntity.setType(1);
                            nativeEntity.setAdid(adId);

                            ShowLockerAdHelp.this.homeGetAdListener.onNativeAds(nativeEntity);
                        }

                        @Override
                        public void loadErr(String errMsg, int code) {
                            // Fallback reads the captured list parameter. A non-empty list loses
                            // its head, which is tried next; a null or empty one ends with the
                            // empty-configuration message.
                            if(mlist != null && mlist.size() > 0) {
                                final AdItemEntity itemEntity = mlist.get(0);
                                mlist.remove(0);
                                getAds(itemEntity,context,homeGetAdListener,mlist);
                            }else{
                                homeGetAdListener.Err("广告配置为空");
                            }
                        }
                    }, false, 1,mlist,with,heigth, this, AD_TYPE);
        } else if ("4".equals(itemEntity.getPlatform())) {
            // Interaction express size defaults to width 300 and height 0 unless the interface
            // supplies sizes.
            int with  = 300;
            int heigth = 0;
            if(csjadWidthHeightInterface!=null) {
                int[] widthHeight = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.InteractionExpress);
                with = widthHeight[0];
                heigth = widthHeight[1];
            }
            InteractionExpressAdManager.init(context).loadExpressAd(itemEntity.getId(),with,heigth,
                    new NativeExpressListener() {
                        @Override
                        public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adId) {
                            // Wraps the ad as type 1, the same as the banner path; an empty list
                            // would throw at get(0).
                            TTNativeExpressAd ttNativeExpressAd = list.get(0);

                            NativeAdsEntity nativeEntity = new NativeAdsEntity();
                            nativeEntity.setTtNativeExpressAd(ttNativeExpressAd);
                            nativeEntity.setType(1);
                            nativeEntity.setAdid(adId);

                            ShowLockerAdHelp.this.homeGetAdListener.onNativeAds(nativeEntity);

                        }

                        @Override
                        public void onGetNativeExpressAdsError(String errMsg, int code) {
                            // Follows the same fall-through rule as the banner's loadErr.
                            if(mlist != null && mlist.size() > 0) {
                                final AdItemEntity itemEntity = mlist.get(0);
                                mlist.remove(0);
                                getAds(itemEntity,context,homeGetAdListener,mlist);
                            }else{
                                homeGetAdListener.Err("广告配置为空");
                            }
                        }

                        @Override
                        public void getGDTNativeAds(List<NativeExpressADView> adViewList, boolean isCache, String adId) {

                        }

                        @Override
                        public void gdtAdsClose() {

                        }
                    }, false, mlist, AD_TYPE, this);
        }else if ("5".equals(itemEntity.getPlatform())) {
        // The unified native load takes no fallback list argument, so fall-through happens only in
        // onNoAD.
        new GDTNativeUnifiedADData().loadGDT_N(context, itemEntity.getId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Uses only the first item, tagged type 5; unlike the other paths, no ad id is set
                // on this entity.
                NativeUnifiedADData nativeUnifiedADData = list.get(0);
                NativeAdsEntity nativeEntity = new NativeAdsEntity();
                nativeEntity.setNativeUnifiedADData(nativeUnifiedADData);
                nativeEntity.setType(5);
                ShowLockerAdHelp.this.homeGetAdListener.onNativeAds(nativeEntity);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Logs the GDT error message, then falls back the same way as the other inline
                // listeners.
                Log.i("GDT",adError.getErrorMsg());
                if (mlist != null && mlist.size() > 0) {
                    final AdItemEntity itemEntity = mlist.get(0);
                    mlist.remove(0);
                    getAds(itemEntity, context, homeGetAdListener, mlist);
                } else {
                    homeGetAdListener.Err("广告配置为空");
                }
            }
        });
    }
    }

    /**
     * 判断缓存时间是否超过限制
     * @param context
     * @return
     */
    public boolean isHomeCacheTimeOut(Context context){
        // Reads stamp "h_a_c_t" (0 if absent) and compares it with now. For example, a stamp 30
        // minutes old gives 1,800,000 ms, not over 2,400,000 (40 minutes), so the result is false;
        // with no stamp the result is true.
        long timeSave = AdsSpUtil.getInstance(context).getLong("h_a_c_t",0);
        long currenttime = System.currentTimeMillis();
        long mis = currenttime - timeSave ;
        return  mis > 2400000L;
    }


    /**
     * Forwards all four express callbacks to the caller's listener. Render failures are also
     * reported to MobclickAgent with AD_TYPE, message and code, and render success also records
     * event "ad-15" through UMengUitl. Non-download ads return before the download listener, whose
     * callbacks are all empty, is attached.
     */
    public static final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view,type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view,type) ;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), "type "+AD_TYPE+"  锁屏页广告渲染错误："+msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
                UMengUitl.onClickEvent("ad-15");
            }
        });
        // download listener only for download-type ads
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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

    /**
     * Only live results are delivered and cached lists are ignored; the first ad becomes a type 1
     * entity with its ad id.
     */
    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adId) {
        if (!isCache) {
            TTNativeExpressAd ttNativeExpressAd = list.get(0);
            NativeAdsEntity nativeEntity = new NativeAdsEntity();
            nativeEntity.setTtNativeExpressAd(ttNativeExpressAd);
            nativeEntity.setType(1);
            nativeEntity.setAdid(adId);

            homeGetAdListener.onNativeAds(nativeEntity);
        }
    }
    /**
     * Errors here are ignored: no entry is popped and Err is not called.
     */
    @Override
    public void onGetNativeExpressAdsError(String errMsg, int code) {

    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews, boolean isCache, String adId) {
        // Delivers live GDT views only; the first becomes a type 2 entity with its ad id.
        if(!isCache){
            NativeExpressADView nativeExpressADView = nativeExpressADViews.get(0);

            NativeAdsEntity nativeEntity = new NativeAdsEntity();
            nativeEntity.setNativeExpressADView(nativeExpressADView);
            nativeEntity.setType(2);
            nativeEntity.setAdid(adId);

            homeGetAdListener.onNativeAds(nativeEntity);
        }
    }

    @Override
    public void gdtAdsClose() {
        // homeGetAdListener is null until getAds has run, so a close event before any load is
        // dropped.
        if(this.homeGetAdListener!=null){
            homeGetAdListener.AdsClose();
        }
    }
}
