/*
 * Fetches and shows a GDT splash ad inside a given container, using a caller-supplied skip view
 * whose text counts down. On API 23 and above, loadGDTAd first only checks READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE. If either permission is missing, or the ad later fails in onNoAD, the
 * head of the fallback list is handed to ShowSplashHelp for the next source, and only an empty
 * list reaches the SplashAdsListener. Dismissal, presentation and ticks are mapped onto the
 * listener and the views, and analytics events mark request, failure and exposure.
 */
package com.jq.ads.gdt;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jq.ads.adshelp.ShowSplashHelp;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.jq.ads.utils.UMengUitl;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通.
 */

public class GDTSplashAdvManger implements SplashADListener {
    private Activity mSplashActivity;
    private FrameLayout mSplashContainer;
    /**
     * Placeholder view, hidden once the ad is presented.
     */
    private View mSplashHolder;
    private TextView mSkipView;
    private SplashAD splashAD;
    private long fetchSplashADTime = 0;
    /**
     * The constructor replaces this default. The value is the fetch timeout on the pre-23 path and
     * the budget used in the delay calculation in onNoAD.
     */
    private int mCountDownTime = 2000;
    /**
     * Filled with the remaining whole seconds in onADTick.
     */
    private final static String SKIP_TEXT = "点击跳过 %d";
    private static final String TAG = "GDTSplashAdvManger";
    private SplashAdsListener splashAdsListener;
    private List<AdItemEntity> mList;

    public GDTSplashAdvManger(Activity splashActivity, FrameLayout splashContainer, View splashHolder, int countDownTime, TextView mSkipView, SplashAdsListener splashAdsListener, List<AdItemEntity> mList) {
        this.mSplashActivity = splashActivity;
        this.mSplashContainer = splashContainer;
        this.mSplashHolder = splashHolder;
        this.mCountDownTime = countDownTime;
        this.mSkipView = mSkipView;
        this.splashAdsListener = splashAdsListener;
        this.mList = mList;
        Log.i(TAG, "GDTSplashAdvManger:初始化完成");
    }

    public void loadGDTAd(String codeId) {
        // Below API 23 the fetch starts directly; an empty app id ends the call without notifying
        // any listener.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission(codeId);
        } else {
            String gdtAppid = GDTADiDConstants.getGdtAppid(mSplashActivity.getApplicationContext());
            if (TextUtils.isEmpty(gdtAppid)) {
                return;
            }
            fetchSplashAD(mSplashActivity, mSplashContainer, mSkipView, gdtAppid, codeId, this, mCountDownTime);

        }

    }

    private void checkAndRequestPermission(String codeId) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(mSplashActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(mSplashActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 权限齐全时拉取广告，否则尝试下一个广告源
        if (lackedPermission.size() == 0) {
            // Passes 0 as fetchDelay, whereas the pre-23 path passes mCountDownTime.
            fetchSplashAD(mSplashActivity, mSplashContainer, mSkipView, GDTADiDConstants.getGdtAppid(mSplashActivity.getApplicationContext()), codeId, this, 0);

        } else {
            // A missing permission skips this source: the next entry is removed from mList and
            // shown through ShowSplashHelp, and when no entries are left goToMainActivity is
            // called.
            if (mList != null && mList.size() > 0) {
                AdItemEntity adItemEntity = mList.get(0);
                mList.remove(0);
                ShowSplashHelp.getInstance().splashErrOtherShow(adItemEntity, mList);
            } else {
                splashAdsListener.goToMainActivity();
            }
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The start time is recorded so onNoAD can measure how long the request took.
        fetchSplashADTime = System.currentTimeMillis();
        // The skip view is made visible before it is handed to SplashAD as the skip control.
        skipContainer.setVisibility(View.VISIBLE);
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
        UMengUitl.onClickEvent("ad_4");

    }

    public boolean canJump = false;

    @Override
    public void onADDismissed() {
        // Dismissal is reported through onGDTClick rather than goToMainActivity.
        splashAdsListener.onGDTClick();
    }

    @Override
    public void onNoAD(AdError error) {
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example with mCountDownTime of 2000: after 500 ms this gives 1500, and after 2500 ms it
        // gives 0. The value appears only in the log.
        long shouldDelayMills = alreadyDelayMills > mCountDownTime ? 0 : mCountDownTime - alreadyDelayMills;//根据设置的超时时间计算出还需要延时多久
        Log.i(TAG, "onNoAD:" + error + " ----- " + shouldDelayMills);
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        if (mSplashActivity != null) {
            MobclickAgent.reportError(mSplashActivity.getApplication(),
                    " 广点通 开屏页面请求错误：" + error.getErrorMsg() + " code:" + error.getErrorCode());
        }

        // Same fallback as the permission path, except that an empty list reports onSplashLoadErr
        // with code 0 instead of going to the main activity.
        if (mList != null && mList.size() > 0) {
            AdItemEntity adItemEntity = mList.get(0);
            mList.remove(0);
            ShowSplashHelp.getInstance().splashErrOtherShow(adItemEntity, mList);
        } else {
            if (splashAdsListener != null) {
                splashAdsListener.onSplashLoadErr(0, error.getErrorMsg());
            }
        }
        UMengUitl.onClickEvent("ad_5");
    }

    @Override
    public void onADPresent() {
        // INVISIBLE hides the holder but keeps its layout space.
        mSplashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，更新跳过按钮上的剩余秒数。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Math.round works on seconds, so 2,400 ms shows 2 and 2,500 ms shows 3.
        mSkipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        UMengUitl.onClickEvent("ad_6");
    }

    @Override
    public void onADLoaded(long l) {

    }

    /**
     * The first call only sets canJump; the second call reaches goToMainActivity.
     */
    private void next() {
        if (canJump) {
            splashAdsListener.goToMainActivity();
        } else {
            canJump = true;
        }
    }
}
