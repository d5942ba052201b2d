/*
 * Turns a clicked push message into an activity launch. The type string picks the target: most
 * codes open SplashActivity with a source tag, two codes per tag, "33" opens a web page from the
 * url argument, "10000" opens MainActivity and posts a sticky TabEvent carrying the video id, and
 * any other code opens SplashActivity with no tag. Every launch sets FLAG_ACTIVITY_NEW_TASK
 * because the context passed in may not be an Activity.
 */
package com.hs.tools.push;

import android.content.Context;
import android.content.Intent;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.event.TabEvent;
import com.hs.tools.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class UmengPushHandler {

    /**
     * Exceptions from any branch are caught and printed, so a failed launch leaves the click with
     * no effect and nothing is thrown to the caller.
     */
    public static void onUmengPushMessageClicked(Context context, String type, String url, int videoId) {
        try {
            // A null type makes the string switch throw NullPointerException, which the catch
            // below absorbs, so nothing opens. Codes not listed, such as "14" or "15", reach the
            // default branch.
            switch (type) {
                case "1":
                case "20":
                    startSplash(context, "push_offline_clean");
                    break;
                case "2":
                case "18":
                    startSplash(context, "push_offline_boost");
                    break;
                case "3":
                case "12":
                case "21":
                    startSplash(context, "push_offline_kill");
                    break;
                case "4":
                case "24":
                    startSplash(context, "push_offline_cool");
                    break;
                case "5":
                case "25":
                    startSplash(context, "push_offline_notification");
                    break;
                case "6":
                case "23":
                    startSplash(context, "push_offline_useless_image");
                    break;
                case "7":
                case "19":
                    startSplash(context, "push_offline_battery_save");
                    break;
                case "8":
                case "28":
                    startSplash(context, "push_offline_video");
                    break;
                case "9":
                case "22":
                    startSplash(context, "push_offline_wechat");
                    break;
                case "10":
                case "26":
                    startSplash(context, "push_offline_net_speed");
                    break;
                case "11":
                case "30":
                    startSplash(context, "push_offline_volume");
                    break;
                case "13":
                case "29":
                    startSplash(context, "push_offline_soft");
                    break;
                case "16":
                case "32":
                    startSplash(context, "push_offline_similar_photos");
                    break;
                case "17":
                case "31":
                    startSplash(context, "push_offline_quick_charge");
                    break;
                case "27":
                    startSplash(context, "push_offline_photo");
                    break;
                case "33":
                    Intent intent;
                    // The url extra is passed on as given; it is not checked for null or empty
                    // here.
                    intent = new Intent(context, BaseWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case "10000":
                    // A videoId of zero or less opens nothing for this code.
                    if (videoId > 0) {
                        intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This call replaces the flags set just above, leaving NEW_TASK with
                        // CLEAR_TOP, so an existing MainActivity in the task is brought forward
                        // and the activities above it are cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        TabEvent event = new TabEvent();
                        event.tab = 1;
                        event.videoId = videoId;
                        // Posted sticky after startActivity so a subscriber that registers once
                        // MainActivity is up still receives it; EventBus keeps it until it is
                        // removed or replaced by another TabEvent.
                        EventBus.getDefault().postSticky(event);
                    }
                    break;
                default:
                    intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SplashActivity in a new task, with the source tag under the
     * com.syn.universalwifi.from extra key.
     */
    private static void startSplash(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.syn.universalwifi.from", from);
        context.startActivity(intent);
    }
}
