/*
 * Holds the reply to a WeChat authorization login. Unlike the other beans, it declares its own
 * code, msg and data fields instead of extending HttpReturnData. Its WXData part carries needReg
 * together with a nickname and token. The Javadoc sample shows needReg false with both strings
 * empty.
 */
package com.zendatia.app.login.bean;

/**
 * 微信授权登录返回的信息
 */

public class WXLoginVo {

    /**
     * data : {"needReg":false,"needRegNickname":"","needRegTokenId":""}
     * msg :
     */

    public int code;
    /**
     * Null if the reply has no data object; callers should check before reading needReg.
     */
    public WXData data;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public WXData getData() {
        return data;
    }

    public void setData(WXData data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Inner (non-static) class, so constructing it in code requires a WXLoginVo instance; its
     * toString covers only these three fields.
     */
    public class WXData {
        /**
         * needReg : false
         * needRegNickname :
         * needRegTokenId :
         */

        public boolean needReg;
        public String needRegNickname;
        public String needRegTokenId;

        @Override
        public String toString() {
            return "WXData{" +
                    "needReg=" + needReg +
                            ", needRegNickname='" + needRegNickname + '\'' +
                            ", needRegTokenId='" + needRegTokenId + '\'' +
                    '}';
        }

        public boolean isNeedReg() {
            return needReg;
        }

        public void setNeedReg(boolean needReg) {
            this.needReg = needReg;
        }

        public String getNeedRegNickname() {
            return needRegNickname;
        }

        public void setNeedRegNickname(String needRegNickname) {
            this.needRegNickname = needRegNickname;
        }

        public String getNeedRegTokenId() {
            return needRegTokenId;
        }

        public void setNeedRegTokenId(String needRegTokenId) {
            this.needRegTokenId = needRegTokenId;
        }

    }
}
