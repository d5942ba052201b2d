// Stand-in for the CSJ ad SDK's self-rendered feed ad; the stand-in loader never delivers one.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
