/*
 * Wires MVP into fragments. onCreateView inflates the subclass's layout, onViewCreated builds the
 * presenter and then calls the subclass's one-argument onViewCreated, and onDestroy detaches the
 * presenter so its pending requests are disposed. The BaseView loading and dialog callbacks do
 * nothing unless overridden, and errors appear as a short toast.
 */
package com.hs.tools.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.event.DummyEvent;
import com.hs.tools.util.ToastUitl;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the MVP fragments: inflates getLayoutId, creates the presenter, then hands the view to
 * onViewCreated(View).
 */
public abstract class BaseFragment2<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreate, so subclasses can use mPresenter from
        // onViewCreated(View) on but not earlier; a recreated view gets a new presenter.
        mPresenter = createPresenter();
        onViewCreated(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no view was ever created, because the presenter is only made in onViewCreated.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View view);

    /**
     * Subclasses register with EventBus, which refuses a class without a subscriber method.
     */
    @Subscribe
    public void onDummyEvent(DummyEvent event) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void onDialogError(String error) {
    }
}
