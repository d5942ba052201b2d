/*
 * Feeds a ListView from a list of AdBean rows. Type 1 rows get a new NativeCPUView1 filled from
 * their IBasicCPUData. Every other type shows the row's prebuilt mjAdView. Recycled row views are
 * emptied and refilled rather than inflated again, and each item id is simply its position.
 */
package com.tools.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.tools.lock.R;
import com.tools.lock.view.NativeCPUView1;

import java.util.List;

import ks.tools.wifi.api.IBasicCPUData;

public class MyAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<AdBean> nrAdList;
    Context mContext;

    AQuery aq;

    public MyAdapter(Context context, List<AdBean> nrAdList) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.aq = new AQuery(context);
        this.mContext = context;
        // The list is kept by reference, not copied, so the caller's changes show up after
        // notifyDataSetChanged.
        this.nrAdList = nrAdList;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return nrAdList.size();
    }

    @Override
    public AdBean getItem(int position) {
        return nrAdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItem(position).getType();

        // Only type 1 takes this branch. Any other value, including the default 0, falls to the
        // mjAdView branch.
        if (type == 1) {
            IBasicCPUData iBasicCPUData = getItem(position).getBasicCPUData();
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_native_listview_item, null);
            }else{
                ((ViewGroup)convertView).removeAllViews();
            }

            // A fresh view is built on every getView call rather than reused with the row.
            final NativeCPUView1 cpuView = new NativeCPUView1(mContext);

            if (cpuView.getParent() != null) {
                ((ViewGroup) cpuView.getParent()).removeView(cpuView);
            }

            cpuView.setItemData(iBasicCPUData, aq);
            ((ViewGroup) convertView).addView(cpuView);
            // onImpression runs on every bind, so scrolling a row back into view reports it again.
            iBasicCPUData.onImpression(convertView);
        } else {
            // mjAdView is taken out of the row it still sits in, as a rebind may give it another
            // recycled row.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_listview_item, null);
            }else{
                ((ViewGroup)convertView).removeAllViews();
            }
            // A null mjAdView here would throw, so rows that are not type 1 need one set.
            View mjAdView = getItem(position).getMjAdView();
            if (mjAdView.getParent() != null) {
                ((ViewGroup) mjAdView.getParent()).removeView(mjAdView);
            }
            ((ViewGroup) convertView).addView(mjAdView);
        }

        return convertView;
    }
}
