/*
 * Reports the loaded TTRewardVideoAd, its cache finishing, or an error with code and message.
 */
package com.jq.ads.listener.outlistener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频广告回调
 */
public interface RewardVideoListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onRewardVideoCached();

    void onError(int code, String msg);
}
