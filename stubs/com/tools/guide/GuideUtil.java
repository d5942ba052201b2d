// Stand-in for the guide library's com.tools.guide.GuideUtil, whose guide overlays are not part of
// this commit. Its only caller (TsReceiver, on a message nothing sends) asks for guide 1; the
// request is logged.
package com.tools.guide;

import android.content.Context;
import android.util.Log;

public class GuideUtil {
    private static GuideUtil sInstance;
    private final Context mContext;

    private GuideUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GuideUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GuideUtil(context);
        }
        return sInstance;
    }

    public void showGuide(int type) {
        Log.i("GuideUtil", "showGuide " + type + " in " + mContext.getPackageName());
    }
}
