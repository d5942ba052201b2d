/*
 * True when the time stored under the given key falls on today's date.
 */
package com.hs.tools.service.work.renind;

import com.hs.tools.util.TimeUtils;
import com.library.common.cache.SPUtils;

public class BaseReminder {

    boolean isTodayRemind(String sp) {
        long lastCalendar = SPUtils.getInstance().getLong(sp, 0L);
        return TimeUtils.isSameDay(System.currentTimeMillis(), lastCalendar);
    }
}
