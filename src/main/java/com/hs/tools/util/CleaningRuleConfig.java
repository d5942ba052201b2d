/*
 * Records in the "config" preferences, per screen key, when a cleaning action last ran, and uses
 * those times to produce junk-size and memory figures. Within three minutes of a recorded run the
 * figures take their low values. After that, each call draws fresh high random values. Temperature
 * is read from CpuUtils, not derived from a stored time.
 */
package com.hs.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.tools.App;
import com.sdk.clean.cpu.CpuUtils;

import java.util.Random;

public class CleaningRuleConfig {
    private static long garbage;
    private static int mem;
    private static int temperature;

    static {
        // Starting values: junk of 2700 to 4009 MiB expressed in bytes (nextInt(1310) gives 0 to
        // 1309), memory 89 to 98, temperature 34 to 37.
        garbage = (new Random().nextInt(1310) + 2700) * 1024L * 1024L;
        mem = new Random().nextInt(10) + 89;
        temperature = new Random().nextInt(4) + 34;
    }

    public static long getTimeStamp(Context context,String keyword){
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // 0 when the key was never written, so every out-of-time check is true until the first
        // putTimeStamp for that key.
        return prefs.getLong(keyword, 0);

    }

    public static void putTimeStamp( String keyword) {
        // apply() updates the in-memory preferences at once, so the next getTimeStamp already sees
        // the new time. Keys other than the three cases below only store the time.
        App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(keyword, System.currentTimeMillis()).apply();
        switch (keyword) {
            case "CoolActivity":
                temperature = new Random().nextInt(4) + 30;
                break;
            case "RunSpeedUpActivity":
                mem = new Random().nextInt(5) + 61;
                break;
            case "GarbageCleaning":
                garbage = 0;
                break;
        }

    }


    public static synchronized long getGarbage() {
        if (isGarbageOutOfTime()) {
            // Stale: a new random size is drawn on every call, so repeated calls differ. Within
            // the window the size is 0.
            garbage = (new Random().nextInt(1310) + 2700) * 1024L * 1024L;
        } else {
            garbage = 0;
        }

        return garbage;
    }

    public static synchronized int getMem() {
        if (isMemOutOfTime()) {
            mem = new Random().nextInt(10) + 89;
        } else {
            // Within the three-minute window memory is 61 to 65. Otherwise it is 89 to 98.
            mem = new Random().nextInt(5) + 61;
        }

        return mem;
    }
    
    public static synchronized int getTemperature() {

        return CpuUtils.getCpuTemp();
    }

    public static boolean isGarbageOutOfTime() {
        long timeStamp = getTimeStamp(App.getContext(),"GarbageCleaning");
        // 3*60*1000 is 180000 ms. The difference must strictly exceed it, so exactly three minutes
        // still counts as recent.
        return System.currentTimeMillis() - timeStamp > 3 * 60 * 1000;

    }

    public static boolean isMemOutOfTime() {
        long timeStamp = getTimeStamp(App.getContext(),"RunSpeedUpActivity");
        return System.currentTimeMillis() - timeStamp > 3 * 60 * 1000;

    }

    public static boolean isTemperatureOutOfTime() {
        long timeStamp = getTimeStamp(App.getContext(),"CoolActivity");
        return System.currentTimeMillis() - timeStamp > 3 * 60 * 1000;

    }

}
