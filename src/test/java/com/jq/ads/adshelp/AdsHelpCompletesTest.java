/*
 * Checks that each ad slot helper ends in its caller's error callback, exactly once, when its rows
 * give no ad. The cases are rows of platforms whose loads fail, rows of platforms a slot doesn't
 * load, and no rows at all. setUp waits for the start config, sets InitSp.APP and a gdt_id, and
 * builds an activity. Each test inserts the rows for one type just before calling that type's
 * helper, then checks that every Calls recorder holds only err. Calls implements every listener
 * the helpers take, so one recorder type serves all slots.
 */
package com.jq.ads.adshelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jq.ads.StartAdConfig;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.HomeAdsEntity;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.entity.NewsAdsEntity;
import com.jq.ads.entity.QuitAdEntity;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.FeedListListener;
import com.jq.ads.listener.outlistener.FeedOrInterstitialAdListener;
import com.jq.ads.listener.outlistener.FeedOrNativeAdListener;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.jq.ads.listener.outlistener.NativeListAdListener;
import com.jq.ads.listener.outlistener.NewsAdListener;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

/** Whatever the ad table holds, each slot's caller ends with an ad or its error callback. */
@RunWith(AppTestRunner.class)
public class AdsHelpCompletesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A set-up activity, for the helpers that take an Activity and for the views the splash helper
     * needs.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // This must come before any insert: the start config empties the ad table when it lands.
        StartAdConfig.awaitLanded(context);
        InitSp.getInstance(context).setString(InitSp.APP, "1");
        // A non-empty GDT app id for all three tests, unlike the empty case AdsFallbackTest
        // covers.
        AdsSpUtil.getInstance(context).setString("gdt_id", "gdt_app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void lastFailedLoadReachesCallersError() {
        Calls fullScreen = new Calls(), fullVideo = new Calls(), home = new Calls(), lockOn = new Calls(),
                lockOnGdt = new Calls(), videoList = new Calls(), appDialog = new Calls(), battery = new Calls(),
                wifiDialog = new Calls();
        // Type 9 gets a single platform 4 row, at priority 1 because the type has no rows yet.
        insert("9", "4");
        ShowFullScreenAdHelp.getInstance().showFullScreenAd(context, fullScreen, 1, "", activity);
        insert("22", "1");
        ShowFullVideoAdHelp.getInstance().showFullVideoAd(context, activity, fullVideo);
        insert("2", "1");
        ShowHomeAdHelp.getInstance().showHomeAd(context, home, 1);
        insert("34", "1");
        // The lock-on slot, type 34, runs twice: first with only a platform 1 row, then with a
        // platform 4 row added, which insert gives priority 2 after the existing one.
        ShowLockOnAdHelp.getInstance().showReleaseAd(context, activity, lockOn);
        insert("34", "4");
        ShowLockOnAdHelp.getInstance().showReleaseAd(context, activity, lockOnGdt);
        insert("30", "1");
        ShowVidioListAdHelp.getInstance().showVidioListAd(context, activity, videoList);
        insert("31", "1");
        ShowAppDialogAdHelp.getInstance().showAppDialogAd(context, activity, appDialog);
        insert("38", "2");
        ShowBatteryAdHelp.getInstance().showNativeListAd(context, battery, 1);
        insert("41", "1");
        ShowWifiDialogAdHelp.getInstance().showWifiDialogAd(context, activity, wifiDialog);
        // One drain runs the posted answers of all nine slots; a slot that both errs and shows an
        // ad, or errs twice, then fails assertEachErr.
        shadowOf(Looper.getMainLooper()).idle();

        assertEachErr(fullScreen, fullVideo, home, lockOn, lockOnGdt, videoList, appDialog, battery, wifiDialog);
    }

    @Test
    public void rowOfAPlatformTheSlotDoesNotLoadIsSkipped() {
        Calls reward = new Calls(), receive = new Calls(), news = new Calls(), feed = new Calls(), dialog = new Calls(),
                fullScreen = new Calls(), nativeList = new Calls(), battery = new Calls(), splash = new Calls();
        // Type 32 gets platform 2 at priority 1 and platform 1 at priority 2; the slot must pass
        // over the row it doesn't load and still end in err after the next one.
        insert("32", "2", "1");
        ShowGameRewardHelp.getInstance().showGameRewardVideoAd(context, reward);
        insert("13", "2", "1");
        ShowReceiveAdHelp.getInstance().showReceive(context, receive, 1);
        // Platform 9 comes first in several types below; each slot must move past it to the second
        // platform listed and still report err.
        insert("36", "9", "1");
        GetNewsAdHelp.getInstance().getNewsAds(context, news, 1, "");
        insert("6", "9", "1");
        ShowNewsAdHelp.getInstance().showNewsAd(context, feed, 1);
        insert("7", "9", "1");
        ShowDialogHelp.getInstance().showNativeAd(context, dialog, 1);
        insert("9", "9", "2");
        ShowFullScreenAdHelp.getInstance().showFullScreenAd(context, fullScreen, 1, "", activity);
        insert("10", "9", "3");
        ShowNativeListAdHelp.getInstance().showNativeListAd(context, nativeList, 1);
        insert("38", "9", "2");
        ShowBatteryAdHelp.getInstance().showNativeListAd(context, battery, 1);
        insert("1", "9", "1");
        // The splash slot reports its failure through onSplashLoadErr, which Calls also records as
        // err; a plain goToMainActivity would record main and fail.
        ShowSplashHelp.getInstance().splashAdsShow(context, activity, new FrameLayout(activity), new View(activity), 3,
                new TextView(activity), splash, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEachErr(reward, receive, news, feed, dialog, fullScreen, nativeList, battery, splash);
    }

    @Test
    public void slotWithNoRowsReportsErr() {
        Calls fullVideo = new Calls(), appDialog = new Calls(), lockOn = new Calls(), videoList = new Calls(),
                wifiDialog = new Calls();
        // With no rows stored, no looper drain follows, so each of these five helpers must call
        // its error before returning.
        ShowFullVideoAdHelp.getInstance().showFullVideoAd(context, activity, fullVideo);
        ShowAppDialogAdHelp.getInstance().showAppDialogAd(context, activity, appDialog);
        ShowLockOnAdHelp.getInstance().showReleaseAd(context, activity, lockOn);
        ShowVidioListAdHelp.getInstance().showVidioListAd(context, activity, videoList);
        ShowWifiDialogAdHelp.getInstance().showWifiDialogAd(context, activity, wifiDialog);

        assertEachErr(fullVideo, appDialog, lockOn, videoList, wifiDialog);
    }

    private static void assertEachErr(Calls... slots) {
        for (int i = 0; i < slots.length; i++) {
            // The index in the message is the argument position at the call site, which tells
            // which slot failed.
            assertEquals("slot " + i, "[err]", slots[i].toString());
        }
    }

    /** One row per platform, tried in the order given. */
    private void insert(String type, String... platforms) {
        // Priorities carry on after the rows already stored for the type, so the order of
        // platforms is the try order: with no rows of type 32, "2" gets 1 and "1" gets 2.
        int priority = AdsDBHelper.getFileListByType(context, type).size();
        for (String platform : platforms) {
            AdItemEntity entity = new AdItemEntity();
            // The id joins type and platform, so the same pair inserted twice would give two rows
            // with one id.
            entity.setId("id" + type + "_" + platform);
            entity.setType(type);
            entity.setPriority(String.valueOf(++priority));
            entity.setAd_switch("1");
            entity.setPlatform(platform);
            AdsDBHelper.insertData(context, entity);
        }
    }

    /** What reaches a slot's caller, whichever listener the slot takes. */
    private static class Calls implements SpaceAdsListener, FeedOrInterstitialAdListener, FeedOrNativeAdListener,
            NativeAdListener, NativeListAdListener, NewsAdListener, FeedListListener, RewardVideoListener, SplashAdsListener {
        /**
         * Every error callback adds err, every loaded-ad callback adds ad, goToMainActivity adds
         * main, and the close and cache callbacks add nothing.
         */
        private final List<String> calls = new ArrayList<>();

        @Override
        public String toString() {
            return calls.toString();
        }

        @Override public void Err(String msg) { calls.add("err"); }
        @Override public void adErr(String msg) { calls.add("err"); }
        @Override public void onError(int code, String msg) { calls.add("err"); }
        @Override public void onSplashLoadErr(int code, String msg) { calls.add("err"); }
        @Override public void goToMainActivity() { calls.add("main"); }
        @Override public void releaseSpaceLoad(SpaceAdsEntity entity) { calls.add("ad"); }
        @Override public void onAdLoaded(QuitAdEntity entity) { calls.add("ad"); }
        @Override public void onHomeLoaded(HomeAdsEntity entity) { calls.add("ad"); }
        @Override public void onNativeAds(NativeAdsEntity entity) { calls.add("ad"); }
        @Override public void onNewsAds(NewsAdsEntity entity) { calls.add("ad"); }
        @Override public void onRewardVideoAdLoad(TTRewardVideoAd ad) { calls.add("ad"); }
        @Override public void onCSJNativeAds(List<TTNativeExpressAd> list, String adId) { calls.add("ad"); }
        @Override public void onCSJFeedAds(List<TTFeedAd> list, String adId) { calls.add("ad"); }
        @Override public void onGDTNativeAds(List<NativeExpressADView> list, String adId) { calls.add("ad"); }
        @Override public void onGDTNativeUnifiedAd(List<NativeUnifiedADData> list, String adId) { calls.add("ad"); }
        @Override public void onLoadFeed(List<TTFeedAd> list, String adId) { calls.add("ad"); }
        @Override public void onLoadNative(NativeExpressADView view, String adId) { calls.add("ad"); }
        @Override public void InterstitialAdsClosed() { }
        @Override public void onFullScreenCached() { }
        @Override public void onGDTFullScreenCached() { }
        @Override public void gdtAdsClose() { }
        @Override public void AdsClose() { }
        @Override public void onRewardVideoCached() { }
        @Override public void onCanJumpImmediately(String tag, boolean canJump) { }
        @Override public void onSplashTimeOut() { }
        @Override public void onGDTClick() { }
    }
}
