/*
 * Binds each GeneralResultInfo to a tools row showing its icon, title and description, with the
 * row's checkbox hidden. A tap starts the row's activity through the activity passed in, with its
 * from value and a fixed ref. setData keeps the given list itself and redraws every row.
 */
package com.hs.tools.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.tools.bean.GeneralResultInfo;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;

/**
 * The result page's recommended tools; a tap opens the tool. It shows the caller's list itself, so
 * the caller removes rows from that list and then notifies.
 */
public class GeneralResultListAdapter extends RecyclerView.Adapter<GeneralResultListAdapter.ViewHolder> {
    private final Activity mActivity;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<GeneralResultInfo> mData = new ArrayList<>();

    public GeneralResultListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<GeneralResultInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tools_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda captures this info, so a recycled holder gets a new listener on each
        // bind and always opens its current item.
        GeneralResultInfo info = mData.get(position);
        holder.icon.setImageResource(info.getIconRes());
        holder.title.setText(info.getTitle());
        holder.value.setText(info.getDescription());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, info.getActivityClass());
            intent.putExtra("com.syn.universalwifi.from", info.getFrom());
            intent.putExtra("ref", "WiFiKey_tools_result_page");
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_row_icon);
            title = itemView.findViewById(R.id.tv_row_title);
            value = itemView.findViewById(R.id.tv_row_value);
            // The shared row layout has a checkbox that this list doesn't use. Hiding it once per
            // holder is enough, because binding never shows it again.
            itemView.findViewById(R.id.cb_row).setVisibility(View.GONE);
        }
    }
}
