/*
 * Shows a splash ad for config type "1" through one shared instance that remembers the container,
 * views, countdown and listener from the last splashAdsShow call. getSpashAd picks the manager by
 * platform and passes the remaining entries along. splashErrOtherShow reuses the stored views to
 * try the next entry, so it depends on splashAdsShow having run first. When no entry is
 * configured, the app either goes to the main activity or, under the showNoCsj and app-flag
 * conditions, loads a built-in CSJ entry.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jq.ads.csj.CSJSplashAdvManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTSplashAdvManger;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.Util;

import java.util.List;

public  class ShowSplashHelp {
    private static ShowSplashHelp mSplashHelp;
    private Activity mActivity;
    private Context mContext;
    private FrameLayout fLayout;
    private View spHolder;
    private TextView textView;
    private int downTime;
    private SplashAdsListener adsListener;
    private List<AdItemEntity> list;
    /**
     * Creates the instance lazily; synchronized so that concurrent first calls share one object.
     * Each splashAdsShow call overwrites the stored state.
     */
    public static synchronized ShowSplashHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowSplashHelp();
        }
        return mSplashHelp;
    }


    public void splashAdsShow(Context mContext, Activity mActivity, FrameLayout fLayout, View spHolder, int downTime, TextView textView, SplashAdsListener adsListener,boolean showNoCsj) {
        this.mContext = mContext;
        this.fLayout = fLayout;
        this.mActivity = mActivity;
        this.spHolder = spHolder;
        this.textView = textView;
        this.downTime = downTime;
        this.adsListener = adsListener;
        list = AdsDBHelper.getFileListByType(mContext, "1");
        if (Util.listNotEmpty(list)) {
            AdItemEntity adItemEntity = list.get(0);
            list.remove(0);
            getSpashAd(adItemEntity.getPlatform(), this.fLayout, mActivity, spHolder, downTime, textView, adItemEntity.getId(), list);
        }else{
            // The built-in entry is used only when showNoCsj is true and InitSp's APP value is
            // "1"; every other case goes straight to goToMainActivity. The list passed on is the
            // empty or null one just read, so no fallback follows.
            if (showNoCsj){
                AdItemEntity adItemEntity=new AdItemEntity();
                adItemEntity.setAd_switch("1");
                adItemEntity.setPlatform("1");
                adItemEntity.setType("1");
                adItemEntity.setPriority("1");
                if (InitSp.getInstance(mContext).getString(InitSp.APP, "").equals("1")) {
                    adItemEntity.setId("887465872");
                    getSpashAd(adItemEntity.getPlatform(), this.fLayout, mActivity, spHolder, downTime, textView, adItemEntity.getId(), list);

                }else{
                    adsListener.goToMainActivity();
                }
            }else{
                adsListener.goToMainActivity();
            }

        }
    }

    /**
     * An empty remaining list is passed on as null.
     */
    public void splashErrOtherShow(AdItemEntity adItemEntity, List<AdItemEntity> mlist) {
        if (mlist != null && mlist.size() > 0) {
            getSpashAd(adItemEntity.getPlatform(), fLayout, mActivity, spHolder, downTime, textView, adItemEntity.getId(), mlist);
        } else {
            getSpashAd(adItemEntity.getPlatform(), fLayout, mActivity, spHolder, downTime, textView, adItemEntity.getId(),null);
        }
    }

    private void getSpashAd(String platForm, FrameLayout adspage, Activity mActivity, View spHolder, int downTime, TextView textView, String id, List<AdItemEntity> mlist) {
        // The container is made visible before any load. A platform other than CSJ or "2" is
        // skipped for the next entry, and ends in onSplashLoadErr when none is left.
        fLayout.setVisibility(View.VISIBLE);
        if (Util.getPlatformCsj(platForm)) {
            // The TextView is hidden for CSJ, because only the GDT manager receives it.
            textView.setVisibility(View.GONE);
            new CSJSplashAdvManager(mContext,fLayout, true,downTime, adsListener, mlist,spHolder).loadSplashAd(id);
        } else if (platForm.equals("2")) {
            new GDTSplashAdvManger(mActivity,adspage,spHolder, downTime, textView, adsListener, mlist).loadGDTAd(id);
        } else if (mlist != null && mlist.size() > 0) {
            // remove(0) both takes the next entry and shortens the list, so each retry sees one
            // fewer fallback.
            AdItemEntity adItemEntity = mlist.remove(0);
            getSpashAd(adItemEntity.getPlatform(), adspage, mActivity, spHolder, downTime, textView, adItemEntity.getId(), mlist);
        } else {
            adsListener.onSplashLoadErr(0, "广告配置为空");
        }
    }
}
