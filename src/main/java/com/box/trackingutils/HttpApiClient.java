/*
 * Builds one shared WifiAppApi service the first time getInstance is called, using double-checked
 * locking. Its OkHttp client resolves host names through EngDNS and gives up after 15 seconds to
 * connect or to read. Callers go through getInstance().getApi(). The base URL is read only once,
 * when the instance is built.
 */
package com.box.trackingutils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client of the tracking server, on NetConfig's base URL. Built on first use, so
 * TrackingUtil.initTK chooses the environment before it.
 */
public class HttpApiClient {
    /**
     * volatile so that a thread which sees a non-null reference outside the lock also sees the
     * fully built api field.
     */
    private static volatile HttpApiClient instance;
    private final WifiAppApi api;

    private HttpApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new EngDNS())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Scalars first: requestCity reads the answer as a String.
        api = new Retrofit.Builder()
                .baseUrl(NetConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WifiAppApi.class);
    }

    public static HttpApiClient getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (HttpApiClient.class) {
                if (instance == null) {
                    instance = new HttpApiClient();
                }
            }
        }
        return instance;
    }

    public WifiAppApi getApi() {
        return api;
    }
}
