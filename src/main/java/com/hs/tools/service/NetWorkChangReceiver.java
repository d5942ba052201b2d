/*
 * Warns once per stretch of mobile data use. On a connectivity broadcast for a connected,
 * available network, a mobile network shows a toast only if the stored network_receiver flag is
 * empty and then sets it to 1, while Wi-Fi clears it.
 */
package com.hs.tools.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.library.common.cache.SPUtils;
import com.tools.universalwifi.toastlib.ToastLib;

public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
        //这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The extra may be missing, and networks that are not connected and available are
            // ignored, so the flag changes only on a usable connection.
            if (info != null) {
                //如果当前的网络连接成功并且网络连接可用
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    int netType = info.getType();   // 0 代表移动网络 1 代表wifi网络
                    // Example: Wi-Fi, then mobile, then mobile again toasts once; returning to
                    // Wi-Fi empties the flag, so the next mobile connection toasts again.
                    if (ConnectivityManager.TYPE_MOBILE==netType){
                        // 非wifi网络，移动网络
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("network_receiver"))){
                            SPUtils.getInstance().put("network_receiver","1");
                            ToastLib.showShortBottomToast(context,"当前非Wi-Fi环境，注意流量消耗");
                        }
                    } else if (ConnectivityManager.TYPE_WIFI==netType){
                        SPUtils.getInstance().put("network_receiver","");
                    }
                }
            }
        }
    }

    private String getConnectionType(int type) {
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return "4G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI网络";
        }
        return "";
    }

}
