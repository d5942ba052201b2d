/*
 * Sends named events to MobclickAgent once setApp has stored a context.
 */
package com.jq.ads.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 */
public class UMengUitl {
    private static Context mContext;

    public static void setApp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void onClickEvent(String eventId) {
        // Events sent before setApp runs are dropped, not queued.
        if (mContext != null) {
            MobclickAgent.onEvent(mContext, eventId);
        }
    }
}
