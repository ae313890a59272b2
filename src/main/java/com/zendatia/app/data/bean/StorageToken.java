/*
 * Carries one token string with a getter and setter; toString prints it whole inside
 * StorageToken{token='...'}.
 */
package com.zendatia.app.data.bean;

/**
 * 功能描述：上传文件用的云存储token，由FileEngine按bucket_type获取
 */
public class StorageToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "StorageToken{" +
                "token='" + token + '\'' +
                '}';
    }
}
