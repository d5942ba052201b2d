/*
 * Declares the backend calls as Retrofit methods that return RxJava Observables of BaseModel. GET
 * methods send their arguments as query parameters; form-encoded POSTs send them as body fields.
 */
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

    /**
     * Each call is lazy: nothing is sent until the Observable is subscribed.
     */
    @GET("control_config")
    Observable<BaseModel<ControlConfigBean>> getControlConfig(@Query("channel") String channel);

    @GET("button_list")
    Observable<BaseModel<ButtonBean>> getButtonList(@Query("channel") String channel, @Query("version") String version);

    /**
     * Ten form fields; Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("visitor_login")
    Observable<BaseModel<UserHomeEntity>> visitorLogin(@Field("channel") String channel, @Field("device_no") String deviceNo,
                                                       @Field("device_os") String deviceOs, @Field("device_type") String deviceType,
                                                       @Field("vid") String vid, @Field("device_mac") String deviceMac,
                                                       @Field("device_did") String deviceDid, @Field("login_did") String loginDid,
                                                       @Field("h_channel") String hChannel, @Field("hume_version") String humeVersion);

    @GET("search_url")
    Observable<BaseModel<SearchBean>> getSearchUrl(@Query("channel") String channel);

    /**
     * int parameters go out as decimal text; for example, page 2 and limit 20 become
     * page=2&limit=20.
     */
    @GET("video_list")
    Observable<BaseModel<VideoPlayListBean>> getVideoList(@Query("channel") String channel, @Query("category_id") int categoryId,
                                                          @Query("limit") int limit, @Query("page") int page);

    /**
     * push_list takes only channel and page, with no limit or category.
     */
    @GET("push_list")
    Observable<BaseModel<VideoPlayListBean>> getPushList(@Query("channel") String channel, @Query("page") int page);

    @GET("app_update")
    Observable<BaseModel<CheckAppUpdateBean>> checkAppUpdate(@Query("channel") String channel, @Query("version") String version);

    /**
     * getConfig and getShortcutConfig hit the same shortcut_config path with the same parameter.
     */
    @GET("shortcut_config")
    Observable<BaseModel<ShortcutConfBean>> getConfig(@Query("channel") String channel);

    @GET("shortcut_config")
    Observable<BaseModel<ShortcutConfBean>> getShortcutConfig(@Query("channel") String channel);

    @GET("ad_vip_info")
    Observable<BaseModel<AdVipInfoBean>> getAdVipInfo(@Query("vid") String vid);

    /**
     * member_info, like ad_vip_info, takes only vid as a query parameter.
     */
    @GET("member_info")
    Observable<BaseModel<MemberBean>> getMemberInfo(@Query("vid") String vid);

    /**
     * times and newUser are sent as integers in the form body.
     */
    @FormUrlEncoded
    @POST("unified_order")
    Observable<BaseModel<UnifiedOrderBean>> unifiedOrder(@Field("vid") String vid, @Field("times") int times, @Field("new_user") int newUser);

    /**
     * The data type is Object, so Gson decodes it into generic maps or lists rather than a bean.
     */
    @FormUrlEncoded
    @POST("payment_status")
    Observable<BaseModel<Object>> requestPayment(@Field("vid") String vid, @Field("order") String order, @Field("pay_type") String payType);
}
