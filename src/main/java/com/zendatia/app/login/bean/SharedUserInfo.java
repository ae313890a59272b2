/*
 * Pairs a user id with a nickname, both set once through the constructor and left as public
 * fields. toString gives a debug form, not the cookie JSON shape.
 */
package com.zendatia.app.login.bean;

/**
 * 写入网页 cookie 的登录用户信息 {"userId":"...","nickname":"..."}
 */
public class SharedUserInfo {

    public String userId;
    public String nickname;

    public SharedUserInfo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "SharedUserInfo{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
