/*
 * Drives the junk-scan step. On view creation it reuses CleanMaster's category list when one is
 * left; otherwise it scans under TAG and streams the path and size into the header. Either way
 * onComplete totals the categories, fills the list and enables the one-key button. Toggling a row
 * recomputes the selected size in CleanMaster and in CleanActivity.cleanNum, which the clean step
 * and back handling read.
 */
package com.hs.tools.clean.scanning;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.clean.CleanCallback;
import com.hs.tools.main.home.HomeRepository;
import com.hs.tools.util.CleaningRuleConfig;
import com.hs.tools.util.TimeUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.ConvertUtils;

import java.util.List;

import ks.tools.wifi.R;

/**
 * Scans for junk through CleanMaster, or shows what it still holds from the last scan, and lists
 * the categories with their sizes; a row toggles its category, one-key clean hands on to the host.
 */
public class CleanScanningFragment extends ToolsStepFragment<CleanCallback> implements CleanMaster.ScanCallback {
    public static final String TAG = "CleanScanningFragment";
    private View mBtnClean;
    private BaseQuickAdapter<RubbishCategory, BaseViewHolder> mAdapter;

    public static CleanScanningFragment newInstance() {
        return new CleanScanningFragment();
    }

    /**
     * Whether a clean finished today (CleanActivity stores its time under "GarbageCleaning").
     */
    public static boolean hasCleanedToday(Context context) {
        return TimeUtils.isSameDay(CleaningRuleConfig.getTimeStamp(context, "GarbageCleaning"), System.currentTimeMillis());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView button = view.findViewById(R.id.btn_step);
        button.setText(R.string.clean_scanning_one_key);
        button.setVisibility(View.VISIBLE);
        // Disabled until a category list is shown, so one-key can't run before a scan result
        // exists.
        button.setEnabled(false);
        button.setOnClickListener(v -> clickOneKey());
        mBtnClean = button;
        // Starts with no data; onComplete replaces it with the categories.
        mAdapter = new BaseQuickAdapter<RubbishCategory, BaseViewHolder>(R.layout.item_tools_row, null) {
            @Override
            protected void convert(BaseViewHolder helper, RubbishCategory item) {
                View row = helper.itemView;
                // Rows hide the icon, and the title is looked up by name, so a type name X needs a
                // string resource clean_category_X in this package.
                row.findViewById(R.id.iv_row_icon).setVisibility(View.GONE);
                ((TextView) row.findViewById(R.id.tv_row_title)).setText(getResources().getIdentifier(
                        "clean_category_" + item.getTypeName(), "string", row.getContext().getPackageName()));
                ((TextView) row.findViewById(R.id.tv_row_value)).setText(ConvertUtils.byte2MemorySizeWithUnit(item.getCacheSize()));
                CheckBox checkBox = row.findViewById(R.id.cb_row);
                // The checkbox only mirrors the item's selected flag; a click on the whole row
                // toggles it.
                checkBox.setChecked(item.isSelected());
                row.setOnClickListener(v -> {
                    item.setSelected(!item.isSelected());
                    checkBox.setChecked(item.isSelected());
                    // Every toggle recomputes the selected total from CleanMaster's list.
                    updateSelectedSize();
                });
            }
        };
        ((RecyclerView) view.findViewById(R.id.rv_step)).setAdapter(mAdapter);
        List<RubbishCategory> cached = CleanMaster.getInstance().getRubbishCategorylist();
        // A list left from an earlier scan is shown straight away, keeping its selections, and no
        // new scan runs.
        if (cached != null && !cached.isEmpty()) {
            onComplete(cached);
        } else {
            mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(0));
            mTvText.setText(R.string.clean_scanning);
            // The scan is registered under TAG; onDestroy unregisters the same key.
            CleanMaster.getInstance().scan(TAG, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's scan listener so a running scan stops calling back into it.
        CleanMaster.getInstance().unregisterListener(TAG);
    }

    /**
     * Cleans what is selected: the host goes on to the progress page.
     */
    public void clickOneKey() {
        // Cleared before the host moves on, so no uncleaned size is reported from here on.
        CleanActivity.cleanNum = "";
        if (mCallback != null) {
            mCallback.onCleanScanningFinished();
        }
    }

    @Override
    public void publishScanPat(String path) {
        mTvText.setText(path);
    }

    @Override
    public void publishSize(long size) {
        mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(size));
    }

    @Override
    public void onNext(RubbishCategory rubbishCategory) {
    }

    @Override
    public void onComplete(List<RubbishCategory> rubbishCategories) {
        long total = 0;
        for (RubbishCategory category : rubbishCategories) {
            total += category.getCacheSize();
        }
        // HomeRepository.garbageLength gets the size of every category, selected or not.
        HomeRepository.garbageLength = total;
        mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(total));
        mTvText.setText(rubbishCategories.isEmpty() ? R.string.junk_files_junk_clean_complete : R.string.clean_scanning_done);
        mAdapter.replaceData(rubbishCategories);
        // Enabled even for an empty list, where the selected size works out to 0.
        mBtnClean.setEnabled(true);
        updateSelectedSize();
    }

    /**
     * The selected size goes to CleanMaster; a size left uncleaned is what back warns about.
     */
    private void updateSelectedSize() {
        // Sums the sizes of the selected categories in CleanMaster's own list, not the adapter's
        // data. Example: 300 MB selected and 200 MB not selected gives 300 MB; with nothing
        // selected the size is 0 and cleanNum becomes empty.
        long selected = 0;
        for (RubbishCategory category : CleanMaster.getInstance().getRubbishCategorylist()) {
            selected += category.isSelected() ? category.getCacheSize() : 0;
        }
        CleanMaster.getInstance().setSelectedSize(selected);
        CleanActivity.cleanNum = selected > 0 ? ConvertUtils.byte2MemorySizeWithUnit(selected) : "";
    }
}
