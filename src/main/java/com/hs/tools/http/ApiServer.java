package com.hs.tools.http;

import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.ButtonBean;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.bean.ControlConfigBean;
import com.hs.tools.bean.MemberBean;
import com.hs.tools.bean.SearchBean;
import com.hs.tools.bean.ShortcutConfBean;
import com.hs.tools.bean.UnifiedOrderBean;
import com.hs.tools.bean.UserHomeEntity;
import com.hs.tools.bean.VideoPlayListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app backend's requests, relative to ApiRetrofit's base URL.
 */
public interface ApiServer {

    @GET("api/getControlConfig")
    Observable<BaseModel<ControlConfigBean>> getControlConfig(@Query("channel") String channel);

    @GET("api/getButtonList")
    Observable<BaseModel<ButtonBean>> getButtonList(@Query("channel") String channel, @Query("version") String version);

    @FormUrlEncoded
    @POST("api/visitorLogin")
    Observable<BaseModel<UserHomeEntity>> visitorLogin(@Field("channel") String channel, @Field("device_no") String deviceNo,
                                                       @Field("device_os") String deviceOs, @Field("device_type") String deviceType,
                                                       @Field("vid") String vid, @Field("device_mac") String deviceMac,
                                                       @Field("device_did") String deviceDid, @Field("login_did") String loginDid,
                                                       @Field("h_channel") String hChannel, @Field("hume_version") String humeVersion);

    @GET("api/getSearchUrl")
    Observable<BaseModel<SearchBean>> getSearchUrl(@Query("channel") String channel);

    @GET("api/getVideoList")
    Observable<BaseModel<VideoPlayListBean>> getVideoList(@Query("channel") String channel, @Query("category_id") int categoryId,
                                                          @Query("limit") int limit, @Query("page") int page);

    @GET("api/getPushList")
    Observable<BaseModel<VideoPlayListBean>> getPushList(@Query("channel") String channel, @Query("page") int page);

    @GET("api/checkAppUpdate")
    Observable<BaseModel<CheckAppUpdateBean>> checkAppUpdate(@Query("channel") String channel, @Query("version") String version);

    @GET("api/getConfig")
    Observable<BaseModel<ShortcutConfBean>> getConfig(@Query("channel") String channel);

    @GET("api/getShortcutConfig")
    Observable<BaseModel<ShortcutConfBean>> getShortcutConfig(@Query("channel") String channel);

    @GET("api/getAdVipInfo")
    Observable<BaseModel<AdVipInfoBean>> getAdVipInfo(@Query("vid") String vid);

    @GET("api/getMemberInfo")
    Observable<BaseModel<MemberBean>> getMemberInfo(@Query("vid") String vid);

    @FormUrlEncoded
    @POST("api/unifiedOrder")
    Observable<BaseModel<UnifiedOrderBean>> unifiedOrder(@Field("vid") String vid, @Field("times") int times, @Field("new_user") int newUser);

    @FormUrlEncoded
    @POST("api/requestPayment")
    Observable<BaseModel<Object>> requestPayment(@Field("vid") String vid, @Field("order") String order, @Field("pay_type") String payType);
}
