package com.zendatia.app.http;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.http.callback.BaseHttpCallBack;

import java.io.File;
import java.util.Map;

/**
 * 网络请求接口类
 */
public interface HttpSupport {


    /**
     * 异步请求网络
     * @param requestType  请求方式 get,post,delete
     * @param requestUrl 请求接口url
     * @param mapParams  请求参数
     * @param fileMapParams 文件集合
     * @param baseObjectHttpCallBack 请求回调接口
     * @param cancelTag   取消网络请求的标识
     * @param needToast
     */
    public void request(String requestType, String requestUrl, Map<String, String> mapParams
            , Map<String, File> fileMapParams,BaseHttpCallBack baseObjectHttpCallBack,Object cancelTag, boolean needToast);


    /**
     * 同步请求网络
     * @param requestType  请求方式 get,post,delete
     * @param requestUrl
     * @param mapParams
     * @param fileParams
     * @param type
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T>T  syncRequest(String requestType, String requestUrl, Map<String, String> mapParams
            , Map<String, File> fileParams,TypeToken<T> type) throws Exception;



    /**
     * 取消网络请求
     * @param cancelTag
     */
    public void cancelRequest(Object cancelTag);




}
