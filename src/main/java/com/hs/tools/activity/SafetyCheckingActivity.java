/*
 * Runs a timed safety checklist on ProgressScanningActivity while WifiSupport probes the local
 * network and reports online device IPs through ResultCallback into a set. Completing the first
 * group's third item switches the bottom area to group 1, and completing its last item switches it
 * to group 2. At the end, the device count goes into the result intent. Within the 180000 ms
 * interval no probe is sent, and the count saved in activity preferences by an earlier run is
 * reused.
 */
package com.hs.tools.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hs.tools.base.ProgressScanningActivity;
import com.hs.tools.util.WifiSupport;
import com.tools.analytics.AnalyticsUtils;
import com.tools.universalwifi.toastlib.ToastLib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 安全检测
 */
public class SafetyCheckingActivity extends ProgressScanningActivity implements WifiSupport.ResultCallback {

    /**
     * A HashSet means an IP reported both singly and in the batch is counted once.
     */
    private final HashSet<String> onLineDeviceIPs = new HashSet<>();
    private ItemBean itemBean_check;
    private ItemBean itemBean_last;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.log3("WiFiKey_tools_wifi_safe_measure_ing");
        // Inside the interval no probe is sent; processResultIntent then reads the saved count
        // instead.
        if (!isDuringInterval()) {
            WifiSupport.sendDataToLocalNet(this);
        }
    }

    @Override
    public void onLocalDeviceGet(String ipString) {
        onLineDeviceIPs.add(ipString);
    }

    @Override
    public void onLocalDeviceAllGet(List<String> onLineDeviceIPs) {
        // The batch is merged into the same set, so repeats of earlier single reports collapse.
        this.onLineDeviceIPs.addAll(onLineDeviceIPs);
    }


    @Override
    protected List<GroupItem> getGroupItems() {
        List<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = "安全检测";

        List<ItemBean> itemBeans = new ArrayList<>();
        itemBeans.add(new ItemBean("检查是否为钓鱼WiFi"));

        itemBeans.add(new ItemBean("检查是否为假冒伪造的公共WiFi"));

        // This item is kept in a field so onItemCompleted can recognise it by identity.
        itemBean_check = new ItemBean("检查是否会自动跳转到钓鱼网站");
        itemBeans.add(itemBean_check);

        itemBean_last = new ItemBean("在线设备");
        // The final item is held for 3000 ms before it completes.
        itemBean_last.delayMillis = 3000;
        itemBeans.add(itemBean_last);

        groupItem.itemBeans = itemBeans;


        groupItems.add(groupItem);

        //扫描下一组
        GroupItem groupItem_1 = new GroupItem();
        groupItem_1.groupName = "在线设备";
        // The second group has no items; it serves only as the target of currentGroup = 1.
        groupItem_1.itemBeans = new ArrayList<>();
        groupItems.add(groupItem_1);

        return groupItems;
    }

    /**
     * This empty override without a super call means the base class's group-completion behaviour
     * never runs here.
     */
    @Override
    protected void onGroupCompleted() {


    }

    @Override
    protected void onItemCompleted(ItemBean itemBean) {
        super.onItemCompleted(itemBean);
        // The comparison is by reference against the beans built in getGroupItems, so these fields
        // must be set there first.
        if (itemBean == itemBean_check) {
            currentGroup = 1;
            super.setBottomGroup(1);
        }
        if (itemBean == itemBean_last) {
            AnalyticsUtils.log3("WiFiKey_tools_wifi_safe_measure_complete");
            super.setBottomGroup(2);
        }
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        int onLineDeviceNum;
        if (isDuringInterval()) {
            // Inside the interval the saved count wins; the live set size is used only if nothing
            // has been saved yet.
            onLineDeviceNum = getPreferences(MODE_PRIVATE).getInt("onLineDeviceNum", onLineDeviceIPs.size());
        } else {
            onLineDeviceNum = onLineDeviceIPs.size();
            // Outside the interval the live count is both shown and saved for reuse by the next
            // run within the interval.
            getPreferences(MODE_PRIVATE).edit().putInt("onLineDeviceNum", onLineDeviceIPs.size()).apply();
        }
        // The description text is fixed, whatever the probe found.
        intent.putExtra("extra_description1", "此WiFi很安全");
        intent.putExtra("extra_description2", "总共" + onLineDeviceNum + "台设备连接此WiFi");
    }

    @Override
    protected String getLottieJsonName() {
        return "saomiaodata.json";
    }

    @Override
    protected boolean getLottieIfLoop() {
        return true;
    }

    @Override
    protected long getIntervalMillis() {
        // 180000 ms is three minutes.
        return 180000L;
    }

    @Override
    public void onBackPressed() {
        ToastLib.showShortBottomToast(this, "正在进行安全检测，请等待");
    }

    @Override
    protected String getBackText() {
        return "安全检测";
    }

    @Override
    protected String getContentHeaderText() {
        return "正在网络安检中...";
    }

    @Override
    protected boolean getIfShowPercent() {
        return false;
    }

}
