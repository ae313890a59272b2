/*
 * Models the token response: it extends HttpReturnData and adds a nested TokenResult holding the
 * login info groups, a gid, the token id and its timeout. The code and msg accessors are
 * overridden but only read and write the inherited fields, so they behave like plain bean
 * accessors. BeanTokenId.toString embeds TokenResult.toString, which prints only the token id and
 * timeout.
 */
package com.zendatia.app.token.bean;

import com.zendatia.app.http.bean.HttpReturnData;
import com.zendatia.app.login.bean.LoginDataBean;

public class BeanTokenId extends HttpReturnData {
    /**
     * Public and also settable, so it stays null until a setter or direct assignment fills it;
     * toString then prints "result=null".
     */
    public TokenResult result;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TokenResult getResult() {
        return result;
    }

    public void setResult(TokenResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BeanTokenId{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested class, so a TokenResult can be created and filled without any BeanTokenId
     * instance.
     */
    public static class TokenResult{
        public LoginDataBean.AvatarInfoVo avatarInfo;
        public LoginDataBean.LoginBaseInfoVo baseInfo;
        public LoginDataBean.LoginConnectVo connectInfo;
        public LoginDataBean.LoginExtendInfoVo extendInfo;
        public String gid;
        public String tokenId;
        /**
         * An int that defaults to 0 when the response never sets it; its unit is not defined in
         * this class.
         */
        public int tokenIdTimeout;

        public LoginDataBean.AvatarInfoVo getAvatarInfo() {
            return avatarInfo;
        }

        public void setAvatarInfo(LoginDataBean.AvatarInfoVo avatarInfo) {
            this.avatarInfo = avatarInfo;
        }

        public LoginDataBean.LoginBaseInfoVo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(LoginDataBean.LoginBaseInfoVo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public LoginDataBean.LoginConnectVo getConnectInfo() {
            return connectInfo;
        }

        public void setConnectInfo(LoginDataBean.LoginConnectVo connectInfo) {
            this.connectInfo = connectInfo;
        }

        public LoginDataBean.LoginExtendInfoVo getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(LoginDataBean.LoginExtendInfoVo extendInfo) {
            this.extendInfo = extendInfo;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public int getTokenIdTimeout() {
            return tokenIdTimeout;
        }

        public void setTokenIdTimeout(int tokenIdTimeout) {
            this.tokenIdTimeout = tokenIdTimeout;
        }

        /**
         * Leaves out gid and all four info objects, so logging a result shows only the token, e.g.
         * TokenResult{tokenId='x', tokenIdTimeout=0}.
         */
        @Override
        public String toString() {
            return "TokenResult{" +
                    "tokenId='" + tokenId + '\'' +
                    ", tokenIdTimeout=" + tokenIdTimeout +
                    '}';
        }
    }
}
