/*
 * Loads a GDT rewarded video and shows it as soon as it arrives. showAds stores the request state
 * in fields, and refreshAd builds a RewardVideoAD with this object as its listener. onADLoad then
 * calls show, which plays the ad only if it has not been shown and is not within three minutes of
 * expiry; otherwise it reloads. Playback callbacks are forwarded to the optional
 * RewardVideoADListener, and a failed load either falls back to the next entry of the caller's
 * list or is reported to the RewardVideoListener.
 */
package com.jq.ads.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description:gdt激励视频<br>
 */
public class GDTRewardVideoAD implements RewardVideoADListener {
    private Context mContext;
    private List<AdItemEntity> mlist;
    private boolean cache;
    String adiD;
    private boolean videoCached;
    /**
     * True from onADLoad until onADClose; show does nothing while it is false.
     */
    private boolean adLoaded;
    RewardVideoAD rewardVideoAD;
    RewardVideoListener rewardVideoListener;
    RewardVideoADListener rewardVideoADListener;
    int from;
    LoadErrListener loadErrListener;

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public void setRewardVideoADListener(RewardVideoADListener rewardVideoADListener) {
        this.rewardVideoADListener = rewardVideoADListener;
    }

    private String type;

    /**
     * Creates a new object on every call, so all request state is per instance.
     */
    public static synchronized GDTRewardVideoAD getInstance() {
        return new GDTRewardVideoAD();
    }


    /**
     * Records everything that show and onError need in order to retry or fall back; show later
     * reuses these fields to reload with cache false and count 1.
     */
    public void showAds(Context context, String adiD, LoadErrListener mLoadErrListener,
                        boolean cache, List<AdItemEntity> mlist, int count, String type, int from) {
        mContext = context;
        this.mlist = mlist;
        this.cache = cache;
        this.adiD = adiD;
        this.type = type;
        this.from = from;
        this.loadErrListener = mLoadErrListener;
        refreshAd(context, adiD, count, mLoadErrListener);
    }


    private void refreshAd(final Context context, final String adid, final int count, final LoadErrListener mLoadErrListener) {
        String gdtAppid = GDTADiDConstants.getGdtAppid(context);
        // Without an app id the method returns before any load, so none of this object's callbacks
        // fire.
        if (TextUtils.isEmpty(gdtAppid)) {
            return;
        }
        rewardVideoAD = new RewardVideoAD(context, gdtAppid, adid, this);
        rewardVideoAD.loadAD();
    }


    @Override
    public void onADLoad() {
        adLoaded = true;
        show();
    }

    private void show() {
        if (adLoaded) {
            // 广告展示检查1：广告成功加载，此处也可以使用videoCached来实现视频预加载完成后再展示激励视频广告的逻辑
            if (!rewardVideoAD.hasShown()) {
                // 此判断会因为视频广告加载到达时间而变化，如果广告在有效期内，弹出广告。
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 3 * 60 * 1000) {
                    rewardVideoAD.showAD();
                } else {
                    // The reload builds a fresh RewardVideoAD, which comes back through onADLoad
                    // and show.
                    showAds(mContext, adiD, loadErrListener, false, mlist, 1, type, from);
                }
            } else {
                showAds(mContext, adiD, loadErrListener, false, mlist, 1, type, from);
            }

        }
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
    }

    @Override
    public void onADShow() {
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onADShow();
        }
    }

    @Override
    public void onADExpose() {
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onADExpose();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onReward(map);
        }
    }

    @Override
    public void onADClick() {
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onADClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        // Clearing adLoaded means a later show call does nothing until the next onADLoad.
        cache = false;
        adLoaded = false;
        if (this.rewardVideoADListener != null) {
            rewardVideoADListener.onADClose();
        }
    }


    @Override
    public void onError(AdError adError) {
        final String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        System.err.println(error);
        // Code 102006 stores the current wall-clock time under the preference key that isTimeOut
        // reads back.
        if (adError.getErrorCode() == 102006) {
            AdsSpUtil.getInstance(mContext).setLong("xxDTREWARDV", System.currentTimeMillis());
        }

        // The head entry is removed and passed along with the rest to loadErrListener, so [A, B]
        // becomes A plus [B]; with an empty list the error goes to rewardVideoListener.
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity remove = mlist.remove(0);
            loadErrListener.showErrOther(remove, mlist);
        } else {
            rewardVideoListener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * True when more than 40 minutes (2,400,000 ms) have passed since the stored time; if no time
     * was ever stored, the default of 0 makes it true.
     */
    public boolean isTimeOut(Context context) {
        long lastTime = AdsSpUtil.getInstance(context).getLong("xxDTREWARDV", 0);
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime > 40 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
