/*
 * Formats times as strings and compares calendar days, all in the device's default time zone
 * except getHourTime. Most methods build a new SimpleDateFormat per call; only format(long,
 * String) reuses one shared formatter. isYesterday and hasClickedToday build on getDateTime's
 * yyyy-MM-dd strings, so comparing days is string equality.
 */
package com.box.trackingutils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public DateUtils() {
    }

    public static String getDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getDateTime(long times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(times);
        return formatter.format(curDate);
    }

    public static final String dateFormatYMD = "yyyy年MM月dd日";
    public static final String dateFormatHM = "HH:mm";

    /**
     * Reads a duration in milliseconds as a time after the epoch in GMT+0, so no zone offset is
     * added: 3,723,000 ms gives 01时02分03秒. Only the hour of day is shown, so 25 hours prints as
     * 01.
     */
    public static String getHourTime(Long howLong) {
        SimpleDateFormat format = new SimpleDateFormat("HH时mm分ss秒", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(howLong);
        return format.format(date);
    }

    public static String formatCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Returns null instead of throwing when SimpleDateFormat rejects the pattern, since the
     * exception is only printed; getStringByFormat follows the same rule.
     */
    public static String getCurrentDate(String formats) {
        String times = null;

        try {
            Calendar cal = new GregorianCalendar();
            Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(formats);

            times = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return times;
    }

    /**
     * Used only by format(long, String); applyPattern changes this formatter, so each use runs
     * inside a block synchronized on it to keep another thread from switching the pattern between
     * applyPattern and format.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);


    public static String getWeekOfDate() {
        Date dt = new Date();
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays 0 to 6; the check keeps the index from going negative.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;

        return weekDays[w];
    }

    public static String getStringByFormat(long time, String format) {
        String times = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            times = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return times;
    }

    public static String getDateTime(String formats) {
        SimpleDateFormat formatter = new SimpleDateFormat(formats, Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    /**
     * Both dates are cut to local midnight before subtracting, so only calendar days count: 23:00
     * one day to 01:00 the next gives 1, and an end before the start gives a negative count.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Rounded, so a day of 23 or 25 hours at a daylight-saving change still counts as one.
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * 是否今天已经点击过
     *
     * @param time 记录值（日期 + "1"）
     * @return 今天已点击过则返回true
     */
    public static boolean hasClickedToday(String time) {
        // A record made today equals today's yyyy-MM-dd plus "1", so a record from any other day
        // fails the comparison.
        String todayDate = getDateTime() + "1";
        return todayDate.equals(time);
    }

    /**
     * 判断是否是昨天
     *
     * @param time time为0代表没有点击过
     * @return 如果是昨天，则返回true
     */
    public static boolean isYesterday(long time) {
        if (time == 0) {
            return false;
        }
        // Compares the yyyy-MM-dd string of the timestamp with that of the current moment one day
        // back, so any time on the previous calendar day matches.
        String yesterday = getYesterday();
        String day = getDateTime(time);
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(yesterday)) {
            return false;
        }
        if (yesterday.equals(day)) {
            Log.e("TrackLog", "DateUtils是昨天");
            return true;
        }
        return false;
    }

    /**
     * 获得昨天的日期(yyyy-MM-dd)
     */
    private static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        //过去一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDateTime(calendar.getTime().getTime());
    }

    public static String format(long time, String pattern) {
        String times;
        synchronized (simpleDateFormat) {
            simpleDateFormat.applyPattern(pattern);
            times = simpleDateFormat.format(new Date(time));
        }
        return times;
    }

    public static String format(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 是否还属于今天
     *
     * @param time 毫秒时间戳
     * @return 与当前时间同一天则返回true
     */
    public static boolean hasToday(long time) {
        // Compares era, year and day of year rather than elapsed time, so 00:01 today matches
        // while 23:59 yesterday does not.
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);
        Calendar todayCalendar = Calendar.getInstance();
        if (timeCalendar.get(Calendar.ERA) == todayCalendar.get(Calendar.ERA)
                && timeCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && timeCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR))
            return true;
        else {
            return false;
        }
    }
}
