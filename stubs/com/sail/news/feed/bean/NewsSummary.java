// Replacement for the news-feed library's bean com.sail.news.feed.bean.NewsSummary. It only types
// the CPS goods list of CpsApiService and CacheService, whose fields nothing reads.
package com.sail.news.feed.bean;

public class NewsSummary {
}
