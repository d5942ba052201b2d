/*
 * Shows one native feed ad in a given container through ShowNativeHelp, choosing how to attach it
 * from the type number on the loaded entity. Types 1 and 3 carry a TTNativeExpressAd, which is
 * rendered and added to the container when rendering succeeds. Type 2 carries a
 * NativeExpressADView, which is added first and then rendered. Type 4 carries NativeUnifiedADData,
 * wrapped in a GDTNativeUnifiedHomeView. A single shared instance keeps the latest ad objects in
 * fields, so each call overwrites the previous ones. Closing the ad finishes the activity that was
 * passed in.
 */
package com.tools.lock.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.adshelp.ShowNativeHelp;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.library.common.TrackingUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tools.lock.LockScreenSDK;
import com.tools.lock.view.GDTNativeUnifiedHomeView;

public class AdsShowHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AdsShowHelper mInstance;
    private NativeExpressADView nativeExpressADView;
    private TTNativeExpressAd ttNativeExpressAd;
    private NativeUnifiedADData unifiedADData;

    public TextView desc,name;
    public Button download;
    public ImageView poster,logo,iv_close;
    private FrameLayout frameLayout;
    private AQuery mAQuery;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AdsShowHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdsShowHelper();
        }
        return mInstance;
    }

    public void showNativeAds(final ViewGroup frameLayout, final Activity activity, final String adId, final String type){
        // event_2 is logged only while LockScreenSDK.isOpenLock is false.
        if(!LockScreenSDK.isOpenLock){
            TrackingUtils.getInstance().setEvent("event_2");
        }

        final ShowNativeHelp showNativeHelp = ShowNativeHelp.getInstance();

        // The trailing arguments 1 and "39" are passed to showNativeAd unchanged.
        showNativeHelp.showNativeAd(activity, new NativeAdListener() {
            @Override
            public void Err(String errMsg) {
                // String.valueOf makes a null message log as "null" rather than throw.
                Log.e(getClass().getSimpleName(), String.valueOf(errMsg));
            }

            @Override
            public void AdsClose() {
                // A close finishes the whole caller activity, not just the container.
                activity.finish();
            }

            @Override
            public void onNativeAds(NativeAdsEntity nativeAdsEntity) {
                int ecpmType = nativeAdsEntity.getType();
                // On this path the ad view is not added here; bindAdListener adds it once render
                // succeeds, and a null ad is skipped.
                if ((ecpmType == 1) || (ecpmType == 3)) {
                    ttNativeExpressAd = nativeAdsEntity.getTtNativeExpressAd();

                    if (ttNativeExpressAd != null) {
                        bindAdListener(showNativeHelp,ttNativeExpressAd,frameLayout);
                        ttNativeExpressAd.render();
                    }

                } else if (ecpmType == 2) {

                    nativeExpressADView = nativeAdsEntity.getNativeExpressADView();
                    if (nativeExpressADView != null) {
                        // Makes the container visible and empties it, so it holds only this ad.
                        if(frameLayout.getVisibility()!= View.VISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (frameLayout.getChildCount() > 0) {
                            frameLayout.removeAllViews();
                        }

                        frameLayout.addView(nativeExpressADView);
                        // Unlike the type 1/3 path, this view is attached before it renders.
                        nativeExpressADView.render();
                    }
                }else if (ecpmType == 4){
                    unifiedADData = nativeAdsEntity.getNativeUnifiedADData();

                    if (unifiedADData != null) {
                        if(frameLayout.getVisibility()!= View.VISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (frameLayout.getChildCount() > 0) {
                            frameLayout.removeAllViews();
                        }
                        // A new wrapper view is built for each ad and tagged "wifi" through
                        // initAd.
                        GDTNativeUnifiedHomeView gdtNativeUnifiedView = new GDTNativeUnifiedHomeView(activity);
                        gdtNativeUnifiedView.initAd(unifiedADData,"wifi");
                        frameLayout.addView(gdtNativeUnifiedView);
                    }
                }
            }
        },1,"39");
    }


    /**
     * Attaches the render listener through the helper, and adds a download listener only for ads
     * that download an app.
     */
    private void bindAdListener(ShowNativeHelp showNativeHelp, TTNativeExpressAd ttNativeExpressAd, final ViewGroup container) {
        showNativeHelp.bindAdListener(ttNativeExpressAd, new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // removeAllViews runs unconditionally, so a later successful render replaces any
                // earlier ad in the container.
                if(container.getVisibility()!= View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                container.removeAllViews();
                container.addView(view);
            }
        });

        // Ads of any other interaction type return here without a download listener.
        if (ttNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Every download callback is empty, so download progress is not shown anywhere.
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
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
}
