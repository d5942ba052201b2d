/*
 * Describes one reminder notification (title, message, button text, ids, icons, target activity
 * and a source tag) and builds the five preset kinds through static factories. Each factory
 * creates a fresh bean, fills every field from app resources through Utils.getApp(), and returns
 * it for callers to read through the getters. The clean and WeChat-clean factories each pick at
 * random between two title strings and, separately, between two message strings. The CPU factory
 * formats the temperature in Celsius or Fahrenheit from a stored preference and parses its title
 * as HTML. Only the CPU reminder targets CpuCoolerActivity; the other four open SplashActivity.
 */
package com.hs.tools.bean;

import android.text.Html;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.util.TemperatureUtils;
import com.hs.tools.util.Utils;
import com.library.common.cache.SPUtils;

import java.util.Random;

import ks.tools.wifi.R;

public class NotificationRemindBean {

    /**
     * CharSequence rather than String so the CPU factory can store the styled result of
     * Html.fromHtml.
     */
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mAction;
    /**
     * One of the NOTIFICATION_ID_* constants below; each factory sets its own.
     */
    private int mNotificationId;
    /**
     * Each factory uses a different value: clean 23, CPU 24, boost 32, WeChat clean 33, picture
     * 34.
     */
    private int mRequestCode;
    /**
     * Activity class to open; raw Class, so any class can be stored without a compile-time check.
     */
    private Class mClazz;
    /**
     * Tag string; getSource turns an unset (null) value into "".
     */
    private String mSource;
    /**
     * Drawable id for the small icon. Four of the factories share the same clean small icon.
     */
    private int mNotificationSmallIconRes;
    /**
     * Drawable id for the large icon, separate from the small icon above.
     */
    private int mIcon;

    /**
     * Distinct ids, one per reminder kind; no factory here uses 1.
     */
    public static final int NOTIFICATION_ID_CLEAN = 2;
    public static final int NOTIFICATION_ID_CPU_COOLER = 3;
    public static final int NOTIFICATION_ID_BOOST = 4;
    public static final int NOTIFICATION_ID_WECHAT_CLEAN = 5;
    public static final int NOTIFICATION_ID_SIMILAR_PHOTO = 6;

    /**
     * The temperature is taken as Celsius, since it is passed to celsius2Fahrenheit when
     * Fahrenheit is chosen.
     */
    public static NotificationRemindBean createCpuNotification(double temperature) {
        NotificationRemindBean bean = new NotificationRemindBean();

        String temp;
        // The default true means Celsius is used until the preference is stored as false.
        boolean isDegreeCelsius = SPUtils.getInstance().getBoolean(
                "key_is_celsius_unit", true);
        if (isDegreeCelsius) {
            // String.valueOf(double) prints the raw value, e.g. 45.5 gives "45.5" and 45 gives
            // "45.0", with no rounding.
            temp = Utils.getApp().getResources().getString(
                    R.string.cpu_cooler_unit_celsius, String.valueOf(temperature));
        } else {
            String f = TemperatureUtils.celsius2Fahrenheit(temperature);
            temp = Utils.getApp().getResources().getString(
                    R.string.cpu_cooler_unit_fahrenheit, String.valueOf(f));
        }

        // The unit-formatted temperature fills the placeholder in the title template.
        // Html.fromHtml then turns any markup in the template into a styled CharSequence.
        String format = Utils.getApp().getString(R.string.notification_cpu_cooler_text, temp);
        bean.setTitle(Html.fromHtml(format));

        bean.setMessage(Utils.getApp().getString(R.string.notification_cpu_cooler_message));
        bean.setNotificationId(NOTIFICATION_ID_CPU_COOLER);
        bean.setAction(Utils.getApp().getString(R.string.notification_cpu_cooler_action));
        bean.setClazz(CpuCoolerActivity.class);
        bean.setNotificationSmallIconRes(R.drawable.notification_remind_cpu_small_icon);
        bean.setSource("remind_notification_cpu_cooler");
        bean.setIcon(R.drawable.notification_remind_cpu);
        bean.setRequestCode(24);

        return bean;
    }

    /**
     * The two nextBoolean calls are independent, so title and message can appear in any of four
     * pairings.
     */
    public static NotificationRemindBean createCleanNotification() {
        NotificationRemindBean bean = new NotificationRemindBean();

        bean.setTitle(Utils.getApp().getString(
                nextBoolean() ? R.string.notification_clean_text
                        : R.string.notification_clean_text_duplicate));
        bean.setMessage(Utils.getApp().getString(
                nextBoolean() ? R.string.notification_clean_message
                        : R.string.notification_clean_message_duplicate));

        bean.setAction(Utils.getApp().getString(R.string.notification_clean_action));
        bean.setNotificationId(NOTIFICATION_ID_CLEAN);
        bean.setClazz(SplashActivity.class);
        bean.setNotificationSmallIconRes(R.drawable.notification_remind_clean_small_icon);
        bean.setRequestCode(23);
        bean.setIcon(R.drawable.notification_remind_clean);
        bean.setSource("remind_notification_junk_files");
        return bean;
    }

    /**
     * Same random two-way choice for title and message as the clean reminder, with its own
     * strings, icon and request code 33.
     */
    public static NotificationRemindBean createWeChatCleanRemindBean() {
        NotificationRemindBean bean = new NotificationRemindBean();

        bean.setTitle(Utils.getApp().getString(
                nextBoolean() ? R.string.notification_wechat_clean_title
                        : R.string.notification_wechat_clean_title_duplicate));
        bean.setMessage(Utils.getApp().getString(
                nextBoolean() ? R.string.notification_wechat_clean_message :
                        R.string.notification_wechat_clean_message_duplicate));

        bean.setAction(Utils.getApp().getString(R.string.notification_wechat_clean_action));
        bean.setNotificationId(NOTIFICATION_ID_WECHAT_CLEAN);
        bean.setClazz(SplashActivity.class);
        bean.setNotificationSmallIconRes(R.drawable.notification_remind_clean_small_icon);
        bean.setRequestCode(33);
        bean.setIcon(R.drawable.notification_remind_wechat_clean);
        bean.setSource("remind_notification_wechat_clean");
        return bean;
    }

    /**
     * Fixed text with no random choice; only the large icon and id differ from the clean setup.
     */
    public static NotificationRemindBean createPictureRemindBean() {
        NotificationRemindBean bean = new NotificationRemindBean();

        bean.setTitle(Utils.getApp().getString(R.string.notification_picture_title));
        bean.setMessage(Utils.getApp().getString(
                R.string.notification_picture_message));
        bean.setAction(Utils.getApp().getString(R.string.notification_picture_action));
        bean.setNotificationId(NOTIFICATION_ID_SIMILAR_PHOTO);
        bean.setClazz(SplashActivity.class);
        bean.setNotificationSmallIconRes(R.drawable.notification_remind_clean_small_icon);
        bean.setRequestCode(34);
        bean.setIcon(R.drawable.notification_remind_picture);
        bean.setSource("remind_notification_similar_picture");
        return bean;
    }

    /**
     * Fixed text; this reuses the clean reminder's large and small icons but has its own id 4 and
     * request code 32.
     */
    public static NotificationRemindBean createBoostRemindBean() {
        NotificationRemindBean bean = new NotificationRemindBean();

        bean.setTitle(Utils.getApp().getString(R.string.notification_boost_title));
        bean.setMessage(Utils.getApp().getString(
                R.string.notification_boost_message));
        bean.setAction(Utils.getApp().getString(R.string.notification_boost_action));
        bean.setNotificationId(NOTIFICATION_ID_BOOST);
        bean.setClazz(SplashActivity.class);
        bean.setNotificationSmallIconRes(R.drawable.notification_remind_clean_small_icon);
        bean.setRequestCode(32);
        bean.setSource("remind_notification_boost");
        bean.setIcon(R.drawable.notification_remind_clean);
        return bean;
    }

    /**
     * Makes a new Random on each call and returns true or false with about equal odds; callers
     * make no use of seeding.
     */
    private static boolean nextBoolean() {
        Random random = new Random();

        return random.nextBoolean();
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(int notificationId) {
        mNotificationId = notificationId;
    }

    public CharSequence getAction() {
        return mAction;
    }

    public void setAction(CharSequence action) {
        mAction = action;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public Class getClazz() {
        return mClazz;
    }

    public void setClazz(Class clazz) {
        mClazz = clazz;
    }

    /**
     * Never returns null: an unset source reads as "".
     */
    public String getSource() {
        return mSource == null ? "" : mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public int getNotificationSmallIconRes() {
        return mNotificationSmallIconRes;
    }

    public void setNotificationSmallIconRes(int notificationSmallIconRes) {
        mNotificationSmallIconRes = notificationSmallIconRes;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }
}
