/*
 * Generic envelope that Gson fills by field name; the type of data comes from the TypeToken the
 * caller passes.
 */
package com.box.trackingutils;

/**
 * The tracking server's answer: {"resCode":0,"msg":"","data":...}; resCode 0 is success.
 */
public class Response<T> {
    public int resCode;
    public String msg;
    public T data;
}
