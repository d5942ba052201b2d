/*
 * Starts CleanMaster's clean of the selected junk with this fragment as listener. Progress reports
 * update the path and the freed size, and completion hands over to the host.
 */
package com.hs.tools.clean.progress;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.clean.CleanCallback;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.utils.ConvertUtils;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

/**
 * Deletes the selected junk through CleanMaster, showing each path and the size freed so far, then
 * tells the host.
 */
public class CleanProgressFragment extends ToolsStepFragment<CleanCallback> implements CleanMaster.CleanListener {

    public static CleanProgressFragment newInstance(String ref) {
        return withRef(new CleanProgressFragment(), ref);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_ing_page", getRef());
        // Starts from the selected size; onProgress then replaces it with the size cleaned so far.
        mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(CleanMaster.getInstance().getSelectedSize()));
        mTvText.setText(R.string.lock_clean_clean_tv);
        CleanMaster.getInstance().clean(this);
    }

    @Override
    public void onProgress(String path, long cleanedSize) {
        // Reports can arrive after the fragment has left its activity; they are then dropped, and
        // onComplete also skips the host callback.
        if (isAdded()) {
            mTvText.setText(path);
            mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(cleanedSize));
        }
    }

    @Override
    public void onComplete(long cleanedSize) {
        if (isAdded()) {
            mCallback.onCleanProgressFinished();
        }
    }
}
