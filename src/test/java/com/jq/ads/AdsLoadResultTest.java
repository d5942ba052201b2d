/*
 * Checks how the CSJ loaders handle an empty result: a splash load answered with null, a native
 * load answered with an empty list, and an express load answered with null. setUp replaces the
 * static mTTAdManager of TTAdManagerHolder by reflection. The new manager's TTAdNative posts each
 * answer to the main looper, so the callbacks run only when a test idles it. Each test records the
 * listener calls in calls and compares the list as a string.
 */
package com.jq.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJSplashAdvManager;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.csj.NativeDialogAdvManager;
import com.jq.ads.csj.TTAdManagerHolder;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppTestRunner;

/** What the ad loaders do with the answers the SDK stand-ins never give: a null or empty load. */
@RunWith(AppTestRunner.class)
public class AdsLoadResultTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Appended to by the listener callbacks, in the order they run on the main looper.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The CSJ loader answers each load with success and no ad, later on the main thread, as the SDK may.
        Field manager = TTAdManagerHolder.class.getDeclaredField("mTTAdManager");
        manager.setAccessible(true);
        manager.set(null, new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                        // Posting instead of calling the listener at once makes the null answer
                        // arrive after loadSplashAd returns, at the next main looper run.
                        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdLoad(null));
                    }

                    @Override
                    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
                        // The native load answers with an empty list rather than null, a separate
                        // case for the loader.
                        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoad(Collections.emptyList()));
                    }

                    @Override
                    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeExpressAdLoad(null));
                    }
                };
            }
        });
    }

    /**
     * Expects the splash manager to go to the main screen, and not report an error, when the load
     * answers with null.
     */
    @Test
    public void splashWithNullAdStillGoesToMain() {
        CSJSplashAdvManager manager = new CSJSplashAdvManager(context, new FrameLayout(context), true, 3000,
                new SplashAdsListener() {
                    @Override
                    public void onCanJumpImmediately(String tag, boolean canJump) {
                    }

                    @Override
                    public void goToMainActivity() {
                        calls.add("main");
                    }

                    @Override
                    public void onSplashLoadErr(int code, String msg) {
                        calls.add("err");
                    }

                    @Override
                    public void onSplashTimeOut() {
                    }

                    @Override
                    public void onGDTClick() {
                    }
                }, null, new View(context));
        manager.loadSplashAd("s1");
        // idleFor moves the main looper clock 4 s ahead, past the 3000 passed to the manager, so
        // the posted answer and any callback delayed up to that span both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Only goToMainActivity must have run; an onSplashLoadErr as well would add err and fail
        // the comparison.
        assertEquals("[main]", calls.toString());
    }

    @Test
    public void emptyLoadsReportAnError() {
        // The native answer shows up either in getTTNativeAds as "native ads" or in
        // onGetFullScreenAdsError as "native " plus its message, so the recorded text shows which
        // path ran.
        NativeDialogAdvManager.init(context).loadInteractionAd("n1", new ReleaseSpaceListener() {
            @Override
            public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adId) {
            }

            @Override
            public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId) {
            }

            @Override
            public void getTTNativeAds(List<TTNativeAd> ads, boolean isCache, String adId) {
                calls.add("native ads");
            }

            @Override
            public void InterstitialAdsClosed() {
            }

            @Override
            public void onGetFullScreenAdsError(String msg, int code) {
                calls.add("native " + msg);
            }

            @Override
            public void onFullScreenCached() {
            }

            @Override
            public void onGDTFullScreenCached() {
            }
        }, true, null, null, "31");
        // The express loader follows the same scheme: an ad list is recorded as "express ads", an
        // error as "express " plus its message.
        new CSJTTNativeExpressAdManager(context, new NativeExpressListener() {
            @Override
            public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adId) {
                calls.add("express ads");
            }

            @Override
            public void onGetNativeExpressAdsError(String msg, int code) {
                calls.add("express " + msg);
            }

            @Override
            public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adId) {
            }

            @Override
            public void gdtAdsClose() {
            }
        }).loadNativeAd("e1", 1, 640, 320, false, "2", null, 300, 0, null);
        // One drain runs both posted answers in the order they were posted, the native one first,
        // then the express one.
        shadowOf(Looper.getMainLooper()).idle();

        // Each loader must report its own error message, and neither ad callback may run.
        assertEquals("[native 空, express adList null]", calls.toString());
    }
}
