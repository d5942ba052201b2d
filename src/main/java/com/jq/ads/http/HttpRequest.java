/*
 * Fetches ad configuration from a remote service, stores it on the device, and reports ad events.
 * getAdsConfigure starts a thread only when the saved next_req_time has passed and the InitSp APP
 * value is "1". That thread POSTs the channel and version, and parseResponse2 handles the reply.
 * On code 1 it clears the ad table, moves next_req_time 40 minutes ahead and routes each field of
 * "data": arrays become AdItemEntity rows, other values become string preferences, and ad_vcode
 * and gdt_id keep only their first element's ads_id. requestEvent2Service sends one GET per event
 * on its own thread and only logs the reply.
 */
package com.jq.ads.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Created lazily under the class lock by getInstance. The Context from the first call is kept
     * for all later calls. The public constructor can still build separate instances that share
     * the same preferences and database.
     */
    private static HttpRequest mInstance;
    private Context mContext;
    /**
     * Read once, when the class initializes, from the system property wifi.ads.url, with a
     * built-in default. Changing the property later has no effect on either URL.
     */
    private final static String baseUrl = System.getProperty("wifi.ads.url", "https://api.adsconfig.example/api/");
    private final static String eventUrl = baseUrl + "statistics/sum_number";

    public HttpRequest(Context context) {
        mContext = context;
    }

    public synchronized static HttpRequest getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new HttpRequest(mContext);
        }
        return mInstance;
    }


    /**
     * Does nothing while the throttle window is open. Otherwise each call starts a new thread.
     * next_req_time only moves after a successful reply is parsed, so several calls made before
     * the first reply arrives each send a request. Results are not returned; they appear only in
     * the database and preferences.
     */
    public void getAdsConfigure(final String channal, final String vName) {
        if (isReqRun() ) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("channal", channal);
                        params.put("vname", vName);

                        // getUrl returns "" unless the APP preference is "1", and the empty check
                        // below skips the request in that case. The preference is read again for
                        // the actual call.
                        String postUrl = getUrl();
                        LogUtil.loge("HttpResponse",postUrl);
                        if (!TextUtils.isEmpty(postUrl)) {
                            LogUtil.loge("HttpResponse",params.toString());
                            String result = AdsHttpUtils.SendRequest(getUrl(), params.toString());
                            LogUtil.loge("HttpResponse",result);
                            // A failed POST yields "", which does not parse, so the stored
                            // configuration and next_req_time stay as they were and the next call
                            // retries at once.
                            parseResponse2(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }
    /**
     * The JSON object is built only for logging. The GET carries the same three values in its
     * query string, inserted as given with no URL encoding, for example
     * "?channelName=c1&aid=5&ntt=show".
     */
    public void requestEvent2Service(final String channel, final String adid, final String event) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("channelName", channel);
                    params.put("aid", adid);
                    params.put("ntt", event);
                    // eventUrl always ends with "statistics/sum_number", so it is never empty and
                    // this branch always runs.
                    if (!TextUtils.isEmpty(eventUrl)) {
                        LogUtil.loge("HttpResponse",params.toString());
                        String result = AdsHttpUtils.doGet(eventUrl+ "?"+ "channelName=" + channel + "&aid=" + adid + "&ntt=" + event);
                        // result is null when doGet hit an exception and "" for any status other
                        // than 200.
                        LogUtil.loge("HttpResponse",result);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * True only when the current time is strictly after the saved value. A missing key defaults to
     * 0, so the first run always requests. For example, a saved value of 1,000,000 ms with now at
     * 1,000,001 ms gives true.
     */
    private boolean isReqRun() {
        long time = AdsSpUtil.getInstance(mContext).getLong("next_req_time", 0);
        return System.currentTimeMillis() > time;
    }



    /**
     * Only the value "1" gives the configuration endpoint, baseUrl plus "wifi/adsconfig". Empty,
     * missing or any other value gives "", which the caller treats as "do not request".
     */
    private String getUrl() {
        String app_url = InitSp.getInstance(mContext).getString(InitSp.APP, "");
        if (TextUtils.isEmpty(app_url)) {
            return "";
        } else {
            if (app_url.equals("1")) {
                return baseUrl + "wifi/adsconfig";
            } else {
                return "";
            }
        }
    }



    /**
     * Returns true when the text parses as a JSON object. Any parse error, including a null
     * argument, gives false.
     */
    private boolean isjson(String json) {
        boolean flag = true;
        try {
            new JSONObject(json);
        } catch (Exception ex) {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns true when the text parses as a JSON array. This is what sends a data field to the
     * database instead of the preferences. "[]" counts as an array, and the loop then inserts no
     * rows.
     */
    private boolean isjsonArray(String json) {
        boolean flag = true;
        try {
            new JSONArray(json);
        } catch (Exception ex) {
            flag = false;
        }
        return flag;
    }

    /**
     * Changes nothing when the response does not parse or when code is not 1. optInt gives 0 for a
     * missing code. Every exception is swallowed, so a failure partway leaves whatever was already
     * written.
     */
    private void parseResponse2(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.optInt("code");

            if (code == 1) {

                // The old rows are deleted before "data" is examined. A code-1 reply with no
                // usable arrays therefore leaves the table empty until the next fetch, at least 40
                // minutes later.
                AdsDBHelper.deleteAll(mContext);
                // 2,400,000 ms equals 40 × 60 × 1000. With now at T, the next request is allowed
                // only after T + 2,400,000.
                AdsSpUtil.getInstance(mContext).setLong("next_req_time", System.currentTimeMillis() + 2400000L);//请求间隔40分钟

                JSONObject data = null;
                if (jo.has("data")) {
                    data = jo.getJSONObject("data");
                    // Rows from different array fields all go into one table, appended in the
                    // order the keys are iterated.
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.equals("ad_vcode")) {
                            if (data.has("ad_vcode")) {
                                // optJSONArray gives null when the value is not an array, and then
                                // nothing is stored. An empty array makes getJSONObject(0) throw.
                                // The outer catch then abandons the remaining keys, while rows and
                                // preferences already written stay.
                                JSONArray adVcode = data.optJSONArray("ad_vcode");
                                if (adVcode != null) {
                                    String value = adVcode.getJSONObject(0).optString("ads_id");
                                    Log.i("SWITCH", value);
                                    AdsSpUtil.getInstance(mContext).setString("vcode_switch", value);

                                    // Reads the value back with default "1" only to log what was
                                    // saved.
                                    Log.i("SWITCH", AdsSpUtil.getInstance(mContext).getString("vcode_switch", "1"));

                                }
                            }
                            // Skips the generic handling below, so ad_vcode is neither inserted as
                            // rows nor saved under its own key.
                            continue;
                        } else if (key.equals("gdt_id")) {
                            if (data.has("gdt_id")) {
                                JSONArray gdtId = data.optJSONArray("gdt_id");
                                if (gdtId != null) {
                                    // Same rule as ad_vcode: only the first element's ads_id is
                                    // kept, and an empty array aborts the rest of the parse.
                                    String value = gdtId.getJSONObject(0).optString("ads_id");
                                    Log.i("GDT_ID", value);
                                    AdsSpUtil.getInstance(mContext).setString("gdt_id", value);
                                }
                            }
                            continue;
                        }
                        // optString returns a nested array as its JSON text, which lets
                        // isjsonArray detect it. Numbers, booleans and objects are stored as text,
                        // so 5 becomes "5".
                        String valueStr = data.optString(key);
                        if (isjsonArray(valueStr)) {
                            JSONArray array = data.optJSONArray(key);
                            // Each element's own type field, not the key, labels the row in the
                            // shared table.
                            JsonArryToDB(array);
                        } else {
                            // The JSON key becomes the preference name unchanged.
                            AdsSpUtil.getInstance(mContext).setString(key, valueStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Success here is code 0 rather than 1. Numeric switch fields are first copied into int
     * preferences by getAdsSwitch. Then every field is stored in the same way as in
     * parseResponse2, and the named array fields are handled explicitly.
     */
    @Deprecated
    public void parseResponse(String response) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(response);
            int code = jo.optInt("code");
            if (code == 0) {

                AdsDBHelper.deleteAll(mContext);
                AdsSpUtil.getInstance(mContext).setLong("next_req_time", System.currentTimeMillis() + 2400000L);//请求间隔40分钟

                JSONObject data = null;
                if (jo.has("data")) {
                    data = jo.getJSONObject("data");

                    // This runs before the generic loop, which then writes every data field,
                    // including the switch fields, through the string setter.
                    getAdsSwitch(data);
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String valueStr = data.optString(key);
                        if (isjsonArray(valueStr)) {
                            JSONArray array = data.optJSONArray(key);
                            JsonArryToDB(array);
                        } else {
                            AdsSpUtil.getInstance(mContext).setString(key, valueStr);
                        }
                    }

                    if (data.has("splash")) {
                        JSONArray splash = data.optJSONArray("splash");
                        JsonArryToDB(splash);
                    }
                    if (data.has("home")) {
                        JSONArray home = data.optJSONArray("home");
                        JsonArryToDB(home);
                    }

                    if (data.has("locker")) {
                        JSONArray locker = data.optJSONArray("locker");
                        JsonArryToDB(locker);
                    }
                    if (data.has("space")) {
                        JSONArray space = data.optJSONArray("space");
                        JsonArryToDB(space);
                    }
                    if (data.has("result")) {
                        JSONArray result = data.optJSONArray("result");
                        JsonArryToDB(result);
                    }
                    if (data.has("news")) {
                        JSONArray news = data.optJSONArray("news");
                        JsonArryToDB(news);
                    }
                    if (data.has("dialog")) {
                        JSONArray dialog = data.optJSONArray("dialog");
                        JsonArryToDB(dialog);
                    }
                    if (data.has("autolock")) {
                        JSONArray autolock = data.optJSONArray("autolock");
                        JsonArryToDB(autolock);
                    }
                    if (data.has("customize")) {
                        JSONArray customize = data.optJSONArray("customize");
                        JsonArryToDB(customize);
                    }
                    if (data.has("garbage")) {
                        JSONArray garbage = data.optJSONArray("garbage");
                        JsonArryToDB(garbage);
                    }
                    if (data.has("softbanner")) {
                        JSONArray softbanner = data.optJSONArray("softbanner");
                        JsonArryToDB(softbanner);
                    }
                    if (data.has("reward")) {
                        JSONArray reward = data.optJSONArray("reward");
                        JsonArryToDB(reward);
                    }
                    if (data.has("receive")) {
                        JSONArray reward = data.optJSONArray("receive");
                        JsonArryToDB(reward);
                    }
                    if (data.has("draw")) {
                        JSONArray reward = data.optJSONArray("draw");
                        JsonArryToDB(reward);
                    }
                    if (data.has("homelist")) {
                        JSONArray reward = data.optJSONArray("homelist");
                        JsonArryToDB(reward);
                    }
                    if (data.has("draw_reward")) {
                        JSONArray reward = data.optJSONArray("draw_reward");
                        JsonArryToDB(reward);
                    }
                    if (data.has("add_app_ads")) {
                        JSONArray reward = data.optJSONArray("add_app_ads");
                        JsonArryToDB(reward);
                    }
                    if (data.has("task_ads")) {
                        JSONArray reward = data.optJSONArray("task_ads");
                        JsonArryToDB(reward);
                    }
                    if (data.has("quit_ads")) {
                        JSONArray reward = data.optJSONArray("quit_ads");
                        JsonArryToDB(reward);
                    }
                    if (data.has("call_down")) {
                        JSONArray reward = data.optJSONArray("call_down");
                        JsonArryToDB(reward);
                    }
                    if (data.has("full_video")) {
                        JSONArray reward = data.optJSONArray("full_video");
                        JsonArryToDB(reward);
                    }
                    if (data.has("game_reward")) {
                        JSONArray reward = data.optJSONArray("game_reward");
                        JsonArryToDB(reward);
                    }
                    if (data.has("game_in")) {
                        JSONArray reward = data.optJSONArray("game_in");
                        JsonArryToDB(reward);
                    }
                    if (data.has("video_ad")) {
                        JSONArray reward = data.optJSONArray("video_ad");
                        JsonArryToDB(reward);
                    }
                    if (data.has("app_ad")) {
                        JSONArray reward = data.optJSONArray("app_ad");
                        JsonArryToDB(reward);
                    }
                    if (data.has("locker_on")) {
                        JSONArray reward = data.optJSONArray("locker_on");
                        JsonArryToDB(reward);
                    }
                    if (data.has("desktop")) {
                        JSONArray reward = data.optJSONArray("desktop");
                        JsonArryToDB(reward);
                    }
                    if (data.has("dialog_close")) {
                        JSONArray reward = data.optJSONArray("dialog_close");
                        JsonArryToDB(reward);
                    }
                    if (data.has("ad_vcode")) {
                        JSONArray adVcode = data.optJSONArray("ad_vcode");
                        if (adVcode != null) {
                            // As in parseResponse2, only element 0's ads_id is kept, and an empty
                            // array throws into the catch below.
                            String value = adVcode.getJSONObject(0).optString("ads_id");
                            Log.i("SWITCH", value);
                            AdsSpUtil.getInstance(mContext).setString("vcode_switch", value);
                            Log.i("SWITCH", AdsSpUtil.getInstance(mContext).getString("vcode_switch", "1"));

                        }
                    }
                }
            } else {
                jo.optString("msg");
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Turns each element into an AdItemEntity row. The switch field is read from the key "swith",
     * as spelled in the payload. Missing fields become "". A non-object element throws and stops
     * the loop, leaving earlier rows inserted. array must not be null.
     */
    private void JsonArryToDB(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AdItemEntity item = new AdItemEntity();
                item.setType(obj.optString("type"));
                item.setId(obj.optString("ads_id"));
                item.setPriority(obj.optString("priority"));
                item.setAd_switch(obj.optString("swith"));
                item.setPlatform(obj.optString("platform"));//广告平台
                AdsDBHelper.insertData(mContext,item);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Copies each present *_switch field into an int preference. Absent keys keep their previous
     * values, and optInt gives 0 for values that are not numeric. A few names change on the way:
     * homelist_switch becomes home_list_switch, add_app_ads_switch becomes add_app_switch,
     * task_ads_switch becomes task_switch, quit_ads_switch becomes quit_switch, and
     * locker_on_switch becomes lock_on_switch.
     */
    private void getAdsSwitch(JSONObject jo) {
        if (jo.has("ad_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("ad_switch", jo.optInt("ad_switch"));
        }
        if (jo.has("splash_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("splash_switch", jo.optInt("splash_switch"));
        }
        if (jo.has("home_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("home_switch", jo.optInt("home_switch"));
        }
        if (jo.has("locker_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("locker_switch", jo.optInt("locker_switch"));
        }
        if (jo.has("space_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("space_switch", jo.optInt("space_switch"));
        }
        if (jo.has("result_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("result_switch", jo.optInt("result_switch"));
        }
        if (jo.has("news_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("news_switch", jo.optInt("news_switch"));
        }
        if (jo.has("dialog_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("dialog_switch", jo.optInt("dialog_switch"));
        }
        if (jo.has("autolock_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("autolock_switch", jo.optInt("autolock_switch"));
        }
        if (jo.has("customize_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("customize_switch", jo.optInt("customize_switch"));
        }
        if (jo.has("garbage_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("garbage_switch", jo.optInt("garbage_switch"));
        }
        if (jo.has("softbanner_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("softbanner_switch", jo.optInt("softbanner_switch"));
        }
        if (jo.has("reward_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("reward_switch", jo.optInt("reward_switch"));
        }
        if (jo.has("receive_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("receive_switch", jo.optInt("receive_switch"));
        }
        if (jo.has("draw_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("draw_switch", jo.optInt("draw_switch"));
        }
        if (jo.has("homelist_switch")) {
            // The stored name differs from the JSON key, so readers must use home_list_switch.
            AdsSpUtil.getInstance(mContext).setInt("home_list_switch", jo.optInt("homelist_switch"));
        }
        if (jo.has("draw_reward_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("draw_reward_switch", jo.optInt("draw_reward_switch"));
        }
        if (jo.has("add_app_ads_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("add_app_switch", jo.optInt("add_app_ads_switch"));
        }
        if (jo.has("task_ads_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("task_switch", jo.optInt("task_ads_switch"));
        }
        if (jo.has("quit_ads_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("quit_switch", jo.optInt("quit_ads_switch"));
        }
        if (jo.has("call_down_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("call_down_switch", jo.optInt("call_down_switch"));
        }
        if (jo.has("game_reward_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("game_reward_switch", jo.optInt("game_reward_switch"));
        }
        if (jo.has("game_in_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("game_in_switch", jo.optInt("game_in_switch"));
        }
        if (jo.has("video_ad_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("video_ad_switch", jo.optInt("video_ad_switch"));
        }
        if (jo.has("app_ad_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("app_ad_switch", jo.optInt("app_ad_switch"));
        }
        if (jo.has("locker_on_switch")) {
            // The stored name is lock_on_switch, not the JSON key locker_on_switch.
            AdsSpUtil.getInstance(mContext).setInt("lock_on_switch", jo.optInt("locker_on_switch"));
        }
        if (jo.has("desktop_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("desktop_switch", jo.optInt("desktop_switch"));
        }

        if (jo.has("dialog_close_switch")) {
            AdsSpUtil.getInstance(mContext).setInt("dialog_close_switch", jo.optInt("dialog_close_switch"));
        }
    }

}
