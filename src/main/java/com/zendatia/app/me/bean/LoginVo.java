/*
 * Carries the login data and two small payloads passed between a web page and the app. The nested
 * ToastText and BackListener are separate messages, not parts of a login. Fields are public as
 * well as exposed by getters, so callers can change them directly.
 */
package com.zendatia.app.me.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 网页与APP之间传递的登录信息 {"userId":"1231232","nickname":"测试昵称","tokenId":"测试token id"}
 */
public class LoginVo {

    public String tokenId;
    public String nickname;
    public String userId;

    public LoginVo(String tokenId, String nickname, String userId) {
        this.tokenId = tokenId;
        this.nickname = nickname;
        this.userId = userId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LoginVo{" +
                "tokenId='" + tokenId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * 网页弹出Toast的参数 {"title":"Toast"}
     */
    public static class ToastText {
        /**
         * Maps the JSON key title onto the field text, because the two names differ.
         */
        @SerializedName("title")
        public String text;

        public String getText() {
            return text;
        }
    }

    /**
     * 网页返回事件的参数 {"result":true}，result 为 true 时由APP处理返回
     */
    public static class BackListener {
        public boolean result;

        public boolean isResult() {
            return result;
        }
    }
}
