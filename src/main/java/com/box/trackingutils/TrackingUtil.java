/*
 * Entry point for event tracking. initTK stores the application, configures networking for a
 * development or production environment, and sets the device identifiers before any event is sent.
 * onEvent drops events until isInit is true. initTK sets isInit only when a stored status is
 * already non-zero; otherwise it starts a registration request. Ad display and click reports build
 * a parameter map and pass it straight to EventUtils without checking isInit.
 */
package com.box.trackingutils;

import android.app.Application;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackingUtil {
    private static Application mApplication;
    /**
     * Gate for onEvent; it is public and static, so code outside this class can also set it.
     */
    public static boolean isInit = false;

    public static void initTK(Application application, String deviceId, boolean isDevelop) {
        // This must come before any Sp call, because Sp.checkInit takes its context from
        // getAppContext.
        mApplication = application;

        NetConfig.setBaseUrl(isDevelop ? NetConfig.Environment.DEV : NetConfig.Environment.PRODUCT);
        HttpSPManager.init(application);
        //根据项目情况设置
        HttpSPManager.setOaid(deviceId);
        HttpSPManager.setSmId(deviceId);
        HttpSPManager.setHotDeviceId(deviceId);
        // A missing status reads as 0, so a first start always takes the registration branch and
        // leaves isInit false.
        if (Sp.getInt("BOX_SM_ID_STATUS", 0) == 0) {
            //smid还未获取到时先注册
            RegisterManager.request(true);
        } else {
            isInit = true;
        }
    }

    /**
     * 不需要设置 用户信息 请求统计 就省略掉了 userId
     */
    public static void onEvent(String eventId) {
        if (!isInit) {
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            EventUtils.onEvent(eventId, null);
            // Besides the requested event, event_5 is sent once per day on that day's first event:
            // the formatted current day is compared with the stored one. The recursive call cannot
            // loop, because event_5 itself skips this check. For example, the first event on a new
            // day reports two events, and later ones report one.
            if (!eventId.equals("event_5")) {
                String day = DateUtils.formatCurrentTime();
                if (!Sp.getString("live_day_report").equals(day)) {
                    onEvent("event_5");
                    Sp.put("live_day_report", day);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告展示
     */
    public static void adShow(String platform, String appId, String posId, String adId, String loadSuc) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("event", "adShow");
        // loadSuc is compared with "1": any other value gives the failure message, and a null
        // value throws.
        infoMap.put("event_msg", "[" + platform + "]Sdk广告 展示" + ((loadSuc.equals("1")) ? "成功" : "失败"));
        infoMap.put("ad_platform", platform);
        infoMap.put("ad_app_id", appId);
        infoMap.put("ad_pos_id", posId);
        infoMap.put("ad_id", adId);
        infoMap.put("ad_preload", "0");
        // The request time is in whole seconds, so 1700000000999 ms becomes "1700000000".
        infoMap.put("ad_req_time", System.currentTimeMillis() / 1000 + "");
        infoMap.put("app_user_id", HttpSPManager.getOaid() + "");
        infoMap.put("app_channel", HttpSPManager.getChannel() + "");
        infoMap.put("app_code", "hswifi");
        EventUtils.onEvent("adShow", infoMap);
    }


    /**
     * 广告点击
     */
    public static void adClick(String platform, String appId, String posId, String adId) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("event", "adClick");
        infoMap.put("event_msg", "[" + platform + "]Sdk广告 点击");
        infoMap.put("ad_platform", platform);
        infoMap.put("ad_app_id", appId);
        infoMap.put("ad_pos_id", posId);
        infoMap.put("ad_id", adId);
        infoMap.put("ad_preload", "0");
        infoMap.put("ad_req_time", System.currentTimeMillis() / 1000 + "");
        infoMap.put("app_user_id", HttpSPManager.getOaid() + "");
        infoMap.put("app_channel", HttpSPManager.getChannel() + "");
        infoMap.put("app_code", "hswifi");
        EventUtils.onEvent("adClick", infoMap);
    }

    public static void setRegisterWithAccountID() {
        // The flag is written only once; later calls return before writing.
        if (Sp.getBoolean("tracking_register_status", false)) {
            return;
        }
        Sp.put("tracking_register_status", true);
    }

    public static void setLoginSuccessBusiness() {

    }

    public static Application getAppContext() {
        return mApplication;
    }

    public static Resources getAppResources() {
        // This throws NullPointerException if initTK has not run yet.
        return mApplication.getResources();
    }
}
