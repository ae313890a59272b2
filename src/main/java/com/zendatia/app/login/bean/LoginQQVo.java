/*
 * Keeps only the token and openid from a QQ authorization reply, as public fields with getters and
 * a toString that prints both.
 */
package com.zendatia.app.login.bean;

/**
 * QQ授权登录返回的信息，只取 access_token 和 openid
 */
public class LoginQQVo {

    public String access_token;
    public String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "LoginQQVo{" +
                "access_token='" + access_token + '\'' +
                ", openid='" + openid + '\'' +
                '}';
    }
}
