/*
 * Adapts an RxJava observer of Response objects into two callbacks, onSuccess and onFailure, which
 * subclasses implement; the response's resCode picks the callback. onSubscribe keeps the
 * Disposable so onComplete can dispose it, and stream errors reach onFailure with code "250" and
 * the error's message.
 */
package com.box.trackingutils;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseOberver<T> implements Observer<Response<T>> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(Response<T> tBaseModel) {
        // Code 0 passes data, possibly null, to onSuccess; 101 calls nothing; 160 calls onFailure
        // with no exception; any other code, e.g. 500 with msg "x", calls onFailure with an
        // Exception, "500" and "x", a null msg becoming "".
        if (tBaseModel.resCode == 0) {
            // “0” - 请求成功
            if (tBaseModel.data != null) {
                onSuccess(tBaseModel.data);
            } else {
                onSuccess(null);
            }
        } else if (tBaseModel.resCode == 101) {
            // “101” - 不回调
        } else if (tBaseModel.resCode == 160) {
            // “160” - 请重试
            onFailure(null, "160", "请重试");
            Log.e("TrackLog", "OKHttp code:" + tBaseModel.resCode + " --- errorMsg:请重试" + tBaseModel.msg);

        } else {
            onFailure(new Exception(tBaseModel.msg), String.valueOf(tBaseModel.resCode), tBaseModel.msg == null ? "" : tBaseModel.msg);
            Log.e("TrackLog", "OkHttp code:" + tBaseModel.resCode + " --- errorMsg:" + tBaseModel.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, "250", e.getMessage());
    }

    /**
     * 请求成功（根据业务判断成功与失败，“0”-成功，其他值失败）
     *
     * @param t response.data 返回数据
     */
    public abstract void onSuccess(T t);

    /**
     * 请求失败
     *
     * @param e         异常，可为null
     * @param code      响应码
     * @param errString 错误信息
     */
    public abstract void onFailure(Throwable e, String code, String errString);

}
