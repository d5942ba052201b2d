/*
 * Receives the loaded QuitAdEntity, an error message, or the interstitial closing.
 */
package com.jq.ads.listener.outlistener;

import com.jq.ads.entity.QuitAdEntity;

/**
 * 信息流或插屏广告回调
 */
public interface FeedOrInterstitialAdListener {
    void onAdLoaded(QuitAdEntity entity);

    void adErr(String msg);

    void InterstitialAdsClosed();
}
