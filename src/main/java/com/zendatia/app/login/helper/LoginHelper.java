/*
 * A lazily created singleton that holds one LoginListener. Setting a listener replaces the
 * previous one, and getLoginListener returns null until a listener has been set.
 */
package com.zendatia.app.login.helper;

/**
 * 登录结果的回调中转：登录弹窗设置监听，第三方登录成功后取出监听通知登录状态
 */
public class LoginHelper {

    private static LoginHelper instance;

    private LoginListener mLoginListener;

    private LoginHelper() {
    }

    /**
     * synchronized, so two threads calling this first at the same time still share a single
     * instance.
     */
    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public interface LoginListener {
        boolean onIsLogin(boolean isLogin);
    }
}
