/*
 * Fetches a native ad through ShowNativeHelp and places it in a list-bottom container. Only type 4
 * results are drawn: the unified ad data is wrapped in a GDTNativeUnifiedHomeView and added to the
 * container. Closing the ad finishes the hosting activity.
 */
package com.hs.tools.AD;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jq.ads.adshelp.ShowNativeHelp;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tools.lock.view.GDTNativeUnifiedHomeView;

public class WifiListAdHelper {

    private static WifiListAdHelper mInstance;
    /**
     * Holds the latest type 4 ad data; the singleton keeps it across calls, and each new result
     * replaces it.
     */
    private NativeUnifiedADData unifiedADData;
    public TextView name;

    public TextView desc;

    public Button download;

    public ImageView poster;

    public ImageView logo;

    public ImageView iv_close;


    public static synchronized WifiListAdHelper getInstance() {
        if (mInstance==null){
            mInstance=new WifiListAdHelper();
        }
        return mInstance;
    }

    private AQuery mAQuery;
    /**
     * 列表：列表底部
     * @param fl_ad
     * @param main_activity
     * @param adInfoType
     */
    public void showNativeAds(final ViewGroup fl_ad, final Activity main_activity, String adInfoType) {
        mAQuery=new AQuery(main_activity);
        ShowNativeHelp.getInstance().showNativeAd(main_activity, new NativeAdListener() {
            @Override
            public void onNativeAds(NativeAdsEntity nativeAdsEntity) {
                int type = nativeAdsEntity.getType();
                // Types 1, 2 and 3 are accepted but produce no view, so the container is left as
                // it was.
                if (type== 1){

                }else if (type==3){

                }else if (type==2){

                }else if (type==4){
                    unifiedADData = nativeAdsEntity.getNativeUnifiedADData();
                    if (unifiedADData!=null){
                        // The container is made visible and emptied before the new view is added,
                        // so repeated loads never stack several ad views.
                        if (fl_ad.getVisibility()!= View.VISIBLE)
                            fl_ad.setVisibility(View.VISIBLE);
                        if (fl_ad.getChildCount()>0){
                            fl_ad.removeAllViews();
                        }
                        GDTNativeUnifiedHomeView gdtNativeUnifiedHomeView = new GDTNativeUnifiedHomeView(main_activity);
                        gdtNativeUnifiedHomeView.initAd(unifiedADData,"wifi");
                        fl_ad.addView(gdtNativeUnifiedHomeView);
                    }

                }
            }

            @Override
            public void Err(String err) {
                // Errors are only logged; the container is neither hidden nor changed.
                Log.e(getClass().getSimpleName(),String.valueOf(err));

            }

            @Override
            public void AdsClose() {
                main_activity.finish();
            }
        },1,"39");
    }


}
