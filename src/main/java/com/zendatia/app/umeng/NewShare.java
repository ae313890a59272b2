/*
 * Holds the four strings that describe one share: a script id, a script URL, a token and a Weibo
 * id. The constructor sets all four at once, and each field can later be replaced through its
 * setter or directly, since all are public.
 */
package com.zendatia.app.umeng;

/**
 * 分享的字段
 */

public class NewShare {

    public String scriptId;
    public String scriptUrl;
    public String token;
    public String weiboId;

    /**
     * All four parameters are Strings, so passing them out of order still compiles; the order is
     * id, URL, token, Weibo id.
     */
    public NewShare(String scriptId, String scriptUrl, String token, String weiboId) {
        this.scriptId = scriptId;
        this.scriptUrl = scriptUrl;
        this.token = token;
        this.weiboId = weiboId;
    }

    @Override
    public String toString() {
        // The printed order differs from the constructor order, and the token is printed in full.
        return "NewShare{" +
                "scriptId='" + scriptId + '\'' +
                ", weiboId='" + weiboId + '\'' +
                ", scriptUrl='" + scriptUrl + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }
}
