/*
 * Callback contract that receives a token ID string.
 */
package com.zendatia.app.util;

/**
 * 登录
 */
public interface LoginListener {

    void LoginToken(String TokenId);
}
