/*
 * Requests GDT native express feed ads and hands the loaded views to a FeedAdsListener, falling
 * back through a priority list when nothing is returned. showAds stores the context, list, cache
 * flag and type on the instance. refreshAd then builds a NativeExpressAD whose listener reads
 * those fields when callbacks arrive. Exposures and clicks are reported to the server through
 * HttpRequest. Types 8 and 11 also log UMeng request, failure and exposure events.
 */
package com.jq.ads.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 广点通原生Express
 */
public class GDTNativeExpress {

    private static GDTNativeExpress mInstance;
    private Context mContext;

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * The caller's list, held by reference; onNoAD removes its head entry.
     */
    private List<AdItemEntity> mlist;
    /**
     * Must be non-null, as refreshAd and the callbacks call type.equals on it.
     */
    private String type;
    private boolean cache;



    /**
     * Creates a fresh instance per call, so the fields set by showAds belong to that one request.
     */
    public static synchronized GDTNativeExpress getInstance(){
        return new GDTNativeExpress();
    }

    /**
     * 广点通原生Express的获取
     * @param mContext  上下文
     * @param adid  广点通广告代码位
     * @param defaultListener  加载广点通优先级  或者 穿山甲加载优先级
     * @param cache  是否预缓存
     * @param mList  广告配置的权限优先级
     * @param num  需要加载的num
     * @param type  广告类型
     * @param loadErrListener  广告加载错误的 回调
     *
     */
    public void showAds(Context mContext, String adid, FeedAdsListener defaultListener, boolean cache, List<AdItemEntity> mList, int num, String type, LoadErrListener loadErrListener) {
        Log.i("InfoStreamView", "showAds:----Start-----   ");
        // These fields must be set before refreshAd runs, since the SDK callbacks read mlist,
        // cache and type from this instance rather than from parameters.
        this.mContext =mContext;
        this.mlist=mList;
        this.cache=cache;
        this.type = type;
        refreshAd(mContext, adid, num, defaultListener,loadErrListener);
    }

    private void refreshAd(final Context context, final String adid, int num, final FeedAdsListener listener, final LoadErrListener loadErrListener) {
        try {
            Log.i("InfoStreamView", "refreshAd:----Start-----   ");
            //资讯流
            if (type.equals("11")||type.equals("8")){
                //广点通 资讯请求
                UMengUitl.onClickEvent("ad_34");
            }

            // With no app id the method returns without calling either listener, so the caller
            // gets neither ads nor an error for this request.
            String id = GDTADiDConstants.getGdtAppid(context);
            if(TextUtils.isEmpty(id))
                return;
            // The callbacks close over adid, listener and loadErrListener; the SDK object is kept
            // in nativeExpressAD.
            nativeExpressAD = new NativeExpressAD(context, getMyADSize(), id,  adid, new NativeExpressAD.NativeExpressADListener() {


                @Override
                public void onNoAD(AdError adError) {
                    MobclickAgent.reportError(context," adid: "+adid+" 广点通 "+" 广告错误：" + adError.getErrorMsg()+"  code :"+adError.getErrorCode());
                    // When Util.listNotEmpty(mlist) is true, the head entry is removed from the
                    // caller's list. Only types 2, 3, 7, 8, 10, 11, 17 and 18 pass it on to
                    // showErrOther. Any other type drops it with no callback.
                    if (Util.listNotEmpty(mlist)) {
                        AdItemEntity adItemEntity = mlist.get(0);
                        mlist.remove(0);
                        if ("2".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("3".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("10".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("17".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("18".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("7".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("8".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }else if ("11".equals(type)){
                            loadErrListener.showErrOther(adItemEntity,mlist);
                        }
                    } else {
                        // The error is passed on with code 0, not the SDK error code.
                        if (listener != null)
                            listener.onGetFeedAdsError(adError.getErrorMsg(), 0);
                    }
                    // The ad_35 failure event is logged for types 8 and 11 whether or not a
                    // fallback entry was passed on.
                    if (type.equals("11")||type.equals("8")){//广点通 资讯 失败
                        UMengUitl.onClickEvent("ad_35");
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // 释放前一个NativeExpressADView的资源
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    // Passes every loaded view, not just the first, along with the cache flag and
                    // ad id.
                    if (listener != null)
                        listener.getGDTNativeAds(list,cache,adid);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    MobclickAgent.reportError(context,"广点通 广告Banner渲染错误：");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    //资讯流 广告统计

                    if (type.equals("11")||type.equals("8")){
                        UMengUitl.onClickEvent("ad_36");
                    }

                    // Reports event "2" on exposure, while onADClicked reports "1"; both are
                    // tagged with the channel and ad id.
                    HttpRequest.getInstance(mContext).requestEvent2Service(InitSp.getInstance(context).getChannal(context),adid,"2");

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    HttpRequest.getInstance(mContext).requestEvent2Service(InitSp.getInstance(context).getChannal(context),adid,"1");
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // listener is not null-checked here, so a request whose ads can be closed
                    // needs a non-null listener.
                    listener.gdtAdsClose();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                }


            });

            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true).build());
            nativeExpressAD.setMaxVideoDuration(0);
            // Asks the SDK for num ads in one request; they arrive together in the list given to
            // onADLoaded.
            nativeExpressAD.loadAD(num);
        }catch (NumberFormatException e){

        }

    }

    /**
     * FULL_WIDTH with AUTO_HEIGHT sizes the ad to the container width and lets its height follow
     * the content.
     */
    private ADSize getMyADSize(){
        return new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
    }
}
