/*
 * Shows a personal page: it inflates a data-bound layout, fills in a day count, and wires the
 * share and settings buttons, logging an analytics event for each action. newInstance records the
 * referral before the fragment is created. initView reads the binding made in onCreateView, so it
 * is called only from onViewCreated, after a light-font status bar is applied.
 */
package com.hs.tools.main.MineFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.activity.SettingsActivity;
import com.hs.tools.base.BaseFragment;
import com.hs.tools.util.SharePopupWindow2;
import com.hs.tools.util.Utils;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.FragmentMineBinding;

public class MineFragment extends BaseFragment {
    public static final String TAG = "MineFragment";
    /**
     * Set in onCreateView and read by initView; it is null until the layout is inflated.
     */
    private FragmentMineBinding binding;

    public static MineFragment newInstance(String ref){
        AnalyticsUtils.form2Ref(getClassName(), ref);
        return new MineFragment();
    }

    private static String getClassName() {
        return MineFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding do not recreate the view, so the status bar style set in
        // onViewCreated is applied again each time the fragment becomes visible, and a visit event
        // is logged.
        if (!hidden){
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();

            AnalyticsUtils.log2("wd_1");
        }
    }

    private void initView() {
        // The day count from Utils.getDiffDay is shown as decimal text; for example, 7 becomes
        // "7".
        binding.tvDay.setText(String.valueOf(Utils.getDiffDay(Utils.getApp())));

        binding.mineShare.setOnClickListener(view -> {
            SharePopupWindow2 sharePopupWindow = new SharePopupWindow2(getActivity(),"setting_activity");
            sharePopupWindow.setTypeDesc(1,"");
            sharePopupWindow.show();
            AnalyticsUtils.log2("wd_3");
        });
        binding.mineSetting.setOnClickListener(view -> {
            SettingsActivity.start(activity);
            AnalyticsUtils.log2("wd_5");
        });
        binding.mineFeedback.setOnClickListener(view -> {

        });
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }
}
