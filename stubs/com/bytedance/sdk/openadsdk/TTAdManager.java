// Stand-in for the CSJ ad SDK's manager (TTAdManagerHolder creates it): it only makes ad loaders,
// which never fill (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
