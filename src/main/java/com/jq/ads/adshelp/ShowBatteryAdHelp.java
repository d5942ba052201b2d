/*
 * Loads native list ads of type "38" by trying the ad slot entries that AdsDBHelper returns, one
 * at a time, and hands each result to a NativeListAdListener. showNativeListAd must run first. It
 * stores the context and the entry list, then passes the first entry to getAds, which also records
 * homeGetAdListener for the NativeExpressListener and LoadErrListener callbacks this class
 * implements. GDT unified ads and CSJ feed ads go straight to the caller's listener, while
 * express-ad callbacks are forwarded only when they are not flagged as cache. getAdToCache clears
 * both cache lists and writes the "h_a_c_t" time that ShowCallDownAdHelp.isHomeCacheTimeOut reads.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJFeedAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTADiDConstants;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NativeListAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告类型 38
 */
public class ShowBatteryAdHelp implements NativeExpressListener,LoadErrListener  {

    public static ShowBatteryAdHelp mSplashHelp;
    /**
     * Cache lists that only cleanCacheAll touches in this class.
     */
    public List<TTFeedAd> feedAdCacheList=new ArrayList<>();
    public List<NativeExpressADView> nativeViewCacheList=new ArrayList<>();
    public Context mContext;
    /**
     * Entries still left to try. showNativeListAd replaces this list with the one from
     * AdsDBHelper, and the GDT no-fill fallback removes entries from its head.
     */
    public List<AdItemEntity> mlist=new ArrayList<>();
    public String AD_TYPE="38";

    public NativeListAdListener homeGetAdListener;
    public int adCount;
    /**
     * Platform codes compared with AdItemEntity.getPlatform(). Any other code makes getAds skip to
     * the next entry.
     */
    public static String PLATFROM_CSJ_FEED="2";
    public static String PLATFROM_GDT_NV="1";

    /**
     * Entries are tried in list order: the first is removed and loaded, and the rest stay as
     * fallbacks. A null or empty config reports Err at once and loads nothing.
     */
    public void showNativeListAd(Context context, NativeListAdListener adListener, int count) {
        mContext=context;
        adCount = count;
        mlist = AdsDBHelper.getFileListByType(context,AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adsItem = mlist.get(0);
            mlist.remove(0);
            getAds(adsItem,context,adListener,mlist);
        } else {
            adListener.Err("广告配置为空");
        }
    }

    /**
     * Assigned only by the setter below.
     */
    public CSJADWidthHeightInterface csjadWidthHeightInterface;

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    /**
     * Sets homeGetAdListener before dispatching on the entry's platform, so the express callbacks
     * and showErrOther reach the listener of the latest request.
     */
    private void getAds(AdItemEntity adsItem, Context context, NativeListAdListener adListener, List<AdItemEntity> mlist) {
        this.homeGetAdListener=adListener;
        if (adsItem.getPlatform().equals(PLATFROM_GDT_NV)) {
            final String adsId=adsItem.getId();
            NativeADUnifiedListener adUnifiedListener=new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    adListener.onGDTNativeUnifiedAd(list,adsId);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // On a GDT no-fill, the captured list is checked for another entry, but that
                    // entry is taken from the field list and loaded recursively. Only when no
                    // entry is left does the caller get the GDT error message.
                    if (Util.listNotEmpty(mlist)) {
                        AdItemEntity adsItem = ShowBatteryAdHelp.this.mlist.get(0);
                        ShowBatteryAdHelp.this.mlist.remove(0);
                        getAds(adsItem,context,adListener,ShowBatteryAdHelp.this.mlist);
                    } else{
                        if (Util.listNotEmpty(mlist)) {
                            AdItemEntity adsItem = mlist.get(0);
                            mlist.remove(0);
                            showErrOther(adsItem,mlist);
                        }else{
                            adListener.Err(adError.getErrorMsg());
                        }
                    }
                }
            };
            String GDTappId= GDTADiDConstants.getGdtAppid(context);
            // With no GDT app id nothing can load, so adListener gets Err.
            if (TextUtils.isEmpty(GDTappId)) {
                adListener.Err("广告配置为空");
                return;
            }
            Log.i("GDT",GDTappId+"_"+adsId);
            // Builds the GDT loader, sets the minimum and maximum video duration to 0 and 30, and
            // asks for 3 ads.
            NativeUnifiedAD adManager  = new NativeUnifiedAD(context, GDTappId ,adsId, adUnifiedListener);
            adManager.setMinVideoDuration(0);
            adManager.setMaxVideoDuration(30);
            adManager.setVideoPlayPolicy(1);
            adManager.setVideoADContainerRender(1);
            adManager.loadData(3);
        }else if(adsItem.getPlatform().equals(PLATFROM_CSJ_FEED)){
            // CSJ feed loads ask for 3 ads at 690 by 388 and pass this helper as the error
            // listener. A feed error here goes directly to adListener.Err instead of trying the
            // next entry. The context used is mContext, set by showNativeListAd.
            new CSJFeedAdManager(mContext,new FeedAdsListener(){

                @Override
                public void getFeedAds(List<TTFeedAd> list, boolean isCache, String adId) {
                    adListener.onCSJFeedAds(list,adId);
                }

                @Override
                public void onGetFeedAdsError(String message, int errCode) {
                    adListener.Err(message);
                }

                @Override
                public void gdtAdsClose() {

                }

                @Override
                public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adId) {

                }
            }).loadTTFeed(adsItem.getId(),3,690,388,true,null,AD_TYPE,this);
        } else if (Util.listNotEmpty(mlist)) {
            // An entry with an unknown platform code is dropped and the next one is loaded. For
            // example, codes "5" then "1" skip straight to the GDT entry.
            getAds(mlist.remove(0), context, adListener, mlist);
        } else {
            adListener.Err("广告配置为空");
        }
    }

    /**
     * Returns a new instance on every call, so each caller gets its own lists and listener.
     */
    public static synchronized  ShowBatteryAdHelp getInstance() {
        return  new ShowBatteryAdHelp();
    }

    /**
     * Callback for loaders that were given this helper as LoadErrListener. It loads adsItems with
     * the listener stored by the last getAds call.
     */
    @Override
    public void showErrOther(AdItemEntity adsItems, List<AdItemEntity> mlist) {
        // When Util.listNotEmpty(mlist) holds, the remaining list is forwarded. Otherwise null is
        // passed, so the next loader has no further fallback.
        if (Util.listNotEmpty(mlist)) {
            getAds(adsItems,mContext,homeGetAdListener,mlist);
        } else{
            getAds(adsItems,mContext,homeGetAdListener,null);
        }
    }

    /**
     * 清空缓存并记录缓存时间
     */
    public void getAdToCache(Context context, int count) {
        // Cleared before the timestamp is stored, so the "h_a_c_t" time always marks an empty
        // cache.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("h_a_c_t", System.currentTimeMillis());
    }

    public void cleanCacheAll() {
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }


    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adId) {
        // Results flagged isCache are dropped without telling the listener. getAds must have
        // run first so homeGetAdListener is set.
        if (!isCache) {
            homeGetAdListener.onCSJNativeAds(list, adId);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String errMsg, int errCode) {
        // Express load errors are only printed to stderr, and homeGetAdListener is not told.
        System.err.println("message  " + errMsg + "  " + errCode);
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adId) {
        if (!isCache) {
            homeGetAdListener.onGDTNativeAds(list, adId);
        }
    }

    @Override
    public void gdtAdsClose() {
        // The null check covers a close event that arrives before getAds has stored a listener.
        if(homeGetAdListener!=null){
            homeGetAdListener.AdsClose();
        }
    }

}
