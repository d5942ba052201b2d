/*
 * Receives the loaded NewsAdsEntity, an error message, or a close.
 */
package com.jq.ads.listener.outlistener;

import com.jq.ads.entity.NewsAdsEntity;

/**
 * 资讯页广告回调
 */
public interface NewsAdListener {
    void onNewsAds(NewsAdsEntity entity);

    void Err(String msg);

    void AdsClose();
}
