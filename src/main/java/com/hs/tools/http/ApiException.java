/*
 * Wraps the backend's reply body as an unchecked exception; the body doubles as the message, so
 * getMessage returns it too.
 */
package com.hs.tools.http;

/**
 * A backend failure that carries the reply body for BaseObserver to read.
 */
public class ApiException extends RuntimeException {
    private final String responseData;

    public ApiException(String responseData) {
        super(responseData);
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
