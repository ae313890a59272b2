/*
 * Mutable holder for a single request: URL, request type, form parameters, file parts and whether
 * error messages are toasted. HttpBuilder fills it and HttpRequestCall reads it when it sends. The
 * default constructor uses an IdentityHashMap, so keys match by reference, not by equals. Two
 * distinct String objects with the same name can both be stored and sent as separate parameters.
 */
package com.zendatia.app.http.bean;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

public class HttpParam {

    private String requestUrl;
    private Map<String,String> mapParams;
    private Map<String, File> fileMapParams;
    private String requestType;

    /**
     * Defaults to true, and the three-argument constructor leaves it that way.
     */
    private boolean needToast  = true;  //统一处理后台返回Code:!=0的数据，默认需要统一处理Toast

    public HttpParam(){
        mapParams = new IdentityHashMap<>();
    }

    /**
     * Takes the caller's map as is. fileMapParams stays null, which the request code treats the
     * same as having no files.
     */
    public HttpParam(Map<String, String> mapParams,String requestType,String requestUrl){
        this.mapParams = mapParams;
        this.requestType = requestType;
        this.requestUrl = requestUrl;
    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Map<String, File> getFileMapParams() {
        return fileMapParams;
    }

    public void setFileMapParams(Map<String, File> fileMapParams) {
        this.fileMapParams = fileMapParams;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }

    @Override
    public String toString() {
        return "HttpParam{" +
                "requestUrl='" + requestUrl + '\'' +
                ", mapParams=" + mapParams +
                ", fileMapParams=" + fileMapParams +
                ", requestType='" + requestType + '\'' +
                '}';
    }
}
