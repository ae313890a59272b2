package com.zendatia.app.http.callback;

import com.zendatia.app.http.bean.HttpResponse;

/**
 * 网络请求回调接口
 * parseResponse 把封装类 HttpResponse 解析成实体类，不同接口的自定义字段可通过 re.getParam(key) 获取
 */
public interface BaseHttpCallBack<T> {

    /**
     * 请求失败调用
     * @param e
     */
    void onError(Exception e);

    /**
     * 请求成功调用
     * @param response
     */
    void onResponse(T response);

    /**
     * 解析网络返回数据
     *
     * @param response
     * @return
     */
    T parseResponse(HttpResponse response);

}
