/*
 * The Wi-Fi tab's container. BaseFragment2 builds its layout and its WifiManagePresenter.
 * onViewCreated then puts one WifiListFragment into wifi_list_container under that fragment's TAG.
 */
package com.hs.tools.main.wifi;

import android.view.View;

import com.hs.tools.base.BaseFragment2;
import com.hs.tools.presenter.contract.WifiManageInterface;
import com.hs.tools.presenter.impl.WifiManagePresenter;

import ks.tools.wifi.R;

/**
 * MainActivity's Wi-Fi tab: holds the Wi-Fi list.
 */
public class WifiManageFragment extends BaseFragment2<WifiManagePresenter> implements WifiManageInterface {

    public static final String TAG = "WifiManageFragment";

    @Override
    protected WifiManagePresenter createPresenter() {
        // The presenter receives this fragment as its view.
        return new WifiManagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_manage;
    }

    @Override
    protected void onViewCreated(View view) {
        // After a recreation the child manager has brought the list back already.
        if (getChildFragmentManager().findFragmentByTag(WifiListFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.wifi_list_container, new WifiListFragment(), WifiListFragment.TAG)
                    .commit();
        }
    }
}
