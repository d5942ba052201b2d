/*
 * Loads GDT interstitial and full-screen ads for one slot and walks a priority list of fallback
 * entries when the slot fails. GDTInterstitialLoadAd stores the cache flag and list. getIAD then
 * destroys any previous ad, logs a per-type request event, and builds a UnifiedInterstitialAD
 * whose listener reports results to a ReleaseSpaceListener. On no fill, or when no app id is set,
 * the head of the list is removed and handed to LoadErrListener.showErrOther so another source can
 * be tried. With the list empty, the error goes to the ReleaseSpaceListener instead. The type
 * string picks the load call and which UMeng events fire.
 */
package com.jq.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class GDTInterstitialAdManger implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = GDTInterstitialAdManger.class.getSimpleName();

    private static GDTInterstitialAdManger mInstance;
    private UnifiedInterstitialAD iad; // 广点通全屏广告
    /**
     * Cache flag returned with a received ad; set by each load call and read later by the SDK
     * listener.
     */
    private boolean isCache;
    /**
     * The caller's own list, held by reference; each fallback step removes an entry from it, so
     * the caller sees it shrink.
     */
    private List<AdItemEntity> mList;
    /**
     * Returns a new manager on every call, so iad, isCache and mList are not shared between
     * managers obtained from separate calls.
     */
    public static synchronized GDTInterstitialAdManger getInstance(){
        return new GDTInterstitialAdManger() ;
    }

    /**
     * 广点通 全屏广告
     * @param activity
     * @param adid
     * @param isCache
     */
    public void GDTInterstitialLoadAd(final Activity activity, final String adid, boolean isCache, final List<AdItemEntity> list, final ReleaseSpaceListener fullScreenListener, final String type, final LoadErrListener loadErrListener){
        // fullScreenListener must be non-null, since the cached, closed and error paths call it
        // without a check. loadErrListener must be non-null whenever list can be non-empty.
        this.isCache =isCache;
        this.mList=list;
        Log.i("GDT",type+adid);
        // Type "9" requests a full-screen video ad with loadFullScreenAD; every other type
        // requests a plain interstitial with loadAD.
        if (type.equals("9")){
            iad =getIAD(activity, adid,fullScreenListener,type,loadErrListener);
            if (iad != null) {
                setVideoOption(iad);
                iad.loadFullScreenAD();
            }
        }else if (getIAD(activity, adid,fullScreenListener,type,loadErrListener) != null) {
            iad.loadAD();
        }
        // With no GDT app id there is no ad: the next entry is tried, as onNoAD does.
        if (iad == null) {
            // Example: list [A, B] gives showErrOther(A, [B]). If that source also fails here with
            // [B], the next step gives showErrOther(B, []). A third failure with [] reports the
            // error to fullScreenListener.
            if (Util.listNotEmpty(mList)) {
                AdItemEntity adItemEntity = mList.get(0);
                mList.remove(0);
                loadErrListener.showErrOther(adItemEntity, mList);
            } else {
                fullScreenListener.onGetFullScreenAdsError("广点通 appid 为空", -1);
            }
        }
    }
    /**
     * 全屏广告 视频预配置
     */
    private void setVideoOption(UnifiedInterstitialAD iad){
        // Only type 9 calls this, after getIAD has already set a muted option, so this unmuted
        // option is the one applied last for full-screen video.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        iad.setVideoOption(videoOption);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * 加载广点通广告
     * @param activity
     * @param adid
     */
    private UnifiedInterstitialAD getIAD(final Activity activity, final String adid, final ReleaseSpaceListener fullScreenListener, final String type, final LoadErrListener loadErrListener){
        // The previous ad is closed and destroyed first, so the null check below always builds a
        // new object. The returned value is null only when no app id is set.
        if(iad != null){
            iad.close();
            iad.destroy();
            iad=null;
        }

        // Logs one UMeng request event for types 4, 19, 30, 31 and 9; other types log none.
        if (type.equals("4")){//广点通搜索结果全屏 广告统计
            //搜索结果全屏
            UMengUitl.onClickEvent("ad_22");
        }else if (type.equals("19")){//广点通 搜索广告
            //搜索结果全屏
            UMengUitl.onClickEvent("ad_64");
        }else if (type.equals("30")){//广点通 搜索广告
            //搜索结果全屏
            UMengUitl.onClickEvent("ad_75");
        }else if (type.equals("31")){//广点通 搜索广告
            //搜索结果全屏
            UMengUitl.onClickEvent("ad_81");
        }else if ("9".equals(type)){
            UMengUitl.onClickEvent("ad_71");
        }

        if(iad == null){

            String id = GDTADiDConstants.getGdtAppid(activity);
            if(!TextUtils.isEmpty(id)){
                iad = new UnifiedInterstitialAD(activity,id,adid, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // Hands over iad together with the isCache value stored by the most recent
                        // load call on this instance.
                        if (fullScreenListener != null)
                            fullScreenListener.getInterstitialAds(iad,isCache,adid);
                    }

                    @Override
                    public void onVideoCached() {
                        fullScreenListener.onGDTFullScreenCached();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.i("GDT", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",error.getErrorCode(), error.getErrorMsg()));
                        // Reports the slot type, ad id and SDK error to UMeng before any fallback
                        // runs.
                        MobclickAgent.reportError(activity,type+" adid:"+adid+" 广点通 请求错误：" + error.getErrorMsg()+" code:"+error.getErrorCode());
                        // Fallback chain. When Util.listNotEmpty(mList) is true, the head entry is
                        // removed from the caller's own list and handed with the remainder to
                        // showErrOther, so each failure consumes one entry. Otherwise the error
                        // goes to fullScreenListener.
                        if ("4".equals(type)) {//广点通 搜索结果全屏失败  自渲染
                            // Type 4 logs its failure event ad_23 whether or not a fallback entry
                            // exists. Types 19, 30 and 31 log theirs only when falling back. Type
                            // 9 and all other types log none.
                            if (Util.listNotEmpty(mList)) {
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity, mList);
                            } else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                            //广点通搜索结果全屏 失败
                            if (type.equals("4")){
                                UMengUitl.onClickEvent("ad_23");
                            }
                        } else if ("19".equals(type)) {
                            if (Util.listNotEmpty(mList)){
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity,mList);
                                UMengUitl.onClickEvent("ad_65");
                            }else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                        } else if ("9".equals(type)) {
                            if (Util.listNotEmpty(mList)) {
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity, mList);
                            } else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                        } else if ("30".equals(type)) {
                            if (Util.listNotEmpty(mList)) {
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity, mList);
                                UMengUitl.onClickEvent("ad_76");
                            } else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                        }  else if ("31".equals(type)) {
                            if (Util.listNotEmpty(mList)) {
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity, mList);
                                UMengUitl.onClickEvent("ad_82");
                            } else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                        }else {
                            if (Util.listNotEmpty(mList)){
                                AdItemEntity adItemEntity = mList.get(0);
                                mList.remove(0);
                                loadErrListener.showErrOther(adItemEntity,mList);
                            }else {
                                fullScreenListener.onGetFullScreenAdsError(error.getErrorMsg(), error.getErrorCode());
                            }
                        }
                    }

                    @Override
                    public void onADOpened() {
                    }

                    // Exposure events are logged only for types 4, 19, 30 and 31; a type 9
                    // full-screen ad logs no exposure here.
                    @Override
                    public void onADExposure() {
                        //广点通全屏 曝光统计
                        if (type.equals("4")){
                            UMengUitl.onClickEvent("ad_24");
                        }else if (type.equals("19")){
                            UMengUitl.onClickEvent("ad_66");
                        }else if (type.equals("30")){
                            UMengUitl.onClickEvent("ad_77");
                        }else if (type.equals("31")){
                            UMengUitl.onClickEvent("ad_83");
                        }
                    }

                    @Override
                    public void onADClicked() {//广点通 全屏点击 不用统计
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        // Assumes a non-null fullScreenListener, as onVideoCached does.
                        fullScreenListener.InterstitialAdsClosed();
                    }
                });
                // Every new ad starts with muted autoplay; for type 9, GDTInterstitialLoadAd later
                // applies the unmuted option through setVideoOption.
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(true)//设置播放器静音模式
                        .build();
                iad.setVideoOption(videoOption);
            }
        }
        return iad;
    }
}
