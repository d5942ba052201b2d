/*
 * Keeps a device and app profile (identifiers, versions, channel, user agent, ROM and similar) in
 * a private SharedPreferences file, with a copy of most values in the static fields of
 * HttpConstant.Value. Most getters check that in-memory field first, then the stored preference,
 * and only then a live query through PhoneManager, IMEIUtil or RomUtil as the getString default.
 * init fills the store at startup by running each setter in turn. Setters write memory and
 * preferences together and persist with commit(). Some setters keep the first non-empty value
 * (UUID, OAID). Others overwrite on every call (language, root flag, times, UA, ROM).
 */
package com.box.trackingutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class HttpSPManager {

    private static final String TAG = "EventSPUtils";

    private static SharedPreferences sharedPre;

    private static final String USER_SETTING = "box_wifi_db";

    /**
     * Context given to init; only setUA reads it, and falls back to TrackingUtil's app context
     * while it is null.
     */
    private static Context mContext;

    /**
     * Must run before getters are relied on for the fields held in memory. Until then those
     * getters fall through to preferences or live queries.
     */
    public static void init(Context context) {
        mContext = context;

        PhoneManager.getCityEntity();

        setChannel();
        setVC(PhoneManager.getAppVersionCode());
        setVN(PhoneManager.getAppVersionName());
        setLanguage();
        setDeviceId();
        // A fresh random UUID is passed on every start, but setUUid stores it only when none is
        // saved yet, so the first launch's UUID persists.
        setUUid(UUID.randomUUID().toString());
        setMac(PhoneManager.getMac());
        setImsi();
        setImei(IMEIUtil.getAllImei(TrackingUtil.getAppContext()));
        setSimNumber();
        setAndroidId();
        setIsRoot();
        setDeviceSerial();
        setBootTime();
        setInstallTime();
        setUpdateTime();
        setAppSecret();
        setUA();
        setOsRom();

        Log.e("LJQ", "EventSP init: 初始化");

    }


    /**
     * Lazily opens the private "box_wifi_db" file through TrackingUtil's app context, not
     * mContext, so it does not depend on init having run.
     */
    static SharedPreferences getInstance() {
        if (sharedPre == null) {
            sharedPre = TrackingUtil.getAppContext().getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
        }
        return sharedPre;
    }


    public static String getAndroidId() {
        String result = HttpConstant.Value.androidId;
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // The PhoneManager default is used only when the "androidId" key is absent. A stored empty
        // string is returned as is.
        return getInstance().getString("androidId", PhoneManager.getAndroidId());
    }

    public static void setAndroidId() {
        String androidId = getAndroidId();

        // The live id is re-read only when memory and preferences yield nothing. An empty result
        // is kept in memory but never written, so the key stays absent.
        if (TextUtils.isEmpty(androidId)) {
            String aid = PhoneManager.getAndroidId();
            HttpConstant.Value.androidId = TextUtils.isEmpty(aid) ? "" : aid;
            if (!TextUtils.isEmpty(HttpConstant.Value.androidId)) {
                SharedPreferences.Editor shared = getInstance().edit();
                shared.putString("androidId", HttpConstant.Value.androidId);
                shared.commit();
            }
        }
    }



    public static String getDeviceId() {
        String result = HttpConstant.Value.deviceId;
        try {

            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            // Any exception in the lookup is turned into "" rather than propagating.
            return getInstance().getString("deviceId", PhoneManager.getDeviceId());
        } catch (Exception e) {
            return "";
        }

    }

    public static void setDeviceId() {
        String deviceId = getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            String did = PhoneManager.getDeviceId();
            HttpConstant.Value.deviceId = TextUtils.isEmpty(did) ? "" : did;

            if (!TextUtils.isEmpty(HttpConstant.Value.deviceId)) {
                SharedPreferences.Editor shared = getInstance().edit();
                shared.putString("deviceId", HttpConstant.Value.deviceId);
                shared.commit();
            }
        }


    }



    public static String getHotDeviceId() {
        String result = HttpConstant.Value.hotDeviceId;

        try {
            if (TextUtils.isEmpty(result)) {
                // Unlike the other ids there is no live fallback. The value only exists once
                // setHotDeviceId has stored it.
                return getInstance().getString("hotDeviceId", "");
            }
            return result;
        } catch (Exception e) {
            return "";
        }

    }


    public static void setHotDeviceId(String hotDeviceId) {
        // An empty argument returns early, so it never clears an existing hot device id in memory
        // or preferences.
        if (TextUtils.isEmpty(hotDeviceId)) {
            return;
        }

        HttpConstant.Value.hotDeviceId = TextUtils.isEmpty(hotDeviceId) ? "" : hotDeviceId;

        if (!TextUtils.isEmpty(HttpConstant.Value.hotDeviceId)) {
            SharedPreferences.Editor shared = getInstance().edit();
            shared.putString("hotDeviceId", HttpConstant.Value.hotDeviceId);
            shared.commit();
        }


    }
    /**
     * IMSI=认证用户的身份号码
     */
    public static String getImsi() {
        String value = HttpConstant.Value.imsi;
        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("imsi", PhoneManager.getIMSI());
        }
        return value;
    }

    public static void setImsi() {
        String imsi = getImsi();
        if (TextUtils.isEmpty(imsi)) {
            String im = PhoneManager.getIMSI();
            HttpConstant.Value.imsi = TextUtils.isEmpty(im) ? "" : im;

            if (!TextUtils.isEmpty(HttpConstant.Value.imsi)) {
                SharedPreferences.Editor shared = getInstance().edit();
                shared.putString("imsi", HttpConstant.Value.imsi);
                shared.commit();
            }
        }

    }

    public static String getImei() {
        String value = HttpConstant.Value.imei;
        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("imei", IMEIUtil.getAllImei(TrackingUtil.getAppContext()));
        }
        return value;
    }

    public static void setImei(String imei) {
        Log.e("LJQ", "imei=" + imei);
        // Unlike setImsi, this always overwrites the memory copy. An empty argument clears memory,
        // but the stored "imei" stays, so getImei then returns the old stored value.
        HttpConstant.Value.imei = TextUtils.isEmpty(imei) ? "" : imei;
        if (!TextUtils.isEmpty(HttpConstant.Value.imei)) {
            SharedPreferences.Editor shared = getInstance().edit();
            shared.putString("imei", HttpConstant.Value.imei);
            shared.commit();
        }
    }

    public static String getMac() {
        String value = HttpConstant.Value.mac;
        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("mac", PhoneManager.getMac());
        }
        return value;

    }

    public static void setMac(String mac) {
        // Same rule as setImei: an empty mac blanks memory only, and getMac keeps serving the last
        // non-empty stored value.
        HttpConstant.Value.mac = TextUtils.isEmpty(mac) ? "" : mac;
        if (!TextUtils.isEmpty(HttpConstant.Value.mac)) {
            SharedPreferences.Editor shared = getInstance().edit();
            shared.putString("mac", HttpConstant.Value.mac);
            shared.commit();
        }

    }

    public static String getVC() {
        String value = HttpConstant.Value.vc;

        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("vc", PhoneManager.getAppVersionCode());
        }
        return value;
    }

    public static void setVC(String vc) {
        HttpConstant.Value.vc = TextUtils.isEmpty(vc) ? "" : vc;
        if (!TextUtils.isEmpty(HttpConstant.Value.vc)) {
            SharedPreferences.Editor shared = getInstance().edit();
            shared.putString("vc", HttpConstant.Value.vc);
            shared.commit();
        }
    }

    public static String getVN() {
        String value = HttpConstant.Value.vn;
        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("vn", PhoneManager.getAppVersionName());
        }
        return value;
    }

    public static void setVN(String vn) {
        HttpConstant.Value.vn = TextUtils.isEmpty(vn) ? "" : vn;
        if (!TextUtils.isEmpty(HttpConstant.Value.vn)) {
            SharedPreferences.Editor shared = getInstance().edit();
            shared.putString("vn", HttpConstant.Value.vn);
            shared.commit();
        }
    }

    /**
     * Channel= 渠道
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(HttpConstant.Value.channel)) return HttpConstant.Value.channel;
        return getInstance().getString("channel", PhoneManager.getChannel());
    }

    /**
     * Always writes, even an empty channel. Once "" is stored, getChannel returns "" because
     * getString only uses the live default when the key is missing.
     */
    public static void setChannel() {
        String channel = PhoneManager.getChannel();
        HttpConstant.Value.channel = TextUtils.isEmpty(channel) ? "" : channel;
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("channel", HttpConstant.Value.channel);
        shared.commit();

    }

    /**
     * UUid 首次启动产生
     */
    public static String getUUid() {
        // Read only from preferences, with no memory copy. "" means no UUID has been saved yet.
        return getInstance().getString("uuid", "");
    }

    /**
     * First write wins. With a stored "abc", a later call with "xyz" changes nothing.
     */
    public static void setUUid(String uuid) {
        SharedPreferences.Editor shared = getInstance().edit();
        if (TextUtil.isEmpty(getUUid())) {
            shared.putString("uuid", uuid);
            shared.commit();
        }
    }


    public static String getAppSecret() {
        String value = HttpConstant.Value.secret;

        if (TextUtils.isEmpty(value)) {
            return getInstance().getString("secret", "");
        }
        return value;
    }





    /**
     * Without storage permission nothing is read or written, so getAppSecret stays at whatever
     * memory or preferences already hold.
     */
    public static void setAppSecret() {

        if (!PhoneManager.hasStoragePermission()) {
            return;
        }

        SharedPreferences.Editor shared = getInstance().edit();

        // A secret found by HideFileUtils.reader() takes precedence and overwrites both the memory
        // and stored copies.
        String secret = HideFileUtils.reader();

        if (TextUtils.isEmpty(secret)) {
            String appId = "";

            if (TextUtils.isEmpty(getAppSecret()) && !TextUtils.isEmpty(appId)) {
                String md5 = PhoneManager.md5(appId);
                Log.e(TAG, "AppSecret:" + appId);
                HideFileUtils.create(md5);
                HttpConstant.Value.secret = md5;
                shared.putString("secret", md5);
            }
        } else {
            HttpConstant.Value.secret = secret;
            shared.putString("secret", secret);
            Log.e(TAG, "文件 AppSecret 已读取");
        }

        // Runs in both branches. When nothing was put, the commit leaves the file unchanged.
        shared.commit();


    }

    /**
     * Not cached in memory. setLanguage refreshes the stored value on every init, so this normally
     * reflects the language at the last init.
     */
    public static String getLanguage() {
        return getInstance().getString("language", PhoneManager.getSystemLanguage());
    }

    public static void setLanguage() {
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("language", PhoneManager.getSystemLanguage());
        shared.commit();
    }

    public static String getIsRoot() {
        // The root flag is stored as its String.valueOf text, so callers compare strings, not
        // booleans.
        return getInstance().getString("isRoot", String.valueOf(PhoneManager.isRoot()));
    }

    public static void setIsRoot() {
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("isRoot", String.valueOf(PhoneManager.isRoot()));
        shared.commit();
    }


    public static String getDeviceSerial() {

        return getInstance().getString("serial", PhoneManager.getDeviceSerial());
    }

    public static void setDeviceSerial() {
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("serial", PhoneManager.getDeviceSerial());
        shared.commit();
    }

    public static String getBootTime() {

        // Holds PhoneManager.getUpTime() as captured by the last setBootTime. The live value is
        // used only when nothing was ever stored.
        return getInstance().getString("bootTime", PhoneManager.getUpTime());
    }

    public static void setBootTime() {
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("bootTime", PhoneManager.getUpTime());
        shared.commit();
    }


    public static String getInstallTime() {

        String value = HttpConstant.Value.installTime;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("installTime", PhoneManager.getFirstInstallTime());
    }

    public static void setInstallTime() {
        // Overwrites memory and preferences with the current value on every call, so it tracks the
        // package's reported first-install time rather than a value from first launch.
        HttpConstant.Value.installTime = PhoneManager.getFirstInstallTime();
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("installTime", HttpConstant.Value.installTime);
        shared.commit();
    }

    public static String getUpdateTime() {

        String value = HttpConstant.Value.updateTime;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("updateTime", String.valueOf(PhoneManager.getLastUpdateTime()));    //更新时间
    }

    public static void setUpdateTime() {
        // The update time is converted with String.valueOf before caching, so memory and
        // preferences both hold text.
        HttpConstant.Value.updateTime = String.valueOf(PhoneManager.getLastUpdateTime());
        SharedPreferences.Editor shared = getInstance().edit();
        shared.putString("updateTime", HttpConstant.Value.updateTime);
        shared.commit();
    }


    public static String getSimNumber() {

        String value = HttpConstant.Value.sim;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("sim", PhoneManager.getSimNumber());
    }

    public static void setSimNumber() {
        SharedPreferences.Editor shared = getInstance().edit();
        // PhoneManager.getSimNumber() is queried separately for memory and for the preference, and
        // every call overwrites the previous value.
        HttpConstant.Value.sim = PhoneManager.getSimNumber();
        shared.putString("sim", PhoneManager.getSimNumber());
        shared.commit();
    }


    public static String getUA() {

        String value = HttpConstant.Value.ua;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // Fallback chain: memory, then stored "ua", then the JVM "http.agent" property. That last
        // value is returned but not saved.
        value = getInstance().getString("ua", "");
        if (TextUtils.isEmpty(value)) {
            return System.getProperty("http.agent");
        }
        return value;
    }

    public static void setUA() {

        SharedPreferences.Editor shared = getInstance().edit();
        String ua;
        try {

            // Builds a WebViewCompat to read its settings' user agent. Any exception here, for
            // example if no WebView can be created, falls back to the "http.agent" system
            // property.
            ua = new WebViewCompat(mContext != null ? mContext : TrackingUtil.getAppContext()).getSettings().getUserAgentString();

        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        HttpConstant.Value.ua = ua;
        shared.putString("ua", ua);
        shared.commit();
    }



    public static String getOsRom() {
        String value = HttpConstant.Value.osRom;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }


        // Name and version are joined with no separator. A name "X" and version "10.0" give
        // "X10.0".
        return getInstance().getString("osRom", String.format("%s%s", RomUtil.getName(), RomUtil.getVersion()));
    }

    public static void setOsRom() {
        // Recomputed and overwritten on every call, as init does at each start.
        String rom = String.format("%s%s", RomUtil.getName(), RomUtil.getVersion());
        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.osRom = rom;
        shared.putString("osRom", rom);
        shared.commit();
    }


    /**
     * 该字段不会主动去获取，需要存在其他位置
     */
    public static String getRegisterTime() {
        String value = HttpConstant.Value.registerTime;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("registerTime", "");
    }
    /**
     * 该字段不会主动去获取，需要存在其他位置
     */
    public static void setRegisterTime(String registerTime) {
        // Stores the argument as given. A null registerTime makes putString drop the key, per
        // SharedPreferences.Editor.
        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.registerTime = registerTime;
        shared.putString("registerTime", registerTime);
        shared.commit();
    }

    public static String getUserId() {
        String value = HttpConstant.Value.userId;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("userId", "");
    }

    /**
     * Overwrites unconditionally. Passing null or "" blanks memory, and a null also removes the
     * stored userId.
     */
    public static void setUserId(String userId) {

        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.userId = userId;
        shared.putString("userId", userId);
        shared.commit();
    }


    public static String getSmId() {
        String value = HttpConstant.Value.smId;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("smId", "");
    }

    /**
     * Same overwrite rule as setUserId. Nothing is fetched here, so the value exists only if a
     * caller sets it.
     */
    public static void setSmId(String smId) {
        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.smId = smId;
        shared.putString("smId", smId);
        shared.commit();
    }

    public static String getProvinceName() {
        String value = HttpConstant.Value.provinceName;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("provinceName", "");
    }

    /**
     * Unconditional overwrite of the in-memory and stored province name with the caller's value.
     */
    public static void setProvinceName(String provinceName) {
        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.provinceName = provinceName;
        shared.putString("provinceName", provinceName);
        shared.commit();
    }

    /**
     * 该字段不会主动去获取，需要存在其他位置
     */
    public static String getOaid() {
        String value = HttpConstant.Value.oaid;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getInstance().getString("oaid", "");
    }

    /**
     * 该字段不会主动去获取，需要存在其他位置
     */
    public static void setOaid(String oaid) {
        // First non-empty OAID wins. Once memory or preferences hold one, later calls are ignored,
        // including calls with a different OAID.
        if (!TextUtils.isEmpty(getOaid())) {
            return;
        }
        SharedPreferences.Editor shared = getInstance().edit();
        HttpConstant.Value.oaid = oaid;
        shared.putString("oaid", oaid);
        shared.commit();
    }


}
