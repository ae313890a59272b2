package com.zendatia.app.videoplay.bean;

/**
 * Answer of the add-comment request; code 0 means the comment was accepted.
 */
public class AddCommentResult {

    private int code;
    private String msg;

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
        return "AddCommentResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
