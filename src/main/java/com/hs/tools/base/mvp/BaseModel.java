/*
 * Has only getters, so the fields are filled reflectively when a reply is parsed; data carries the
 * typed payload.
 */
package com.hs.tools.base.mvp;

/**
 * The backend's reply: errcode 1 is success, 0 an error with errmsg, 2 an error for a dialog.
 */
public class BaseModel<T> {
    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
