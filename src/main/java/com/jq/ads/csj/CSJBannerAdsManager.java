/*
 * Loads CSJ banner express ads and hands the result to caller listeners. init builds a new manager
 * and sets the shared static TTAdNative from TTAdManagerHolder, so loadBannerAd must follow init.
 * loadBannerAd records a request event chosen by type, builds an AdSlot for one ad and passes it
 * to the SDK. Success goes to BannerCacheListener.cacheList. A failure either moves to the next
 * AdItemEntity in dataList through LoadErrListener or, once the list is empty, reports
 * BannerCacheListener.loadErr.
 */
package com.jq.ads.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.BannerCacheListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJBannerAdsManager {
  private static final String TAG = "CSJBannerAdsManager";
    /**
     * Static, so each init call replaces the loader used by every instance.
     */
    private static TTAdNative mTTAdNative;
     Context context;
    private static CSJBannerAdsManager instance = null;


    public static CSJBannerAdsManager init(Context context) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        CSJBannerAdsManager manager = new CSJBannerAdsManager();
        manager.context = context;

        return manager;
    }

    /**
     *
     * @param adId  广告位id
     * @param cache 是否缓存
     * @param bannerCacheListener 缓存接口
     */
    public void loadBannerAd(final String adId,final int carryLocationMsg,int expressWidth,
                             final BannerCacheListener bannerCacheListener,final boolean cache,
                             final int widthNum ,final List<AdItemEntity> dataList, final float expressWidthSize, final float expressHeightSize, final LoadErrListener loadErrListener, final String type){
        // Type "3" logs ad_13 and types "11"/"8" log ad_31 as the request event, and the success
        // handler uses ad_14 and ad_32 for the same types. Other types log nothing. type must be
        // non-null because equals is called on it.
        if(type.equals("3")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_13);
        }else if(type.equals("11")||type.equals("8")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_31);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)


                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidthSize, expressHeightSize)
                .setImageAcceptedSize(640,320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context,"type "+type+" adId:"+adId+" 穿山甲 banner 广告请求错误："+message+" code:"+code);
                // Fallback: the head of dataList is removed and passed with the shortened list, so
                // the caller's list shrinks by one per failure. For example, [A, B] gives
                // showErrOther(A, [B]), a second failure gives (B, []), and a third reaches
                // loadErr.
                if (Util.listNotEmpty(dataList)) {
                    AdItemEntity item = dataList.get(0);
                    dataList.remove(0);

                    if (carryLocationMsg == 888)
                        loadErrListener.showErrOther(item,dataList);
                    else
                        loadErrListener.showErrOther(item,dataList);

                } else {
                    if(bannerCacheListener!=null){
                        bannerCacheListener.loadErr(message,code);
                    }
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is only reported to Umeng, and neither cacheList nor
                // loadErr is called, so the caller gets no callback.
                if(list==null||list.size()==0){
                    MobclickAgent.reportError(context,type+" banner穿山甲请求错误成功，数据为空");
                }else{
                    if(type.equals("3")){
                        UMengUitl.onClickEvent(CSJUmengPoint.ad_14);
                    }else if(type.equals("11")||type.equals("8")){
                        UMengUitl.onClickEvent(CSJUmengPoint.ad_32);
                    }
                    if(bannerCacheListener!=null){
                        bannerCacheListener.cacheList(list,cache,adId);
                    }
                }
            }
        });
    }
}
