/*
 * Holds one Wi-Fi entry for display: name, level, SSID, state, capabilities and a text
 * description, plus connected and show-password-dialog flags. It is Comparable, ordering entries
 * by level parsed as an integer. SSID and capabilitiesDesc start as "" while the other strings
 * start null; hasConnected starts false and isShowPWDialog starts true.
 */
package com.hs.tools.bean;

public class WifiBean implements Comparable<WifiBean> {
    private String wifiName;
    private String level;
    /**
     * Starts as "" rather than null, but setSSID can still store null.
     */
    private String SSID = "";
    private String state;
    private String capabilities;
    private String capabilitiesDesc = "";

    private boolean hasConnected = false;
    /**
     * Defaults to true, so the password dialog applies unless a caller clears it.
     */
    private boolean isShowPWDialog = true;

    public boolean isShowPWDialog() {
        return isShowPWDialog;
    }

    public void setShowPWDialog(boolean showPWDialog) {
        isShowPWDialog = showPWDialog;
    }

    public WifiBean() {

    }

    @Override
    public String toString() {
        return "WifiBean{" +
                "wifiName='" + wifiName + '\'' +
                ", level='" + level + '\'' +
                ", SSID='" + SSID + '\'' +
                ", state='" + state + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", capabilitiesDesc='" + capabilitiesDesc + '\'' +
                ", hasConnected=" + hasConnected +
                ", isShowPWDialog=" + isShowPWDialog +
                '}';
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getWifiName() {
        return wifiName;
    }

    public boolean isHasConnected() {
        return hasConnected;
    }

    public String getCapabilitiesDesc() {
        return capabilitiesDesc;
    }

    public void setCapabilitiesDesc(String capabilitiesDesc) {
        this.capabilitiesDesc = capabilitiesDesc;
    }

    public void setHasConnected(boolean hasConnected) {
        this.hasConnected = hasConnected;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Stored as a String, but compareTo parses it, so it must hold a base-10 integer.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 按照wifi信号强度排序
     *
     * @param bean 被比较的bean
     * @return int
     */
    @Override
    public int compareTo(WifiBean bean) {
        // Both levels must parse as ints, or Integer.parseInt throws NumberFormatException, null
        // included. For example, "-50" against "-70" gives 20, a positive result, so sorting puts
        // "-70" first in ascending order.
        return Integer.parseInt(this.getLevel()) - Integer.parseInt(bean.getLevel());
    }
}
