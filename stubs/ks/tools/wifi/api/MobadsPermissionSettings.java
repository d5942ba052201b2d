// Stand-in for the content/ad SDK's permission switches; the stand-in reads nothing from the
// device, so the switches are only accepted.
package ks.tools.wifi.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
