/*
 * Outward form of ReleaseSpaceListener: the three ad kinds arrive wrapped in one SpaceAdsEntity,
 * and errors arrive as a message with no code.
 */
package com.jq.ads.listener.outlistener;

import com.jq.ads.entity.SpaceAdsEntity;

/**
 * 释放空间（结果页）广告回调
 */
public interface SpaceAdsListener {
    void releaseSpaceLoad(SpaceAdsEntity entity);

    void Err(String msg);

    void InterstitialAdsClosed();

    void onFullScreenCached();

    void onGDTFullScreenCached();
}
