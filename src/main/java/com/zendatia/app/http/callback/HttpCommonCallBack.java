/*
 * Abstract callback that parses the result field into T through OkHttpSupport.parseBean. The
 * TypeToken constructor fixes the type; the no-arg constructor leaves T to be read from the
 * subclass's generic argument.
 */
package com.zendatia.app.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.okhttp.OkHttpSupport;

/**
 * 网络请求回调基类
 * 接口是返回通用常用格式的数据时候用
 *
 */
public abstract class HttpCommonCallBack<T> implements BaseHttpCallBack<T>  {

    private TypeToken<T> type;

    public HttpCommonCallBack(){}

    public HttpCommonCallBack(TypeToken<T> type){
        this.type = type;
    }

    @Override
    public T parseResponse(HttpResponse response) {
        return OkHttpSupport.parseBean(response,type,this);
    }


}
