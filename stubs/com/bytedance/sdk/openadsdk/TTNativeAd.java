// Stand-in for the CSJ ad SDK's self-rendered native ad; the stand-in loader never delivers one.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    String getDescription();
}
