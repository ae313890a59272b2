package com.zendatia.app.data.bean;

/**
 * 功能描述：获取指定云服务Token的返回结果，code为0时成功
 */
public class StorageTokenData {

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
}
