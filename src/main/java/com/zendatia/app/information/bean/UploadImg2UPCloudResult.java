package com.zendatia.app.information.bean;

/**
 * Result of an image upload to the cloud: the code (0 is success), the stored path, the address to
 * show it from and the value to send when publishing it.
 */
public class UploadImg2UPCloudResult {

    private int code;
    private String originUrl;
    private String showUrl;
    private String uploadUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
