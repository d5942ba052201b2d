/*
 * Sets up the ad SDK for the app. A singleton stores the channel, version name, app id and an init
 * flag in InitSp, starts the CSJ SDK holder and requests the remote ad config, whose parsing fills
 * the ad table that the help classes read. A fixed test config can be loaded through the same
 * parser instead. Scene switches are read back from AdsSpUtil, where "1" means on, "0" means off,
 * and any other value lists the scenes that are off. getInstance must run first, since the other
 * methods use the static context it stores.
 */
package com.jq.ads;

import android.content.Context;
import android.util.Log;

import com.jq.ads.csj.TTAdManagerHolder;
import com.jq.ads.db.AdItemDB;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.UMengUitl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告sdk 初始化
 */
public class AdsInit {
    private static AdsInit mAdsInit;
    private static Context mContext;

    /**
     * Only the first call creates the instance and keeps its context. Later calls return that
     * instance with the first context still in place, though each call passes its own context to
     * UMengUitl.setApp.
     */
    public static synchronized AdsInit getInstance(Context context) {
        if (mAdsInit == null) {
            mAdsInit = new AdsInit();
            mContext = context;
        }
        UMengUitl.setApp(context);
        return mAdsInit;
    }

    /**
     * 初始化广告ID
     */
    public void initAd(String channel, String vName, String appId) {
        // The four values are stored before the SDK and the config request start. The isInit flag
        // written here is what isInitApp and httpRequst check later.
        InitSp.getInstance(mContext).setString(InitSp.CHANNAL, channel);
        InitSp.getInstance(mContext).setString(InitSp.vName, vName);
        InitSp.getInstance(mContext).setString(InitSp.APP, appId);
        InitSp.getInstance(mContext).setBoolean(InitSp.isInit, true);
        TTAdManagerHolder.init(mContext, appId);
        new AdItemDB(mContext);
        HttpRequest.getInstance(mContext).getAdsConfigure(channel, vName);
    }

    public void initAd(String channel, String vName, String appId, boolean testFlag) {
        // The test flag is stored under its own key before the normal setup runs.
        InitSp.getInstance(mContext).setBoolean("AD_TEST_FLAG_BOOLEAN", testFlag);
        initAd(channel, vName, appId);
    }

    /**
     * Requests the remote config again only when initAd has stored the init flag, and otherwise
     * does nothing.
     */
    public void httpRequst(Context context, String channel, String version_name) {
        if (isInitApp()) {
            HttpRequest.getInstance(context).getAdsConfigure(channel, version_name);
        }
    }

    public static boolean isInitApp() {
        return InitSp.getInstance(mContext).getBoolean(InitSp.isInit, false);
    }

    /**
     * 测试环境数据
     */
    public void initTestData(Context context) {
        try {
            // Every stored ad row is removed first, so the fixed config replaces the table rather
            // than adding to it. Any exception is swallowed, so a failure after the delete can
            // leave the table empty or partly filled.
            AdsDBHelper.deleteAll(context);
            String oStr = "{\"Code\":0,\"Msg\":\"请求成功\",\"Data\":{\"ad_switch\":1,\"splash_switch\":1,\"splash\":[{\"ads_id\":\"816366906\",\"type\":\"1\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"3050477089630657\",\"type\":\"1\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"2\"}],\"home_switch\":1,\"home\":[{\"ads_id\":\"916366111\",\"type\":\"2\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"2060383534128001\",\"type\":\"2\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"2\"}],\"locker_switch\":1,\"locker\":[{\"ads_id\":\"916366871\",\"type\":\"3\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"5050265541024731\",\"type\":\"3\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"}],\"space_switch\":1,\"space\":[{\"ads_id\":\"916366575\",\"type\":\"4\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"2050184390503591\",\"type\":\"4\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"},{\"ads_id\":\"916366868\",\"type\":\"4\",\"priority\":\"3\",\"swith\":\"1\",\"platform\":\"3\"}],\"result_switch\":1,\"result\":[{\"ads_id\":\"916366665\",\"type\":\"5\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"1030687320814123\",\"type\":\"5\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"}],\"news_switch\":1,\"news\":[{\"ads_id\":\"916366560\",\"type\":\"6\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"4050882300312197\",\"type\":\"6\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"}],\"dialog_switch\":1,\"dialog\":[{\"ads_id\":\"916366491\",\"type\":\"7\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}],\"autolock_switch\":1,\"autolock\":[{\"ads_id\":\"916366060\",\"type\":\"8\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}],\"customize_switch\":1,\"customize\":[{\"ads_id\":\"916366507\",\"type\":\"9\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"},{\"ads_id\":\"916366617\",\"type\":\"9\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"},{\"ads_id\":\"916366605\",\"type\":\"9\",\"priority\":\"3\",\"swith\":\"1\",\"platform\":\"3\"}],\"garbage_switch\":1,\"garbage\":[{\"ads_id\":\"916366755\",\"type\":\"10\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}],\"softbanner_switch\":1,\"softbanner\":[{\"ads_id\":\"916366388\",\"type\":\"11\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}]}}";
            // The fixed config goes through the same parseResponse path as a server reply.
            HttpRequest.getInstance(context).parseResponse(oStr);
        } catch (Exception e) {
        }
    }

    /**
     * Each array element becomes one row, with the keys type, ads_id, priority, swith and platform
     * mapped to the entity. optString gives an empty string for a missing key. A JSONException
     * stops the loop and is swallowed, so rows already inserted stay.
     */
    public void JsonArryToDB(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                AdItemEntity entity = new AdItemEntity();
                entity.setType(jsonObject.optString("type"));
                entity.setId(jsonObject.optString("ads_id"));
                entity.setPriority(jsonObject.optString("priority"));
                entity.setAd_switch(jsonObject.optString("swith"));
                entity.setPlatform(jsonObject.optString("platform"));
                AdsDBHelper.insertData(mContext, entity);
            }
        } catch (JSONException e) {
        }
    }

    @Deprecated
    public boolean getSwitch(String type) {
        int value = 0;
        try {
            // Reads the switch as an int, where only 1 means on. If that read throws, the value is
            // read as a string instead, and an absent value then counts as on through the default
            // "1".
            value = AdsSpUtil.getInstance(mContext).getInt(type, 0);
            return (value == 1) ? true : false;
        } catch (Exception e) {
            String sValue = AdsSpUtil.getInstance(mContext).getString(type, "1");
            return sValue.equals("1");
        }
    }

    /**
     * A missing value defaults to "1", so unknown switches are on. Any value other than "1" or "0"
     * is tested by substring. With "home,locker" stored, scene "home" is off and scene "news" is
     * on, and a scene named "ho" would also match and be off.
     */
    public boolean getSwitch(String sceneName, String type) {
        String sValue = AdsSpUtil.getInstance(mContext).getString(type, "1");
        Log.i("SWITCH", sceneName + ":" + type + ":" + sValue);
        if (sValue.equals("1")) {
            return true;
        } else if (sValue.equals("0")) {
            return false;
        } else if (!sValue.contains(sceneName)) {
            return true;
        } else {
            return false;
        }

    }
}
