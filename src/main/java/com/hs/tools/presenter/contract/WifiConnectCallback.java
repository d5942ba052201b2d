/*
 * Listener for the start and finish of a Wi-Fi connection attempt, plus onAnimBack.
 */
package com.hs.tools.presenter.contract;

public interface WifiConnectCallback {
    void onWifiConnectStart(String wifiSSID, String wifiPwd);

    void onWifiConnectFinish(int state, String wifiSSID);

    void onAnimBack();
}
