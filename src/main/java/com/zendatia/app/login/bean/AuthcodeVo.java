/*
 * Adds one boolean result to the shared code and msg reply. toString prints the inherited code and
 * msg beside result.
 */
package com.zendatia.app.login.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 手机号是否注册、发送验证码、验证验证码 接口返回的数据：result 为接口的判断结果
 */
public class AuthcodeVo extends HttpReturnData {

    /**
     * A primitive, so it is false until something sets it and can never be null.
     */
    public boolean result;

    public boolean isResult() {
        return result;
    }

    @Override
    public String toString() {
        return "AuthcodeVo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
}
