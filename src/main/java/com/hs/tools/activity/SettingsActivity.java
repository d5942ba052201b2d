/*
 * Settings screen built on BaseActivity2 with a SettingsPresenter. onCreate wires the views and
 * toolbar, builds the temperature-unit row, then asks the presenter for update data, which arrives
 * through getUpdate. initView attaches click handlers to the update, about and feedback rows. The
 * update row compares the cached CheckAppUpdateBean version name with the app and shows either
 * UpdataVersionDialog or a toast. The temperature unit is stored in SPUtils as a boolean under
 * "key_is_celsius_unit" and mapped to list index 0 or 1.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.base.BaseActivity2;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.dialog.UpdataVersionDialog;
import com.hs.tools.presenter.contract.SettingsInterface;
import com.hs.tools.presenter.impl.SettingsPresenter;
import com.hs.tools.util.AppUtils;
import com.hs.tools.util.ToastUitl;
import com.library.common.cache.SPUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

public class SettingsActivity extends BaseActivity2<SettingsPresenter> implements SettingsInterface {
    /**
     * These indices serve both as positions in mTemperatureUnits and as the dialog's choice
     * indices.
     */
    private static final int INDEX_TEMP_CELSIUS = 0;
    private static final int INDEX_TEMP_FAHRENHEIT = 1;
    private QMUIGroupListView groupListView;
    private Toolbar toolbar;
    private QMUICommonListItemView mItemTemperature,//温度单位
    mItemLockscreen,//锁屏
    mItemFloatingButton,//悬浮窗
    itemUpdate;
    private View view;
    /**
     * A tap in the dialog changes this index even before OK is pressed, so it is reloaded from
     * storage before each showing.
     */
    private int mCheckedIndex;
    private String[] mTemperatureUnits = new String[2];
    private boolean isFinished = false;
    private UpdataVersionDialog updataVersionDialog;
    private CheckAppUpdateBean bean;
    private boolean isTurnedOverlaySwitchOn = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    /**
     * The from value is sent under two keys. The caller's class name is added only when the
     * context is an Activity.
     */
    public static void start(Context context, String from) {
        Intent starter = new Intent(context, SettingsActivity.class);
        starter.putExtra("com.syn.universalwifi.from", from);
        starter.putExtra("ref", from);
        if (context instanceof Activity) {
            starter.putExtra("source", context.getClass().getName());
        }
        context.startActivity(starter);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected String getActivityName() {
        return "SettingsPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        groupListView = findViewById(R.id.groupListView);
        toolbar = findViewById(R.id.toolbar);
        ImmersionBar.with(this).statusBarView(view).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setupToolBar();
        setupGroupListView();
        // The result comes back through getUpdate; until then bean stays null.
        mPresenter.setUpdate();
        // The "ref" extra is null when the screen is opened through start(Context).
        AnalyticsUtils.form2Ref("WiFiKey_tools_settings_page",getIntent().getStringExtra("ref"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void initView() {
        findViewById(R.id.item_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a bean, the row shows the same up-to-date toast as when no newer version
                // is found.
                if (bean != null) {
                    if (AppUtils.compareWithNewVersionName(SettingsActivity.this,bean.getVersionInfo().getVname())) {
                        // The dialog is kept in a field so onDestroy can dismiss it.
                        updataVersionDialog = UpdataVersionDialog.getInstance(SettingsActivity.this,"WiFiKey_tools_tools_update_dialog_ok");
                        updataVersionDialog.setDesc(bean.getVersionInfo().getContent())
                                .setUpdateUrl(bean.getVersionInfo().getUrl())
                                .forcedUpdatesStatus(bean.getForcedUpdatesStatus())
                                .show();
                        AnalyticsUtils.log3("WiFiKey_tools_tools_update_dialog");

                    } else {
                        ToastUitl.showShort("当前版本为最新版本");
                    }
                } else {
                    ToastUitl.showShort("当前版本为最新版本");
                }
                // The click is logged on every path, whether the dialog or a toast was shown.
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme","item","update");
            }
        });

        findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutusActivity.start(mContext, "WiFiKey_tools_settings_page");
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme","item","about");
            }
        });

        findViewById(R.id.item_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                intent.putExtra("ref", "WiFiKey_tools_settings_page");
                startActivity(intent);
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme","item","feedback");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        isFinished = true;
        super.finish();
    }

    private void showSelectTemperatureUnitDialog() {
        new AlertDialog.Builder(mContext).setTitle(R.string.settings_temperature_unit)
                .setSingleChoiceItems(mTemperatureUnits, mCheckedIndex, (dialog, which) -> {
                    SettingsActivity.this.mCheckedIndex = which;
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String unit = mTemperatureUnits[mCheckedIndex];
                    // The unit is stored as a boolean, where true means Celsius (index 0).
                    SPUtils.getInstance().put("key_is_celsius_unit", mCheckedIndex == INDEX_TEMP_CELSIUS);

                    mItemTemperature.setDetailText(unit);
                    dialog.dismiss();
                    // The event code depends on which unit was confirmed.
                    AnalyticsUtils.log(mCheckedIndex == INDEX_TEMP_CELSIUS? "76":"77");
                }).show();
    }

    private void updateCheckedIndex() {
        // 获取当前选择的温度单位，默认摄氏度
        boolean isCelsiusUnit = SPUtils.getInstance().getBoolean("key_is_celsius_unit", true);
        // A missing key reads as true, so Celsius is the first-run choice.
        mCheckedIndex = isCelsiusUnit ? INDEX_TEMP_CELSIUS : INDEX_TEMP_FAHRENHEIT;
    }

    private void setupToolBar() {
        toolbar.setTitle(R.string.settings_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation is available only from Lollipop, hence the version check.
            toolbar.setElevation(0.f);
        }
        // The support action bar exists only after this call, so the null-checked setup below must
        // follow it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed so it does not outlive the activity's
        // window.
        if (null != updataVersionDialog){
            if (updataVersionDialog.isShowing()){
                updataVersionDialog.dismiss();
            }
        }

    }

    @Override
    public void onDialogError(String msg) {

    }

    @Override
    public void getUpdate(CheckAppUpdateBean bean) {
        // A null result leaves any earlier bean in place.
        if (bean == null) {
            return;
        }
        this.bean = bean;
        // The row label changes only when compareWithNewVersionName returns true for the server
        // version name.
        if (AppUtils.compareWithNewVersionName(this,bean.getVersionInfo().getVname())) {
            try {
            // Any exception from the lookup or setText is caught and printed, and the row text is
            // left unchanged.
            TextView textView = findViewById(R.id.item_update_value);
                textView.setText("可更新至"+bean.getVersionInfo().getVname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The temperature-unit row, showing the stored unit; a tap opens the unit dialog.
     */
    private void setupGroupListView() {
        // The labels are filled in before updateCheckedIndex and createItemView read them.
        mTemperatureUnits[INDEX_TEMP_CELSIUS] = getString(R.string.settings_temperature_celsius);
        mTemperatureUnits[INDEX_TEMP_FAHRENHEIT] = getString(R.string.settings_temperature_fahrenheit);
        updateCheckedIndex();
        mItemTemperature = groupListView.createItemView(null, getString(R.string.settings_temperature_unit),
                mTemperatureUnits[mCheckedIndex], QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The list's own context carries the QMUI theme its views need (the layout sets it).
        QMUIGroupListView.newSection(groupListView.getContext())
                .addItemView(mItemTemperature, v -> {
                    // A dialog cancelled after a pick leaves mCheckedIndex off the stored unit.
                    updateCheckedIndex();
                    showSelectTemperatureUnitDialog();
                })
                .addTo(groupListView);
    }

}
