/*
 * RxCache provider for the news-summary list. Results are cached under the key cps_ad_api and
 * reused for 12 hours; after that, the passed Observable is subscribed again and its result is
 * stored.
 */
package com.hs.tools.main.api;

import com.sail.news.feed.bean.NewsSummary;

import io.reactivex.Observable;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface CacheService {

  /**
   * 获取CPS Goods 列表API 缓存
   *
   * @param observable Observable<List<NewsSummary>>
   * @return Observable<List<NewsSummary>>
   */
  @LifeCache(duration = 12, timeUnit = TimeUnit.HOURS)
  @ProviderKey("cps_ad_api")
  Observable<List<NewsSummary>> getGoodsList(Observable<List<NewsSummary>> observable);
}
