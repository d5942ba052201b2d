/*
 * Loads CSJ feed ads for one placement and routes the outcome to a FeedAdsListener given at
 * construction. The constructor creates a TTAdNative from TTAdManagerHolder. loadTTFeed builds an
 * AdSlot with the requested image size and count and hands non-empty lists to getFeedAds. On
 * failure, types "5" and "6" report the error at once, while other types try the next AdItemEntity
 * from dataList before giving up.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJFeedAdManager {

    Context context;

    private TTAdNative mTTAdNative;
    private FeedAdsListener feedAdsListener;


    public CSJFeedAdManager(Context context, FeedAdsListener feedAdsListener) {
        this.context = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.feedAdsListener=feedAdsListener;

    }

    public void loadTTFeed(final String adid, int adCount,int imgWidth,
                           int imgHeight, final boolean isCache, final List<AdItemEntity> dataList, final String type, final LoadErrListener loadErrListener) {



        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)

                .setImageAcceptedSize(imgWidth,imgHeight)
                .setAdCount(adCount)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context,type+" adid:"+adid+"穿山甲 请求错误："+message+" code:"+code);
                Log.i("TTFeedAds",message+code);
                Log.i("TTFeedAds",type);
                // Types "5" and "6" never fall back, even when dataList still has entries.
                if("6".equals(type)||"5".equals(type)){
                    if(feedAdsListener!=null){
                        feedAdsListener.onGetFeedAdsError(message,code);
                    }
                }else{
                    // The head of dataList is removed before the listener runs, so the caller's
                    // list loses one entry per failure.
                    if (Util.listNotEmpty(dataList)) {
                        AdItemEntity item = dataList.get(0);
                        dataList.remove(0);

                        // Only types "2", "3" and "17" reach showErrOther. For any other type, or
                        // a null loadErrListener, the entry is dropped and no callback runs.
                        if(loadErrListener!=null){
                            if("2".equals(type)){
                                loadErrListener.showErrOther(item,dataList);
                            }else if("3".equals(type)){
                                loadErrListener.showErrOther(item,dataList);
                            }else if("17".equals(type)){
                                loadErrListener.showErrOther(item,dataList);
                            }

                        }

                    }else {
                        Log.i("TTFeedAds","onGetFeedAdsError");
                        if(feedAdsListener!=null){
                            feedAdsListener.onGetFeedAdsError(message,code);
                        }
                    }
                }

            }


            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // feedAdsListener is used here without a null check, and an empty or null list is
                // reported as error code 0.
                if(Util.listNotEmpty(list)){
                    feedAdsListener.getFeedAds(list,isCache,adid);

                }else{
                    feedAdsListener.onGetFeedAdsError("adList null",0);
                }
            }
        });

    }

}
