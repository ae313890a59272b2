/*
 * Holds the reply to a login request: the code and msg fields inherited from HttpReturnData, plus
 * a nested LoginData with the user's id, nickname and tokenId. toString nests LoginData's own
 * toString, and prints null when data is absent.
 */
package com.zendatia.app.login.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 登录数据
 */

public class LoginBean extends HttpReturnData {

    public LoginData data;

    public LoginData getData() {
        return data;
    }


    /**
     * LoginData is an inner (non-static) class, so code that constructs one directly needs an
     * enclosing LoginBean instance.
     */
    public class LoginData {

        public String id;
        public String nickname;
        public String tokenId;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        @Override
        public String toString() {
            return "LoginData{" +
                    "id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", tokenId='" + tokenId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
