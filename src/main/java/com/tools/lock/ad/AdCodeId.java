/*
 * Holds ad slot code strings as constants, in pairs per placement: in-app, exit, call-down, WiFi
 * dialog, battery and timed-task feeds. Each placement has a base code and a second _TWO code, so
 * callers can choose between two slots for the same spot.
 */
package com.tools.lock.ad;

public interface AdCodeId {
    public static final String FEED_NATIVE_IN_APP = "145-E015";
    public static final String FEED_NATIVE_IN_APP_TWO = "145-E016";

    public static final String FEED_NATIVE_EXIT = "145-E017";
    public static final String FEED_NATIVE_EXIT_TWO = "145-E018";

    public static final String FEED_NATIVE_CALL_DOWN = "145-E019";
    public static final String FEED_NATIVE_CALL_DOWN_TWO = "145-E020";

    public static final String FEED_NATIVE_WIFI_DIALOG = "145-E027";
    public static final String FEED_NATIVE_WIFI_DIALOG_TWO = "145-E028";

    public static final String FEED_NATIVE_BATTERY = "145-E029";
    public static final String FEED_NATIVE_BATTERY_TWO = "145-E030";


    public static final String FEED_NATIVE_TIME_TASK = "145-E039";
    public static final String FEED_NATIVE_TIME_TASK_TWO = "145-E040";
}
