/*
 * Decides what happens when the user leaves a tool result screen: show a cached interstitial or
 * full-screen ad, or finish the activity at once. loadAd requests an ad while online and stores
 * the delivered entity in the static backMjAdView. Both showBackAds overloads pass that entity to
 * showSpaceAds. If nothing is cached or the user is in the ad-free VIP state, they finish the
 * activity instead. getFunctionBackAdSwitch is a separate frequency gate read from remote config
 * values and local counters.
 */
package com.hs.tools.AD;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.ToastUitl;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.jq.ads.sp.AdsSpUtil;

public class AdsHelper {
    private static AdsHelper mInstance;
    /**
     * These status values are accepted by the four-argument showBackAds; each one makes a back
     * press show a toast instead of leaving.
     */
    public static final String STATUS_LOADING="loading";
    public static final String STATUS_LOADING_FINISH="loadingFinish";
    public static final String STATUS_PROGRESS_FINISH="progressFinish";
    static String TAG="STTInterstitialFullScreenActivity";
    /**
     * 全屏视频开关
     */
    public static final String S_VIDEO_AD_SWITCH="video_ad_switch";//配置key

    /**
     * Set by the releaseSpaceLoad callback in loadAd and shared by all callers because it is
     * static. It is null until a load succeeds, and while null the back handlers just finish the
     * activity.
     */
    private static SpaceAdsEntity backMjAdView;

    /**
     * Synchronized so that concurrent first calls cannot each create an instance.
     */
    public static synchronized AdsHelper getInstance(){
        if (mInstance==null){
            mInstance=new AdsHelper();
        }
        return mInstance;
    }

    public void fullScreenInfoAds(Activity context, ViewGroup bodyContainer,String funnelPort){
        Log.i("Ads","fromType:"+funnelPort);
        //以下入口不显示广告，其余入口走 CONTENT
        if(!TextUtils.isEmpty(funnelPort)){
            // A null or empty funnelPort skips this whole chain, so like the listed ports it
            // triggers no ad call. Matching is exact and case-sensitive.
            if(funnelPort.equals("phone_info_status_memory_boost")){

            }
            else if(funnelPort.equals("phone_info_status_junk_files")){

            }
            else if(funnelPort.equals("general_result_list_cpu_cooler")){

            }
            else if(funnelPort.equals("main_drawer_junk_files")){

            }
            else if(funnelPort.equals("main_grid_battery_saver")){

            }
            else if(funnelPort.equals("main_grid_memory_boost")){

            }
            else if(funnelPort.equals("CLEAR_FLAG")){

            }
            else if(funnelPort.equals("boost_cooler_finish_page")){

            }
            else if(funnelPort.equals("main_list_similar_photo")){

            }
            else if(funnelPort.equals("KillVirusActivity")){

            }
            else if(funnelPort.equals("battery_saver_activity")){

            }
            else if(funnelPort.equals("boost_finish_page")){

            }
            else if(funnelPort.equals("main_list_speed")){

            }
            else if(funnelPort.equals("notification_activity")){

            }
            else if(funnelPort.equals("ongoing_speed")){

            }
            else {
                showAds(context,bodyContainer,"CONTENT");
            }

        }

    }

    private void showAds(Activity context,ViewGroup bodyContainer,String type) {
        "CONTENT".equals(type);
    }

    /**
     * 返回广告
     * @param context
     * @param bodyContainer
     */
    public static void showBackAds(Activity context, ViewGroup bodyContainer){
        // The ad is skipped when loadAd has delivered nothing yet and also in VIP state; in both
        // cases the activity closes right away instead of after the ad.
        if (backMjAdView!=null&&!AppConfigUtil.isInAdVipState()){
            showSpaceAds(context,backMjAdView);
        }else {
            context.finish();
        }
        AnalyticsUtils.log2("WiFiKey_tools_result_back");
    }


    /**
     * 请求返回插屏广告
     * @param context
     */
    public static void loadAd(Activity context){
        // When offline nothing is requested, and any ad cached earlier stays in backMjAdView.
        if (!NetworkUtils.isConnected()){
            return;
        }

        // The listener finishes the activity when the interstitial closes and also when loading
        // fails, so a load error closes the screen that asked for the ad.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(context, context, new SpaceAdsListener() {
            @Override
            public void InterstitialAdsClosed() {
                context.finish();
            }

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }

            @Override
            public void Err(String Err) {
                context.finish();
            }

            @Override
            public void releaseSpaceLoad(SpaceAdsEntity spaceAdsEntity) {
                // This only stores the entity and leaves showing it to showBackAds, so loadAd must
                // run before the user presses back for an ad to appear.
                backMjAdView =spaceAdsEntity;
            }
        });
    }


    public static boolean getFunctionBackAdSwitch(Context context) {
        // main_func_n_t is shifted back by main_ad_interval minutes (default 3, so 180000 ms). If
        // the result is not today, the counter main_func_i_n is reset to 0.
        boolean today = DateUtils.isToday(AdsSpUtil.getInstance(context).getLong("main_func_n_t", 0) -(SPUtils.getInstance().getInt("main_ad_interval", 3) * 60 * 1000L));
        if (!today){
            AdsSpUtil.getInstance(context).setInt("main_func_i_n",0);
        }
        // Returns true only when main_ad_switch is 1, the stored time has passed, and the counter
        // is below main_ad_num. Example with defaults and nothing stored: isToday(0 - 180000) is
        // false, so the counter resets to 0; now - 0 is positive and 0 < 3, so the result is true.
        // With the counter at 3 the result is false. This method never increments the counter.
        return 1 == SPUtils.getInstance().getInt("main_ad_switch", 1)
                && System.currentTimeMillis() - AdsSpUtil.getInstance(context).getLong("main_func_n_t", 0) > 0
                && AdsSpUtil.getInstance(context).getInt("main_func_i_n", 0) < SPUtils.getInstance().getInt("main_ad_num", 3);
    }


    /**
     * 显示功能扫描返回广告
     * @param context
     * @param bodyContainer
     */
    public static void showBackAds(Activity context, ViewGroup bodyContainer, String status, String scanString){
        if (!TextUtils.isEmpty(status)){
            // Each of the three progress statuses only shows scanString as a toast and leaves the
            // activity open.
            if (STATUS_LOADING.equals(status)){
                ToastUitl.showShort(scanString);
            }else if (STATUS_LOADING_FINISH.equals(status)){
                ToastUitl.showShort(scanString);
            }else if (STATUS_PROGRESS_FINISH.equals(status)){
                ToastUitl.showShort(scanString);
            }else {
                // Any other non-empty status, like a null or empty one, follows the same
                // ad-or-finish rule as the two-argument overload.
                if (backMjAdView!=null&&!AppConfigUtil.isInAdVipState()){
                    showSpaceAds(context,backMjAdView);
                }else {
                    context.finish();
                }
            }
        }else {
            if (backMjAdView!=null&&!AppConfigUtil.isInAdVipState()){
                showSpaceAds(context,backMjAdView);
            }else {
                context.finish();
            }
        }

        AnalyticsUtils.log2("WiFiKey_tools_result_back");
    }




    public static void showSpaceAds(Activity context,SpaceAdsEntity spaceAdsEntity){
        // The ad type decides which SDK object is read from the entity. A type matching none of
        // the four constants shows nothing and leaves the activity open.
        String adType=spaceAdsEntity.getAdType();
        if (ReleaseSpaceAdHelp.PLATFROM_CSJ_VD.equals(adType)){
            TTFullScreenVideoAd mTTFullVideoAd = spaceAdsEntity.getFullVideoAd();
            // The listener is attached before the video is shown, so its onAdClose can finish the
            // activity when the video closes.
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    context.finish();
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onSkippedVideo() {

                }
            });

            mTTFullVideoAd.showFullScreenVideoAd(context);

        }
        else if (ReleaseSpaceAdHelp.PLATFROM_CSJ_IN.equals(adType)){
            TTNativeExpressAd ttNativeExpressAd = spaceAdsEntity.getTtNativeExpressAd();
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    context.finish();
                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ttNativeExpressAd.showInteractionExpressAd(context);
                }
            });
            // Native express interstitials are rendered first and shown only from onRenderSuccess.
            // If rendering fails, nothing is shown and the activity stays open.
            ttNativeExpressAd.render();

        }else if (ReleaseSpaceAdHelp.PLATFROM_GDT.equals(adType)){
            // No listener is attached for either GDT type, so this method itself never finishes
            // the activity for them.
            spaceAdsEntity.getInterstitialAD().showFullScreenAD(context);
        }
        else if (ReleaseSpaceAdHelp.PLATFROM_GDT_IN.equals(adType)){
            spaceAdsEntity.getInterstitialAD().show(context);
        }
    }


    public void preLoad(Context context){
        String[] spaceIds=new String[]{
                "YOUR_AD_SPACE_ID_1",
                "YOUR_AD_SPACE_ID_2"
        };
    }
}
