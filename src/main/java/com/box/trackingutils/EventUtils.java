/*
 * Sends tracking events: every onEvent overload ends in report, which merges the event name,
 * optional message and extra parameters into one string map, wraps it with common parameters in an
 * AppReportEntity, turns it into JSON with Gson and posts it asynchronously through HttpApiClient.
 * Nothing is sent while HttpSPManager has no user id, and the response is only logged.
 */
package com.box.trackingutils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class EventUtils {
    private static final String WIFI_USER_ACTION = "tk_wifi_user_action";

    public static void onEvent(String event, Map map) {
        onEvent(event, "", map);
    }


    public static void onEvent(String event, String eventMsg, Map map) {
        onEvent( event, eventMsg, null, map);
    }

    public static void onEvent(String event, String eventMsg, BaseOberver<Object> listener, Map map) {
        Log.e("TrackLog", "event:" + event + " -- eventMsg:" + eventMsg);
        report(event, eventMsg, listener, map);
    }

    /**
     * 上报埋点
     *
     * @param map 额外的上报参数
     */
    private static void report(String event, String eventMsg, BaseOberver<Object> listener, Map map) {
        //未登录则不上报
        if (TextUtils.isEmpty(HttpSPManager.getUserId())) {
            return;
        }

        // Extra parameters go in after event and event_msg, so a key "event" in map replaces the
        // event name: event "open" with map {event: "close"} sends "close".
        Map<String, String> resultMap = new HashMap();
        resultMap.put("event", event);
        if (!TextUtils.isEmpty(eventMsg)) {
            resultMap.put("event_msg", eventMsg);
        }
        if (map != null && map.size() > 0) {
            resultMap.putAll(map);
        }

        // The action is always tk_wifi_user_action; value and target keep the builder's empty
        // defaults.
        AppReportEntity appReportEntity = new AppReportEntity.Builder()
                .setAction(WIFI_USER_ACTION)
                .setExtendParam(resultMap)
                .setCommonInfo(PhoneManager.addCommonParam())
                .build();
        if (appReportEntity == null) {
            return;
        }
        String json = new Gson().toJson(appReportEntity);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        Log.d("TrackLog", "发起请求:" + json);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Call<JsonObject> jsonObjectCall = HttpApiClient.getInstance().getApi().requestReport(requestBody);

        // enqueue returns at once and runs the callback later, so report never blocks its caller
        // and hands no result back.
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                JsonObject body = response.body();
                String resultJson = body == null ? "" : body.toString();
                Log.e("TrackLog", "resultJson:" + resultJson);

                if (!TextUtils.isEmpty(resultJson)) {
                    Log.e("TrackLog", "请求结果：" + resultJson);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TrackLog", "onFailure:" + t.toString());

            }
        });
    }
}
