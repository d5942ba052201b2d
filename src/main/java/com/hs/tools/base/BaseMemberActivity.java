/*
 * Runs the purchase in presenter round-trips. initData asks for the member info, and getMemberInfo
 * fills the status line and one radio button per plan. buy sends the chosen plan's times as a
 * unified order, getUnifiedOrder passes the returned order to the payment, and
 * onRequestPaymentStatus reloads both the member info and the ad-free info. memberBean holds the
 * last info and ties the checked button's position to its plan.
 */
package com.hs.tools.base;

import android.text.TextUtils;
import android.view.View;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.MemberBean;
import com.hs.tools.bean.UnifiedOrderBean;
import com.hs.tools.presenter.contract.MemberInterface;
import com.hs.tools.presenter.impl.MemberPresenter;
import com.hs.tools.util.SPUtils;
import com.hs.tools.util.ToastUitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ks.tools.wifi.R;

/**
 * The membership screen that MemberActivity, MemberActivity2 and MemberActivity3 share
 * (vip_page_select picks one of them): the plans from the member info, then buying one through
 * the unified order and the payment. The ad-free state is stored only once a payment went through.
 */
public abstract class BaseMemberActivity extends BaseActivity2<MemberPresenter> implements MemberInterface {
    private static final String PAY_TYPE = "wechat";

    private TextView tvStatus;
    private RadioGroup rgPlans;
    private MemberBean memberBean;

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.member_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvStatus = findViewById(R.id.member_status);
        rgPlans = findViewById(R.id.member_plans);
        findViewById(R.id.member_buy).setOnClickListener(v -> buy());
    }

    @Override
    protected void initData() {
        mPresenter.setMemberInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void buy() {
        if (memberBean == null || memberBean.getPlans() == null) {
            return;
        }
        // The checked button's position among rgPlans' children is the plan index, because
        // getMemberInfo adds the buttons in plan order; with nothing checked it is -1 and the
        // click does nothing.
        int index = rgPlans.indexOfChild(rgPlans.findViewById(rgPlans.getCheckedRadioButtonId()));
        if (index < 0) {
            return;
        }
        // An empty or null expire_time means the visitor was never a member and is sent as newUser
        // 1; any stored expiry, even a past one, sends 0.
        int newUser = TextUtils.isEmpty(memberBean.getExpire_time()) ? 1 : 0;
        mPresenter.setUnifiedOrder(memberBean.getPlans().get(index).getTimes(), newUser);
    }

    @Override
    public void getMemberInfo(MemberBean bean) {
        if (bean == null) {
            return;
        }
        memberBean = bean;
        if (bean.getIs_vip() == 1 && !TextUtils.isEmpty(bean.getExpire_time())) {
            // expire_time is in seconds, so multiplying by 1000 gives milliseconds: 1700000000
            // becomes 1700000000000 ms. A non-numeric value throws NumberFormatException.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(bean.getExpire_time()) * 1000));
            tvStatus.setText(getString(R.string.member_expire, date));
        } else {
            tvStatus.setText(R.string.member_not_vip);
        }
        // Cleared first, so a reload after payment does not add a second set of buttons.
        rgPlans.removeAllViews();
        List<MemberBean.Plan> plans = bean.getPlans();
        for (int i = 0; plans != null && i < plans.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            // Each button needs its own id for check and getCheckedRadioButtonId to find it.
            radioButton.setId(View.generateViewId());
            radioButton.setText(getString(R.string.member_plan, plans.get(i).getName(), plans.get(i).getPrice()));
            rgPlans.addView(radioButton);
            // The first plan starts checked, so buy has a choice even without a tap.
            if (i == 0) {
                rgPlans.check(radioButton.getId());
            }
        }
    }

    @Override
    public void getUnifiedOrder(UnifiedOrderBean bean) {
        if (bean != null) {
            mPresenter.requestPayment(bean.getOrder(), PAY_TYPE);
        }
    }

    @Override
    public void onRequestPaymentStatus() {
        ToastUitl.showShort(getString(R.string.member_pay_success));
        // Fetching again rebuilds the status line and the plan list with the new expiry.
        mPresenter.setMemberInfo();
        mPresenter.requestAdVipInfo();
    }

    /**
     * The order or the payment did not go through (an unpaid order among them).
     */
    @Override
    public void showError(String msg) {
        tvStatus.setText(getString(R.string.member_pay_failed, msg));
        ToastUitl.showShort(getString(R.string.member_pay_failed, msg));
    }

    /**
     * Stores the ad-free expiry (milliseconds) where AppConfigUtil.isInAdVipState reads it.
     */
    @Override
    public void onAdVipGet(AdVipInfoBean bean) {
        String expireTime = bean == null || bean.getMemberInfo() == null ? null : bean.getMemberInfo().getExpire_time();
        // Appending three zeros to the server's seconds turns them into milliseconds: "1700000000"
        // is stored as "1700000000000". No info or no expiry stores an empty string.
        SPUtils.put("ad_vip_expire_time", TextUtils.isEmpty(expireTime) ? "" : expireTime + "000");
    }

    @Override
    public void onDialogError(String error) {
    }
}
