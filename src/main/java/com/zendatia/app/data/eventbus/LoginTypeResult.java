/*
 * Pairs a success flag with a login type, which the four constants number from 1 to 4.
 */
package com.zendatia.app.data.eventbus;

public class LoginTypeResult {
    private boolean isSuccess;
    private int loginType;

    public static final int LOGIN_WEIBO = 1;
    public static final int LOGIN_WECHAT = 2;
    public static final int LOGIN_QQ = 3;
    public static final int LOGIN_PHONE = 4;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The type is stored as given, and no check limits it to the four constants.
     */
    public LoginTypeResult(boolean isSuccess, int loginType) {
        this.isSuccess = isSuccess;
        this.loginType = loginType;
    }
}
