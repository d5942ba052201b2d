/*
 * Drives the membership screen. It reads member details and ad-VIP status, creates an order, then
 * requests payment for it, and every call is keyed by the login_vid held in the app's SPUtils. The
 * presenter keeps no order state itself. The view receives the UnifiedOrderBean from
 * setUnifiedOrder and has to pass the order string back into requestPayment together with the
 * payment type.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BaseModel;
import com.hs.tools.base.mvp.BaseObserver;
import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.MemberBean;
import com.hs.tools.bean.UnifiedOrderBean;
import com.hs.tools.presenter.contract.MemberInterface;

public class MemberPresenter extends BasePresenter<MemberInterface> {
    public MemberPresenter(MemberInterface view) {
        super(view);
    }

    /**
     * getMemberInfo runs only on success; a failed request leaves the view without a callback.
     */
    public void setMemberInfo() {
        addDisposable(apiServer.getMemberInfo(com.hs.tools.util.SPUtils.getString("login_vid")), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getMemberInfo((MemberBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * times and newUser are forwarded unchanged to unifiedOrder. Errors go to showError without
     * checking that baseView is non-null.
     */
    public void setUnifiedOrder(int times, int newUser) {
        addDisposable(apiServer.unifiedOrder(com.hs.tools.util.SPUtils.getString("login_vid"), times, newUser), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.getUnifiedOrder((UnifiedOrderBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /**
     * Success needs no payload, so the view is notified through onRequestPaymentStatus with no
     * arguments.
     */
    public void requestPayment(String order, String payType) {
        addDisposable(apiServer.requestPayment(com.hs.tools.util.SPUtils.getString("login_vid"), order, payType), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onRequestPaymentStatus();
            }

            @Override
            public void onError(String msg) {
                // An unpaid order answers errcode 0, which arrives here.
                baseView.showError(msg);
            }
        });
    }

    /**
     * Makes the same ad-VIP request as MainActivityPresenter.requestAdVipInfo but reports through
     * MemberInterface.onAdVipGet.
     */
    public void requestAdVipInfo() {
        addDisposable(apiServer.getAdVipInfo(com.hs.tools.util.SPUtils.getString("login_vid")), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onAdVipGet((AdVipInfoBean) baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
