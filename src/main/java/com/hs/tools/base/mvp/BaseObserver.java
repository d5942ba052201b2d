/*
 * Turns an RxJava stream of BaseModel responses into two abstract callbacks, onSuccess and
 * onError(String), and hides the view's loading indicator first. onNext branches on the model's
 * errcode. onError(Throwable) maps transport and parsing failures to internal codes, which
 * onException turns into user-facing messages. Subclasses supply both abstract methods, and the
 * view may be null, so it is checked on each use.
 */
package com.hs.tools.base.mvp;

import com.google.gson.JsonParseException;
import com.hs.tools.http.ApiException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<BaseModel<T>> {


    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(BaseModel<T> tBaseModel) {
        try {
            if (view != null) {
                view.hideLoading();
            }
            // errcode 0 goes through onException's default branch, so errmsg reaches onError
            // unchanged; 1 is success; 2 shows a dialog and calls neither abstract method; any
            // other value produces no callback.
            if (tBaseModel.getErrcode() == 0) {
                onException(tBaseModel.getErrcode(),tBaseModel.getErrmsg());
            } else if (tBaseModel.getErrcode() == 1){
                onSuccess(tBaseModel);
            } else if (tBaseModel.getErrcode() == 2){
                if (view != null) {
                    view.onDialogError(tBaseModel.getErrmsg());
                }
            }
        } catch (Exception e) {
            // Anything thrown here, including a null model or an exception from inside onSuccess,
            // is reported through onError(String) with the exception's text, not through the
            // Throwable overload.
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.hideLoading();
        }
        // The checks run in order and the first matching type wins, so an HttpException never
        // reaches the later branches.
        if (e instanceof HttpException) {     //   HTTP错误
            onException(BAD_NETWORK,"");
        } else if (e instanceof ApiException) {
          try {
                // The body is parsed as JSON and its Msg field becomes the message; a body that
                // cannot be parsed falls back to a fixed server-data message.
                String errorData = ((ApiException) e).getResponseData();
                JSONObject jsonObject = new JSONObject(errorData);
                errorMsg = jsonObject.optString("Msg");
                jsonObject.optInt("Code");
            } catch (Exception e2) {
                errorMsg = "服务器数据错误，请联系客服";
                e2.printStackTrace();
            }
            onException(NOT_TRUE_OVER,errorMsg);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR,"");
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            onException(CONNECT_TIMEOUT,"");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {   //  解析错误
            onException(PARSE_ERROR,"");
            e.printStackTrace();
        } else {
            // Any other throwable passes its toString to onError; a null throwable gets a fixed
            // unknown-error message instead.
            if (e != null) {
                onError(e.toString());
            } else {
                onError("未知错误，请联系客服");
            }
        }
    }

    /**
     * Holds the ApiException message between parsing it and passing it to onException within the
     * same onError call.
     */
    private String errorMsg;

    /**
     * These internal codes pass only between onError and onException; NOT_TRUE_OVER has no case of
     * its own, so it falls to the default branch and forwards its message.
     */
    public static final int BAD_NETWORK = 0x3E5;

    public static final int CONNECT_TIMEOUT = 0x3E6;

    public static final int CONNECT_ERROR = 0x3E7;

    public static final int PARSE_ERROR = 0x3E4;

    public static final int NOT_TRUE_OVER = 0x3E3;

    /**
     * Every code without its own case, including errcode 0 from onNext, passes message through as is.
     */
    private void onException(int code,String message) {
        switch (code) {
            case BAD_NETWORK:
                onError("网络超时，请连接网络重试");
                break;
            case PARSE_ERROR:
                onError("数据解析失败，请联系客服");
                break;
            case CONNECT_TIMEOUT:
                onError("连接超时，请连接网络重试");
                break;
            case CONNECT_ERROR:
                onError("连接错误，请连接网络重试");
                break;
            default:
                onError(message);
                break;
        }
    }

    public abstract void onError(String msg);

    public abstract void onSuccess(BaseModel<T> model);

}
