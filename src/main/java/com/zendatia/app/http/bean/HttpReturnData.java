package com.zendatia.app.http.bean;

/**
 * The common frame of every server reply: a code (0 = success) and a message. Replies that carry
 * a result extend this class with their own result field.
 */
public class HttpReturnData {
    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HttpReturnData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
