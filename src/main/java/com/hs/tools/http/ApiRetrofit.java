/*
 * Lazily builds one Retrofit instance over an OkHttp client with logging and 15-second timeouts,
 * and hands out the single ApiServer proxy made from it.
 */
package com.hs.tools.http;

import com.hs.tools.log.okHttpLog.HttpLoggingInterceptorM;
import com.hs.tools.log.okHttpLog.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend service. The base URL comes from the system property wifi.backend.url.
 */
public class ApiRetrofit {
    private static ApiRetrofit apiRetrofit;
    private final ApiServer apiServer;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptorM(new LogInterceptor()))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wifi.backend.url", "https://api.backend.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Created once with this client, so all requests share its interceptors and timeouts.
        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * Synchronized so two threads can't build two clients on first use.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            apiRetrofit = new ApiRetrofit();
        }
        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }
}
