/*
 * Lazily creates one shared TTAdManager and hands it out. Both methods lock the class, so
 * concurrent first calls still create only one manager.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 穿山甲 SDK 的入口
 */
public class TTAdManagerHolder {
    private static TTAdManager mTTAdManager;

    /**
     * app 为应用选择（"1" 为本应用），穿山甲以本模块的 appid 初始化
     */
    public static synchronized void init(Context context, String app) {
        // Logs the ids, then creates the manager through get if it does not exist yet.
        Log.i("TTAdManagerHolder", "init " + CSJAdIdsConstants.CSJ_QL_APPID + " app " + app);
        get();
    }

    public static synchronized TTAdManager get() {
        if (mTTAdManager == null) {
            mTTAdManager = new TTAdManager();
        }
        return mTTAdManager;
    }
}
