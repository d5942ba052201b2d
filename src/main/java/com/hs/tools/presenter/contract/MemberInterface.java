/*
 * Callbacks that MemberPresenter fires for membership data, order creation and payment.
 * onRequestPaymentStatus carries no data; it only signals that the payment request succeeded.
 */
package com.hs.tools.presenter.contract;

import com.hs.tools.base.mvp.BaseView;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.MemberBean;
import com.hs.tools.bean.UnifiedOrderBean;

public interface MemberInterface extends BaseView {

    void onAdVipGet(AdVipInfoBean retBean);
    void getMemberInfo(MemberBean retBean);
    void onRequestPaymentStatus();
    void getUnifiedOrder(UnifiedOrderBean bean);
}
