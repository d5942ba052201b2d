/*
 * Binds a RecyclerView list of IBasicCPUData items. On each bind, the holder's inflated feed row
 * is cleared and refilled with a fresh NativeCPUView1 built from a type 1 AdBean. Binding also
 * reports an impression to the item and routes clicks on the row to its handleClick. A null list
 * gives zero items.
 */
package com.tools.lock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.tools.lock.R;
import com.tools.lock.view.NativeCPUView1;

import java.util.List;

import ks.tools.wifi.api.IBasicCPUData;

public class NativeCPUAdapter extends RecyclerView.Adapter<NativeCPUAdapter.NativeCPUHolder>{
    private LayoutInflater mLayoutInflater;
    protected Activity mContext;
    private AQuery aq;
    protected List<IBasicCPUData> mList;

    public NativeCPUAdapter(Activity context, List<IBasicCPUData> mList){
        this.mContext = context;
        this.aq = new AQuery(this.mContext);
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mList = mList;
    }
    @NonNull
    @Override
    public NativeCPUHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the row itself.
        View v = mLayoutInflater.inflate(R.layout.feed_native_listview_item, parent, false);
        return new NativeCPUHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NativeCPUHolder holder, int position) {
        holder.bindItem(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 :mList.size();
    }

    protected class NativeCPUHolder extends RecyclerView.ViewHolder{

        NativeCPUHolder(View itemView) {
            super(itemView);
        }

        void bindItem(int position, final IBasicCPUData bean){
            final NativeCPUView1 cpuView = new NativeCPUView1(mContext);
            // Drops the view left from the previous bind; any failure is only printed.
            try {
                ((ViewGroup)itemView).removeAllViews();
            }catch (Exception e){
                e.printStackTrace();
            }

            AdBean adBean = new AdBean();
            adBean.setType(1);
            adBean.setBasicCPUData(bean);
            // This overload also gets the activity and the position, unlike MyAdapter's
            // two-argument call.
            cpuView.setItemData(adBean, aq,mContext,position);

            ((ViewGroup) itemView).addView(cpuView);
            // Runs on every bind, so a recycled row reports a new impression.
            bean.onImpression(itemView);
            // The click listener is replaced on each bind, so a click always reaches the item
            // currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.handleClick(view);
                }
            });
        }


    }
}
