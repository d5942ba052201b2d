/*
 * Builds one row per item and one label per group from getGroupItems, then walks them with
 * runNext. Each runnable item shows as running, completes after its delayMillis on the main-thread
 * handler, and calls the next step from inside that callback, so only one item runs at a time.
 * groupIndex and itemIndex are the cursor kept between callbacks, runCount and doneCount drive the
 * percentage, and statusViews maps each item to its status text. When the cursor passes the last
 * group, the finish time is saved and the result screen replaces this one.
 */
package com.hs.tools.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.hs.tools.generaltransition.GeneralTransitionActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.tools.wifi.R;

/**
 * Checklist screen: runs the items of the groups its subclass gives one after another (each takes
 * its delayMillis; VIP_LOCKED items stay locked and do not run), then opens
 * GeneralTransitionActivity with the extras processResultIntent sets.
 */
public abstract class ProgressScanningActivity extends BaseActivity {

    /**
     * Kept in this activity's own preferences, so each subclass keeps its own last-run time.
     */
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";

    protected TextView tv_content_head;
    protected TextView tv_percentage;
    /**
     * The group the bottom bar shows as running.
     */
    protected int currentGroup = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the item objects themselves; ItemBean does not override equals, so two items with
     * the same name still get separate rows.
     */
    private final Map<ItemBean, TextView> statusViews = new HashMap<>();
    private List<GroupItem> groupItems;
    private LinearLayout ll_bottom_groups;
    private boolean duringInterval;
    private int groupIndex = 0;
    private int itemIndex = 0;
    private int runCount = 0;
    private int doneCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_scanning);
        // Read once, before this run stores a new time, so subclasses see whether the previous run
        // was recent. With no stored time the difference is the whole current time, so any
        // ordinary interval gives false.
        duringInterval = System.currentTimeMillis() - getPreferences(MODE_PRIVATE).getLong(KEY_LAST_SCAN_TIME, 0L) < getIntervalMillis();

        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText(getBackText());
        tv_back.setOnClickListener(v -> onBackPressed());
        tv_content_head = findViewById(R.id.tv_content_head);
        tv_content_head.setText(getContentHeaderText());
        tv_percentage = findViewById(R.id.tv_percentage);
        tv_percentage.setVisibility(getIfShowPercent() ? View.VISIBLE : View.GONE);
        LottieAnimationView lav_scanning = findViewById(R.id.lav_scanning);
        lav_scanning.setAnimation(getLottieJsonName());
        lav_scanning.setRepeatCount(getLottieIfLoop() ? LottieDrawable.INFINITE : 0);
        lav_scanning.playAnimation();

        ll_bottom_groups = findViewById(R.id.ll_bottom_groups);
        LinearLayout ll_items = findViewById(R.id.ll_items);
        groupItems = getGroupItems();
        for (GroupItem groupItem : groupItems) {
            TextView groupView = new TextView(this);
            groupView.setText(groupItem.groupName);
            groupView.setPadding(24, 24, 24, 24);
            ll_bottom_groups.addView(groupView);
            for (ItemBean itemBean : groupItem.itemBeans) {
                View row = getLayoutInflater().inflate(R.layout.item_progress_scanning, ll_items, false);
                TextView tv_item_name = row.findViewById(R.id.tv_item_name);
                tv_item_name.setText(itemBean.isVipExclusive ? itemBean.name + "（VIP专属）" : itemBean.name);
                // Stored before showStatus, because showStatus looks up the view by item.
                statusViews.put(itemBean, row.findViewById(R.id.tv_item_status));
                showStatus(itemBean);
                // Only runnable items count toward the percentage total, because locked items
                // never complete.
                if (itemBean.iconStatus != ItemIconStatus.VIP_LOCKED) {
                    runCount++;
                }
                ll_items.addView(row);
            }
        }
        setBottomGroup(currentGroup);
        showPercent();
        // Posted instead of called directly, so the first item starts after onCreate returns.
        handler.post(this::runNext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending item timers, so a closed screen neither advances nor opens the result
        // page.
        handler.removeCallbacksAndMessages(null);
    }

    private void runNext() {
        while (groupIndex < groupItems.size()) {
            List<ItemBean> itemBeans = groupItems.get(groupIndex).itemBeans;
            if (itemIndex < itemBeans.size()) {
                // The index advances before the item runs, so the callback's call to runNext
                // resumes at the following item.
                ItemBean itemBean = itemBeans.get(itemIndex++);
                if (itemBean.iconStatus == ItemIconStatus.VIP_LOCKED) {
                    // A locked item is skipped inside the same loop, with no delay.
                    continue;
                }
                itemBean.iconStatus = ItemIconStatus.SCANNING;
                showStatus(itemBean);
                handler.postDelayed(() -> {
                    itemBean.iconStatus = ItemIconStatus.COMPLETED;
                    onItemCompleted(itemBean);
                    runNext();
                }, itemBean.delayMillis);
                // Returning leaves the loop; the posted callback enters runNext again once the
                // delay ends.
                return;
            }
            // A group counts as done once its last item is passed; a group that is empty or all
            // locked completes at once.
            groupIndex++;
            itemIndex = 0;
            onGroupCompleted();
        }
        // The finish time is stored only here, so a run closed early never counts toward
        // isDuringInterval.
        getPreferences(MODE_PRIVATE).edit().putLong(KEY_LAST_SCAN_TIME, System.currentTimeMillis()).apply();
        Intent intent = new Intent(this, GeneralTransitionActivity.class);
        // Subclasses add their extras before the launch; an override that skips super drops
        // back_text.
        processResultIntent(intent);
        startActivity(intent);
        finish();
    }

    private void showStatus(ItemBean itemBean) {
        TextView status = statusViews.get(itemBean);
        switch (itemBean.iconStatus) {
            case SCANNING:
                status.setText("进行中");
                status.setTextColor(Color.parseColor("#1E88E5"));
                break;
            case COMPLETED:
                status.setText("完成");
                status.setTextColor(Color.parseColor("#00B078"));
                break;
            case VIP_LOCKED:
                status.setText("VIP解锁");
                status.setTextColor(Color.parseColor("#C8961E"));
                break;
            default:
                status.setText("等待");
                status.setTextColor(Color.parseColor("#9E9E9E"));
        }
    }

    private void showPercent() {
        // Integer division rounds down, so 2 of 3 done shows 66%. With nothing runnable the text
        // shows 100% instead of dividing by zero.
        tv_percentage.setText((runCount == 0 ? 100 : doneCount * 100 / runCount) + "%");
    }

    /**
     * Shows the groups before index as done and the group at index as running; an index past the
     * last group shows them all done.
     */
    protected void setBottomGroup(int index) {
        for (int i = 0; i < ll_bottom_groups.getChildCount(); i++) {
            TextView groupView = (TextView) ll_bottom_groups.getChildAt(i);
            // Three colours mark done, current and later groups, and only the current group is
            // bold.
            groupView.setTextColor(Color.parseColor(i < index ? "#00B078" : i == index ? "#212121" : "#9E9E9E"));
            groupView.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    protected void onItemCompleted(ItemBean itemBean) {
        doneCount++;
        showStatus(itemBean);
        showPercent();
    }

    protected void onGroupCompleted() {
        // currentGroup follows groupIndex, so after the last group it points past the end and
        // setBottomGroup shows every group as done.
        currentGroup++;
        setBottomGroup(currentGroup);
    }

    /**
     * Whether the last finished run is less than getIntervalMillis() old, as it was when this
     * screen opened.
     */
    protected boolean isDuringInterval() {
        return duringInterval;
    }

    protected void processResultIntent(Intent intent) {
        intent.putExtra("back_text", getBackText());
    }

    @Override
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    protected abstract List<GroupItem> getGroupItems();

    protected abstract String getLottieJsonName();

    protected abstract boolean getLottieIfLoop();

    protected abstract long getIntervalMillis();

    protected abstract String getBackText();

    protected abstract String getContentHeaderText();

    protected abstract boolean getIfShowPercent();

    public static class GroupItem {
        public String groupName;
        public List<ItemBean> itemBeans;
    }

    public static class ItemBean {
        public final String name;
        /**
         * Each item runs for one second unless the subclass sets another delay.
         */
        public long delayMillis = 1000;
        public boolean isVipExclusive = false;
        public ItemIconStatus iconStatus = ItemIconStatus.WAITING;

        public ItemBean(String name) {
            this.name = name;
        }
    }

    public enum ItemIconStatus {
        WAITING, SCANNING, COMPLETED, VIP_LOCKED
    }
}
