// Replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter)
// on RecyclerView: one row layout, convert() binds each item, and binding the last row asks the
// load-more listener for the next page until loadMoreEnd().
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int mLayoutResId;
    private final List<T> mData;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoading;
    private boolean mLoadEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** The requested page has arrived; the next one may be asked for. */
    public void loadMoreComplete() {
        mLoading = false;
        mLoadEnd = false;
    }

    /** There is no further page. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
        if (position == mData.size() - 1 && mLoadMoreListener != null && !mLoading && !mLoadEnd) {
            mLoading = true;
            // Posted, so the listener does not change the data while the RecyclerView binds.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    /**
     * Builds the holder class named as K by the subclass, through its (View) constructor; a plain
     * BaseViewHolder when K is not a concrete class.
     */
    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        Class<?> type = getClass();
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseQuickAdapter.class) {
                Type holderType = ((ParameterizedType) superType).getActualTypeArguments()[1];
                if (holderType instanceof Class) {
                    try {
                        // Only a (View) constructor is looked up, so a non-static inner holder
                        // class ends in IllegalStateException; the real adapter passes the
                        // enclosing adapter for such classes.
                        Constructor<?> constructor = ((Class<?>) holderType).getDeclaredConstructor(View.class);
                        constructor.setAccessible(true);
                        return (K) constructor.newInstance(view);
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + holderType, e);
                    }
                }
                break;
            }
            type = type.getSuperclass();
        }
        return (K) new BaseViewHolder(view);
    }
}
