/*
 * Because the presenter is created before initView and initData, both can use mPresenter and the
 * inflated views. On destroy the screen leaves EventBus and the presenter is detached. The loading
 * hooks do nothing unless overridden, and showError shows a short toast.
 */
package com.hs.tools.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.event.DummyEvent;
import com.hs.tools.util.ToastUitl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the MVP screens: sets the content view from getLayoutId, creates the presenter, then
 * runs initView and initData. The screen is registered with EventBus while it lives.
 */
public abstract class BaseActivity2<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        // EventBus throws when the same object registers twice, so this guards against an earlier
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            // mPresenter is null when createPresenter returned null, so detaching is skipped.
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected String getEventId() {
        return null;
    }

    /**
     * EventBus refuses a class without a subscriber method; this one keeps every screen valid.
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
}
