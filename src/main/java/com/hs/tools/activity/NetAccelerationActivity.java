/*
 * Runs a timed two-group checklist on ProgressScanningActivity, in VIP or non-VIP style. Both mode
 * flags come from the launching intent and are read before super.onCreate, so they are already set
 * when the base-class setup runs. Every overridden hook branches on the VIP flag: the item list,
 * the animation file, the loop flag and the result text. When the run ends, processResultIntent
 * writes randomly drawn percentages into the result intent.
 */
package com.hs.tools.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.hs.tools.base.ProgressScanningActivity;
import com.hs.tools.util.AppConfigUtil;
import com.tools.universalwifi.toastlib.ToastLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 网络加速
 */
public class NetAccelerationActivity extends ProgressScanningActivity {

    public static final String EXTRA_VIP = "run_vip";
    public static final String EXTRA_EXPERIENCE_VIP = "experience_vip";
    boolean isInVip;
    boolean isExperienceVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra falls back to AppConfigUtil.isInAdVipState(). Reading it before
        // super.onCreate means any hook the base class calls during setup sees the right mode.
        isInVip = getIntent().getBooleanExtra(EXTRA_VIP, AppConfigUtil.isInAdVipState());
        isExperienceVip = getIntent().getBooleanExtra(EXTRA_EXPERIENCE_VIP, false);
        super.onCreate(savedInstanceState);
        if (isInVip) {
            // VIP mode recolours the header and percentage texts with one fixed colour. These
            // views are touched only after super.onCreate has returned.
            tv_content_head.setTextColor(Color.parseColor("#FFF9A5"));
            tv_percentage.setTextColor(Color.parseColor("#FFF9A5"));
        }
    }

    @Override
    protected List<GroupItem> getGroupItems() {
        List<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = "信号增强";
        List<ItemBean> itemBeans = new ArrayList<>();
        ItemBean itemBean = new ItemBean("提示信号状态稳定性");
        // The first item of each group carries the wait: 1000 ms in VIP mode and 3000 ms
        // otherwise. The other items keep ItemBean's default delay.
        itemBean.delayMillis = isInVip ? 1000 : 3000;
        itemBeans.add(itemBean);
        ItemBean itemBean2 = new ItemBean("防止信号频段干扰");
        // VIP-exclusive items are always flagged, but they show the locked icon only when not in
        // VIP mode.
        itemBean2.isVipExclusive = true;
        if (!isInVip) {
            itemBean2.iconStatus = ItemIconStatus.VIP_LOCKED;
        }
        itemBeans.add(itemBean2);
        ItemBean itemBean3 = new ItemBean("优化热点链接速率");
        itemBean3.isVipExclusive = true;
        if (!isInVip) {
            itemBean3.iconStatus = ItemIconStatus.VIP_LOCKED;
        }
        itemBeans.add(itemBean3);
        groupItem.itemBeans = itemBeans;
        groupItems.add(groupItem);


        GroupItem groupItem_2 = new GroupItem();
        groupItem_2.groupName = "网络连接速率提升";
        List<ItemBean> itemBeans_2 = new ArrayList<>();

        ItemBean itemBean2_1 = new ItemBean("加速关键网络节点");
        // This uses the same delay rule as the first group's opening item.
        itemBean2_1.delayMillis = isInVip ? 1000 : 3000;
        itemBeans_2.add(itemBean2_1);
        ItemBean itemBean2_2 = new ItemBean("优化关键进程优先级");
        itemBean2_2.isVipExclusive = true;
        if (!isInVip) {
            itemBean2_2.iconStatus = ItemIconStatus.VIP_LOCKED;
        }
        itemBeans_2.add(itemBean2_2);
        ItemBean itemBean2_3 = new ItemBean("清理空闲联网进程");
        itemBean2_3.isVipExclusive = true;
        if (!isInVip) {
            itemBean2_3.iconStatus = ItemIconStatus.VIP_LOCKED;
        }
        itemBeans_2.add(itemBean2_3);

        groupItem_2.itemBeans = itemBeans_2;
        groupItems.add(groupItem_2);
        return groupItems;
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        Random random = new Random();
        // nextInt(11) yields 0..10, so netSpeedUp is 10..20 percent.
        int netSpeedUp = random.nextInt(11) + 10;
        if (isInVip) {
            // The bound is netSpeedUp minus 5, which is 5..15, so the VIP figure falls in 5..19.
            // For example, netSpeedUp 12 gives nextInt(7)+5, which is 5..11. Math.max keeps the
            // bound positive, as nextInt requires.
            int netSpeedUp_vip = random.nextInt(Math.max(netSpeedUp - 5, 1)) + 5;
            // The VIP text is split across two extras: a base part ending in " + " and a separate
            // "text1_special" part. Experience-VIP runs label that second part as a trial.
            intent.putExtra("extra_description1", "网速" + netSpeedUp + "%↑ + ");
            if (isExperienceVip) {
                intent.putExtra("text1_special", netSpeedUp_vip + "%↑（体验）");
            } else {
                intent.putExtra("text1_special", " VIP专属" + netSpeedUp_vip + "%↑");
            }
        } else {
            intent.putExtra("extra_description1", "已为您提升" + netSpeedUp + "%网速");
        }
        intent.putExtra("extra_description2", "专属加速，快人一步");
        // This tags the result with this screen's class name.
        intent.putExtra("extra_from", "NetAccelerationActivity");

    }

    @Override
    protected String getLottieJsonName() {
        if (isInVip) {
            return "network_acceleration_vip.json";
        }
        return "network_acceleration_ordinary.json";
    }

    @Override
    protected boolean getLottieIfLoop() {
        // The animation loops only for non-VIP runs.
        return !isInVip;
    }


    @Override
    protected long getIntervalMillis() {
        // This returns zero, whereas SafetyCheckingActivity uses a 180000 ms interval.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows a toast and never closes this screen.
        ToastLib.showShortBottomToast(this, "正在进行网络加速，请等待");
    }

    @Override
    protected String getBackText() {
        return "网络加速";
    }

    @Override
    protected String getContentHeaderText() {
        return "网络加速中";
    }

    @Override
    protected boolean getIfShowPercent() {
        return true;
    }

}
