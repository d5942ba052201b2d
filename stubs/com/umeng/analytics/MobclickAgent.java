// Stand-in for the Umeng analytics SDK: no analytics service is reachable, so reports go to the
// log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", error);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
