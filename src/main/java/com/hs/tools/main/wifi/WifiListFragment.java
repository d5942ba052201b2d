/*
 * Builds the list as rows in a LinearLayout rather than an adapter. refresh asks WifiManager to
 * scan, and showList rebuilds every row from the current scan results. A receiver for scan,
 * network and Wi-Fi state broadcasts calls showList again whenever the system reports a change.
 * Connecting goes through WifiUtil, and the status line is reported through the
 * WifiConnectCallback methods. QR scanning can start here or in ToolsFragment. ToolsFragment's
 * permission and scanner answers reach this list as sticky EventBus events and end in the same
 * onScanResult path as a scan started here.
 */
package com.hs.tools.main.wifi;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.tools.AD.WifiListAdHelper;
import com.hs.tools.base.BaseFragment;
import com.hs.tools.bean.WifiBean;
import com.hs.tools.event.ScanGuideEvent;
import com.hs.tools.presenter.contract.WifiConnectCallback;
import com.hs.tools.util.WifiUtil;
import com.tools.universalwifi.toastlib.ToastLib;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ks.tools.wifi.R;

/**
 * The Wi-Fi list: nearby networks from WifiManager's scan, the connected one first, then by
 * signal. A tap connects to an open or saved network, or asks for the password; a scanned
 * "WIFI:S:..;T:..;P:..;;" code connects to its network.
 */
public class WifiListFragment extends BaseFragment implements WifiConnectCallback {

    static final String TAG = "WifiListFragment";
    /**
     * The scanner's request code, the one ToolsFragment uses too.
     */
    public static final int REQUEST_SCAN_QR_CODE = 112;
    /**
     * The request code that onScanQrCodePermissionResult accepts before it opens the scanner.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 122;
    /**
     * Indexed by calculateSignalLevel with four levels, so 0 is the weakest bucket and 3 the
     * strongest.
     */
    private static final String[] SIGNAL_TEXT = {"弱", "一般", "良好", "强"};

    private TextView tv_wifi_status;
    private LinearLayout ll_wifi_list;
    private WifiUtil wifiUtil;

    /**
     * Each scan-result, network-state or Wi-Fi-state broadcast rebuilds the whole list.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showList();
        }
    };

    /**
     * ToolsFragment's camera permission answer, posted sticky for this list to open the scanner.
     */
    public static class ScanQrCodeEventOfPermissionResult {
        public final int requestCode;
        public final String[] permissions;
        public final int[] grantResults;

        public ScanQrCodeEventOfPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    /**
     * The scanner's result that ToolsFragment received, posted sticky for this list to connect.
     */
    public static class ScanQrCodeEventOfActivityResult {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ScanQrCodeEventOfActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wifiUtil = WifiUtil.getInstance(mContext);
        tv_wifi_status = view.findViewById(R.id.tv_wifi_status);
        ll_wifi_list = view.findViewById(R.id.ll_wifi_list);
        view.findViewById(R.id.tv_refresh).setOnClickListener(v -> refresh());
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view it writes to.
        mContext.registerReceiver(wifiReceiver, filter);
        // EventBus hands the latest sticky events to a subscriber when it registers, so a scanner
        // result posted while the view was gone arrives now.
        EventBus.getDefault().register(this);
        // Runs after the receiver is registered, so the broadcast of the scan started here reaches
        // showList.
        refresh();
        WifiListAdHelper.getInstance().showNativeAds(view.findViewById(R.id.fl_ad), activity, "39");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mContext.unregisterReceiver(wifiReceiver);
    }

    /**
     * Rescans; the list shows what WifiManager holds now and again when the scan is in.
     */
    private void refresh() {
        if (wifiUtil.isWifiEnable()) {
            // Scanning only while Wi-Fi is on; showList still runs to show the off message.
            wifiUtil.startScan();
        }
        showList();
    }

    private void showList() {
        // Rows are cleared first because every call rebuilds the list from scratch.
        ll_wifi_list.removeAllViews();
        if (!wifiUtil.isWifiEnable()) {
            tv_wifi_status.setText("WiFi已关闭，请先开启WiFi");
            return;
        }
        boolean connected = WifiUtil.isWifiAvailable(mContext);
        // An empty name when not connected can never match a bean, because getWifiBeans skips
        // empty SSIDs.
        String connectedSSID = connected ? wifiUtil.getSSID() : "";
        tv_wifi_status.setText(connected ? "当前连接：" + connectedSSID : "未连接WiFi");
        for (WifiBean bean : getWifiBeans(connectedSSID)) {
            // Level strings come from String.valueOf of an int, so parseInt cannot fail. For
            // example, -70 dBm maps to level 2 of 4, shown as "信号良好".
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, ll_wifi_list, false);
            ((TextView) row.findViewById(R.id.tv_wifi_name)).setText(bean.getWifiName());
            ((TextView) row.findViewById(R.id.tv_wifi_state)).setText(bean.getState());
            ((TextView) row.findViewById(R.id.tv_wifi_level)).setText("信号" + SIGNAL_TEXT[WifiManager.calculateSignalLevel(Integer.parseInt(bean.getLevel()), SIGNAL_TEXT.length)]);
            ((TextView) row.findViewById(R.id.tv_wifi_security)).setText(bean.getCapabilitiesDesc());
            // The click captures this row's bean, so it acts on the snapshot taken when the list
            // was built.
            row.setOnClickListener(v -> onWifiClick(bean));
            ll_wifi_list.addView(row);
        }
    }

    /**
     * One bean per name (its strongest signal), strongest first, the connected network on top.
     */
    private List<WifiBean> getWifiBeans(String connectedSSID) {
        // Key is the SSID; several access points or bands with one name collapse to one entry.
        Map<String, ScanResult> strongest = new LinkedHashMap<>();
        for (ScanResult result : wifiUtil.getScanResults()) {
            ScanResult known = strongest.get(result.SSID);
            // Hidden networks with an empty SSID are skipped. For duplicates the stronger level
            // wins: readings of -70 then -55 keep -55.
            if (!TextUtils.isEmpty(result.SSID) && (known == null || known.level < result.level)) {
                strongest.put(result.SSID, result);
            }
        }
        List<WifiBean> beans = new ArrayList<>();
        for (ScanResult result : strongest.values()) {
            String type = WifiUtil.getSecurityType(result.capabilities);
            // A saved configuration means the system already holds the credentials, so no password
            // is asked.
            boolean saved = wifiUtil.getSavedConfiguration(result.SSID) != null;
            WifiBean bean = new WifiBean();
            bean.setWifiName(result.SSID);
            bean.setSSID(result.SSID);
            bean.setLevel(String.valueOf(result.level));
            bean.setCapabilities(result.capabilities);
            bean.setCapabilitiesDesc(WifiUtil.TYPE_OPEN.equals(type) ? "开放" : type + "加密");
            bean.setHasConnected(result.SSID.equals(connectedSSID));
            bean.setState(bean.isHasConnected() ? "已连接" : saved ? "已保存" : "");
            // The dialog is needed only for a secured network that is not saved; open ones connect
            // directly.
            bean.setShowPWDialog(!saved && !WifiUtil.TYPE_OPEN.equals(type));
            beans.add(bean);
        }
        // Reverses WifiBean's natural order.
        Collections.sort(beans, Collections.reverseOrder());
        // Moves the connected bean to index 0; the map makes SSIDs unique, so at most one bean is
        // moved and the elements after it keep their positions.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isHasConnected()) {
                beans.add(0, beans.remove(i));
            }
        }
        return beans;
    }

    private void onWifiClick(WifiBean bean) {
        String type = WifiUtil.getSecurityType(bean.getCapabilities());
        // The bean's flags were fixed when the list was built, so they reflect the state at that
        // moment.
        if (bean.isHasConnected()) {
            ToastLib.showShortBottomToast(mContext, "已连接" + bean.getSSID());
        } else if (!bean.isShowPWDialog()) {
            // Open or saved networks connect with a null password.
            connect(bean.getSSID(), null, type);
        } else {
            // Inflated with no parent because the dialog supplies its own.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_password, null);
            EditText et_wifi_password = view.findViewById(R.id.et_wifi_password);
            new AlertDialog.Builder(activity)
                    .setTitle(bean.getSSID())
                    .setView(view)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("连接", (dialog, which) -> connect(bean.getSSID(), et_wifi_password.getText().toString(), type))
                    .show();
        }
    }

    private void connect(String ssid, String password, String type) {
        onWifiConnectStart(ssid, password);
        // wifiUtil.connect answers synchronously; its boolean becomes the state 1 or 0 that
        // onWifiConnectFinish expects.
        onWifiConnectFinish(wifiUtil.connect(ssid, password, type) ? 1 : 0, ssid);
    }

    @Override
    public void onWifiConnectStart(String wifiSSID, String wifiPwd) {
        // On success this text stays until a network broadcast makes showList rewrite the status.
        tv_wifi_status.setText("正在连接" + wifiSSID + "…");
    }

    /**
     * state 1: WifiManager took the network and is connecting (the list follows the network's
     * broadcasts); 0: it refused.
     */
    @Override
    public void onWifiConnectFinish(int state, String wifiSSID) {
        // On failure the list is rebuilt, which also replaces the "正在连接" text with the real
        // status.
        if (state != 1) {
            ToastLib.showShortBottomToast(mContext, "连接" + wifiSSID + "失败");
            onAnimBack();
        }
    }

    @Override
    public void onAnimBack() {
        showList();
    }

    /**
     * "WIFI:S:<name>;T:<WPA|WEP|nopass>;P:<password>;;", where \ escapes the next character.
     */
    private void connectByQrCode(String code) {
        // Parses fields as key:value pairs ended by ';'. For example,
        // "WIFI:S:My\;Net;T:WPA;P:pa:ss;;" gives S="My;Net", T="WPA" and P="pa:ss".
        if (code == null || !code.startsWith("WIFI:")) {
            ToastLib.showShortBottomToast(mContext, "不是WiFi二维码");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        StringBuilder part = new StringBuilder();
        String key = null;
        for (int i = "WIFI:".length(); i < code.length(); i++) {
            char c = code.charAt(i);
            // A backslash as the last character has nothing to escape, so it falls through and is
            // kept literally.
            if (c == '\\' && i + 1 < code.length()) {
                part.append(code.charAt(++i));
            } else if (c == ':' && key == null) {
                key = part.toString();
                part.setLength(0);
            } else if (c == ';') {
                // A segment with no ':' is dropped, and the final ";;" only resets.
                if (key != null) {
                    fields.put(key, part.toString());
                }
                key = null;
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        // Without a name there is nothing to connect to, so the code counts as not a Wi-Fi code.
        String ssid = fields.get("S");
        if (TextUtils.isEmpty(ssid)) {
            ToastLib.showShortBottomToast(mContext, "不是WiFi二维码");
            return;
        }
        String type = fields.get("T");
        // A missing T means an open network; a missing P passes null.
        connect(ssid, fields.get("P"), TextUtils.isEmpty(type) ? WifiUtil.TYPE_OPEN : type);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScanQrCodePermissionResult(ScanQrCodeEventOfPermissionResult event) {
        // Removing the event makes it act once, so re-registering after the view is recreated does
        // not reopen the scanner.
        EventBus.getDefault().removeStickyEvent(event);
        // grantResults is empty when the permission request was cancelled, hence the length check.
        if (event.requestCode == REQUEST_CAMERA_PERMISSION && event.grantResults.length > 0
                && event.grantResults[0] == PERMISSION_GRANTED) {
            // Started from this fragment so the result comes back to its own onActivityResult.
            startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN_QR_CODE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScanQrCodeActivityResult(ScanQrCodeEventOfActivityResult event) {
        // Goes through the same check as a result delivered directly, so a foreign request code or
        // a cancelled scan is ignored.
        EventBus.getDefault().removeStickyEvent(event);
        onScanResult(event.requestCode, event.resultCode, event.data);
    }

    /**
     * MainActivity posts it once the permissions are answered: the scan may see networks now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanGuideEvent(ScanGuideEvent event) {
        // Rescans so the results the new permissions allow appear at once.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onScanResult(requestCode, resultCode, data);
    }

    private void onScanResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or a result without data does nothing.
        if (requestCode == REQUEST_SCAN_QR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            connectByQrCode(data.getStringExtra(Constant.CODED_CONTENT));
        }
    }
}
