/*
 * Sends the common device map as a JSON body to the register endpoint and handles the answer
 * asynchronously. Success needs a body with resCode 0 and a non-empty userId in data. Anything
 * else is treated like a network failure and goes through onFailure, which allows one more attempt
 * when retry is true. The retried request rebuilds the map, so it carries the values current at
 * that moment.
 */
package com.box.trackingutils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Registers the device with the tracking server. The answer's userId and registerTime are stored,
 * BOX_SM_ID_STATUS becomes 1 and TrackingUtil.isInit true, so onEvent starts sending.
 */
public class RegisterManager {

    /**
     * @param retry when true, a failed request is sent once more
     */
    public static void request(final boolean retry) {
        String json = new Gson().toJson(PhoneManager.addCommonParam());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpApiClient.getInstance().getApi().requestRegister(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // The JsonObject body is re-read by Gson into the Response wrapper. The TypeToken
                // keeps the generic type, so data stays a JsonObject.
                Response<JsonObject> result = response.body() == null ? null : new Gson().<Response<JsonObject>>fromJson(
                        response.body(), new TypeToken<Response<JsonObject>>() {
                        }.getType());
                JsonObject user = result == null || result.resCode != 0 ? null : result.data;
                String userId = user == null || !user.has("userId") ? "" : user.get("userId").getAsString();
                if (TextUtils.isEmpty(userId)) {
                    Log.e("TrackLog", "register failed:" + response.body());
                    // Calls its own onFailure with a null Throwable, so a rejected answer follows
                    // the same single-retry path as a network error; the log then shows "null".
                    onFailure(call, null);
                    return;
                }
                HttpSPManager.setUserId(userId);
                // registerTime is optional in the answer; when it is missing, "" is stored.
                HttpSPManager.setRegisterTime(user.has("registerTime") ? user.get("registerTime").getAsString() : "");
                Sp.put("BOX_SM_ID_STATUS", 1);
                TrackingUtil.isInit = true;
                Log.e("TrackLog", "register userId:" + userId);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TrackLog", "register onFailure:" + t);
                if (retry) {
                    // Passing false makes the retry the last attempt, so each call sends at most
                    // two requests.
                    request(false);
                }
            }
        });
    }
}
