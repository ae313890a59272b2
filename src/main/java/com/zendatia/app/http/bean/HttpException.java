package com.zendatia.app.http.bean;

/**
 * Raised to BaseHttpCallBack.onError when the request went through but the server answered with
 * a code other than 0.
 */
public class HttpException extends Exception {
    private int httpCode;
    private String httpMessage;

    public HttpException(int httpCode, String httpMessage) {
        super(httpCode + ":" + httpMessage);
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
