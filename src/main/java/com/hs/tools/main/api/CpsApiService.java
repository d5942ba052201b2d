/*
 * Retrofit service whose one GET to inter/a.php, relative to the base URL, emits a NewsSummary
 * list.
 */
package com.hs.tools.main.api;

import com.sail.news.feed.bean.NewsSummary;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 * CPS 广告API
 */
public interface CpsApiService {
    @GET("inter/a.php")
    Observable<List<NewsSummary>> getGoodsList();
}
