// Stand-in for the channel reader that reads a channel packed into the APK: no channel is packed
// here, so getChannel answers null.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getVersion() {
        return "1.0";
    }

    public static String getChannel(Context context) {
        return null;
    }
}
