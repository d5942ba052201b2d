// Stand-in for the GDT ad SDK's video preload callbacks; never called, as no ad is delivered.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String msg);
}
