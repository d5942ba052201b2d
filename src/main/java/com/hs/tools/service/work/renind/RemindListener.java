/*
 * Contract for one reminder type: a once-per-day check plus a condition check gated by the worker.
 */
package com.hs.tools.service.work.renind;

public interface RemindListener {

    interface ShowRemindListener {

        /**
         * @return  是否可以显示提醒
         */
        boolean canShowRemindCondition(int type);
    }

    boolean isTodayReminded();

    void checkRemindCondition(ShowRemindListener listener);
}
