/*
 * Splash flow events: a may-jump flag with a tag, go to main, a load error, a timeout, or a click.
 */
package com.jq.ads.listener.outlistener;

/**
 * 开屏广告回调
 */
public interface SplashAdsListener {
    void onCanJumpImmediately(String tag, boolean canJump);

    void goToMainActivity();

    void onSplashLoadErr(int code, String msg);

    void onSplashTimeOut();

    void onGDTClick();
}
