package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.MemberInterface;

/**
 * Presenter behind MemberInterface.
 */
public class MemberPresenter extends BasePresenter<MemberInterface> {
    public MemberPresenter(MemberInterface view) {
        super(view);
    }

    public void setMemberInfo() {

    }

    public void setUnifiedOrder(int times, int newUser) {

    }

    public void requestPayment(String order, String payType) {

    }

    public void requestAdVipInfo() {

    }
}
