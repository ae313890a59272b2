package com.zendatia.app.http.builder;

import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.bean.HttpParam;

import java.util.Map;

/**
 * 网络请求参数构造类
 * 调用流程：
 * HttpRequestCall.get() / post() / delete()
 * .url(String url)
 * .params(Map<String, String> mapParams)
 * .addParam(String name, String value)
 * .build()
 * .execute(BaseHttpCallBack<T> callBack);
 */

public class HttpBuilder {

    private HttpParam httpParam;


    public HttpBuilder(String requestType){
        httpParam = new HttpParam();
        httpParam.setRequestType(requestType);
    }

    /**
     * 单个参数
     * @param name
     * @param value
     * @return
     */
    public HttpBuilder addParam(String name, String value)
    {
        // new String gives each call a distinct key object, so with the default IdentityHashMap
        // addParam("id","1").addParam("id","2") keeps both entries.
        httpParam.getMapParams().put(new String(name),value);
        return this;
    }


    /**
     * 集合参数
     * @param mapParams
     * @return
     */
    public HttpBuilder params(Map<String, String> mapParams)
    {
        // Replaces the whole map: earlier addParam calls are lost, and later ones write into the
        // caller's map with that map's key rules.
        httpParam.setMapParams(mapParams);
        return this;
    }

    /**
     * set请求类型
     * @return
     */
    public HttpBuilder request(String request)
    {
        httpParam.setRequestType(request);
        return this;
    }

    /**
     * set url
     * @param url
     * @return
     */
    public HttpBuilder url(String url)
    {
        httpParam.setRequestUrl(url);
        return this;
    }

    public HttpBuilder needToast(boolean needToast){
        httpParam.setNeedToast(needToast);
        return this;
    }

    public HttpRequestCall build(){
        // The call shares this HttpParam, so later builder calls still change it.
        return new HttpRequestCall(httpParam);
    }
}
