/*
 * Loading and error display hooks that BaseObserver calls on each response.
 */
package com.hs.tools.base.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
    void onDialogError(String error);

}
