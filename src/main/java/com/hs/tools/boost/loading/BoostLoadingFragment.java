/*
 * Counts BoostMaster's running apps once the view exists, shows the number as both value and text,
 * and hands control back through the BoostCallback after a delay.
 */
package com.hs.tools.boost.loading;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.boost.BoostCallback;
import com.sdk.clean.BoostMaster;

import ks.tools.wifi.R;

/**
 * Looks for the running apps through BoostMaster, shows how many there are, then tells the host.
 */
public class BoostLoadingFragment extends ToolsStepFragment<BoostCallback> {
    public static final String TAG = "BoostLoadingFragment";

    /**
     * from and ref are not kept, so this step has no ref of its own.
     */
    public static BoostLoadingFragment newInstance(String from, String ref) {
        return new BoostLoadingFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int count = BoostMaster.getInstance().getRunningApps().size();
        mTvValue.setText(String.valueOf(count));
        mTvText.setText(getString(R.string.tools_running_apps, count));
        // The host moves on only from here: finishAfter gets 1500 and the onBoostLoadingFinished
        // call.
        finishAfter(1500, () -> mCallback.onBoostLoadingFinished());
    }
}
