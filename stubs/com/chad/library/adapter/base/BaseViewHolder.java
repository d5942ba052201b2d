// Replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder):
// the row holder that BaseQuickAdapter creates.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the real holder, this one has no setText or getView helpers.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
