/*
 * Process-wide singleton holding two flags for the lock-screen window: whether a call is in
 * progress and whether an alarm is ringing. The shared phone-state listener writes the call flag
 * once initPhoneListener registers it with TelephonyManager. The alarm flag is timestamped when
 * set, and isAlarmAlert drops it after two minutes.
 */
package com.tools.window;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

import com.hs.tools.util.Utils;
import com.library.common.LogUtils;
import com.tools.lock.utils.SystemHelper;
import com.tools.window.phone.LockerPhoneStateListener;

import java.util.concurrent.TimeUnit;

public class LockerWindowHelper {

    public static final long ALARM_ALERT_INTERVAL = TimeUnit.MINUTES.toMillis(2);

    public static final int WINDOW_MODE_V = 0, WINDOW_MODE_A = 1;
    private static LockerWindowHelper mInstance;
    public final static LockerPhoneStateListener phoneStateListener = new LockerPhoneStateListener();
    public boolean alarmAlertStatus;
    public long alarmAlertTime;
    public boolean inCallStatus = false;

    /**
     * Synchronized lazy creation gives concurrent first callers one instance; the fields
     * themselves have no locking.
     */
    public static synchronized LockerWindowHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LockerWindowHelper();
        }
        return mInstance;
    }

    public void initPhoneListener() {
        // Registers from the main process with an application present; any exception from the
        // telephony calls is logged, not thrown.
        if (SystemHelper.isMainProcess() && Utils.getApp() != null &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || PermissionChecker.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE)
                        == PermissionChecker.PERMISSION_GRANTED)) {
            try {
                TelephonyManager tm = (TelephonyManager) Utils.getApp().
                        getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }


    public boolean isAlarmAlert() {
        long curTime = System.currentTimeMillis();
        // The flag expires after two minutes or when the stored time lies in the future, as after
        // a clock change; set at time t, a check at t + 120000 ms clears it and zeroes the time.
        if (curTime - alarmAlertTime >= ALARM_ALERT_INTERVAL || alarmAlertTime > System.currentTimeMillis()) {
            alarmAlertStatus = false;
            alarmAlertTime = 0;
        }
        return alarmAlertStatus;
    }

    public boolean isInCall() {
        LogUtils.e("当前的电话状态：" + inCallStatus);
        return inCallStatus;
    }

    public void setAlarmAlertStatus(boolean alarmAlert) {
        // Only setting true stamps the time; setting false keeps the old timestamp.
        if (alarmAlert) {
            alarmAlertTime = System.currentTimeMillis();
        }
        this.alarmAlertStatus = alarmAlert;
    }

    public void setInCallStatus(boolean inCall) {
        this.inCallStatus = inCall;
    }


}
