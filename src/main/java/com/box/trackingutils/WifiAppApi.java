/*
 * Retrofit service for the tracking backend, with paths relative to the Retrofit base URL. The
 * config fetch returns an RxJava Observable, while register, report and city lookup return Calls
 * that the caller runs. These four send JSON headers. Config, register and report post a prebuilt
 * RequestBody, and the version request posts without a body or headers.
 */
package com.box.trackingutils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WifiAppApi {

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("acs/app/baseInfo")
    Observable<Response<BaseConfigEntity>> requestConfig(@Body RequestBody requestBody);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("acs/app/register")
    Call<JsonObject> requestRegister(@Body RequestBody requestBody);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("acs/log/report")
    Call<JsonObject> requestReport(@Body RequestBody requestBody);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("cityjson")
    Call<String> requestCity();


    @POST("acs/app/version")
    Call<VersionEntity> getVersion();
}
