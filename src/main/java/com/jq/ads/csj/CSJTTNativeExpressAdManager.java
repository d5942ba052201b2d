/*
 * Loads CSJ native express ads and reports them to a NativeExpressListener given at construction.
 * loadNativeAd logs a request event chosen by type, builds an AdSlot with both image and express
 * sizes, and passes loaded lists to getNativeExpressAds. A failed request pops the next
 * AdItemEntity from the caller's list into LoadErrListener.showErrOther, or reports
 * onGetNativeExpressAdsError once the list is empty. For type "7" the events go through an
 * UmengPointInterface, so setUmengPointInterface must be called before such a load.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.adshelp.ShowDialogHelp;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJTTNativeExpressAdManager {

    Context context;

    private TTAdNative mTTAdNative;
    private NativeExpressListener nativeExpressListener;
    /**
     * Needed only for type "7", where it is used without a null check in both the request and
     * success paths.
     */
    ShowDialogHelp.UmengPointInterface umengPointInterface;

    public CSJTTNativeExpressAdManager(Context context, NativeExpressListener nativeExpressListener) {
        this.context = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.nativeExpressListener = nativeExpressListener;

    }

    public void setUmengPointInterface(ShowDialogHelp.UmengPointInterface umengPointInterface) {
        this.umengPointInterface = umengPointInterface;
    }

    public void loadNativeAd(final String adid, int adCount,
                             int imgWidth, int imgHeight, final boolean isCache,
                             final String type, final List<AdItemEntity> list,
                             float expressWidthSize,float expressHeightSize,
                             final LoadErrListener loadErrListener) {
         // Request events per type: "2" logs ad_7, "3" ad_13, "10" ad_25, "18" ad_49, "20" ad_55,
         // and "7" calls allRequest(1). Other types log nothing, and type must be non-null.
         if(type.equals("2")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_7);
        }else if(type.equals("3")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_13);
        }else if(type.equals("10")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_25);
        }else if(type.equals("7")){
            umengPointInterface.allRequest(1);
        }else if(type.equals("18")){
            UMengUitl.onClickEvent(CSJUmengPoint.ad_49);
        }else if(type.equals("20")){
             UMengUitl.onClickEvent(CSJUmengPoint.ad_55);
         }

        AdSlot adSlot =  new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setExpressViewAcceptedSize(expressWidthSize,expressHeightSize)
                .setAdCount(adCount)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context,"type "+type+" 广告id :"+adid+"  穿山甲 请求错误："+message+" code:"+code);

                Log.i("TTFeedAds",message+code);
                Log.i("TTFeedAds",type);
                System.err.println("wxxxxx  "+type+"     "+message+code);
                    // Here list is the AdItemEntity list from loadNativeAd. Its head is removed
                    // first, so [A, B] leads to showErrOther(A, [B]). Every type reaches the same
                    // call, and loadErrListener must be non-null while entries remain.
                    if (Util.listNotEmpty(list)) {
                        AdItemEntity item = list.get(0);
                        list.remove(0);

                            if ("7".equals(type)) {
                                loadErrListener.showErrOther(item, list);
                            } else if ("2".equals(type)) {
                                loadErrListener.showErrOther(item, list);
                            } else if ("3".equals(type)) {
                                loadErrListener.showErrOther(item, list);
                            } else if ("10".equals(type)) {
                                loadErrListener.showErrOther(item, list);
                            }else{
                                loadErrListener.showErrOther(item, list);
                            }


                    } else {
                        if(nativeExpressListener!=null){
                            nativeExpressListener.onGetNativeExpressAdsError(message,code);
                        }
                    }

            }


            // The parameter list shadows the AdItemEntity list of loadNativeAd, so inside this
            // method list means the loaded ads.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                System.err.println("wxxxxx  onNativeExpressAdLoad  "+type+"     "+(list == null ? 0 : list.size()));
                // Success events mirror the request events: "2" logs ad_8, "3" ad_14, "10" ad_26,
                // "18" ad_50, "20" ad_56, and "7" calls requestSuccss(1). They fire even when the
                // list is empty.
                if(type.equals("2")){
                    UMengUitl.onClickEvent(CSJUmengPoint.ad_8);
                }else if(type.equals("3")){
                    UMengUitl.onClickEvent(CSJUmengPoint.ad_14);
                }else if(type.equals("10")){
                    UMengUitl.onClickEvent(CSJUmengPoint.ad_26);
                }else if(type.equals("7")){
                    umengPointInterface.requestSuccss(1);
                }else if(type.equals("18")){
                    UMengUitl.onClickEvent(CSJUmengPoint.ad_50);
                }else if(type.equals("20")){
                    UMengUitl.onClickEvent(CSJUmengPoint.ad_56);
                }

                // An empty result is sent as error code 0 with no fallback to the next list entry,
                // and nativeExpressListener has no null check here.
                if(Util.listNotEmpty(list)){
                    nativeExpressListener.getNativeExpressAds(list,isCache,adid);
                }else{
                    nativeExpressListener.onGetNativeExpressAdsError("adList null",0);
                }
            }
        });

    }

}
