/*
 * Entry point for the app's network calls. The static get, post and delete methods start an
 * HttpBuilder with the request type, and its build() wraps the collected HttpParam in an
 * HttpRequestCall. execute hands the URL, params, files, callback, cancel tag and toast flag to
 * the HttpSupport from HttpSupportFactory; syncExecute does the same but blocks and returns the
 * parsed result. getHeader builds the common header map; OkHttpSupport calls it for every request
 * it builds.
 */
package com.zendatia.app.http;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.http.bean.HttpParam;
import com.zendatia.app.http.builder.HttpBuilder;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.util.HttpSupportFactory;
import com.zendatia.app.update.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求入口
 * 请求必传的是requestType，requestUrl，
 */
public class HttpRequestCall {

    /**
     * The three request-type values below are matched with switch statements in OkHttpSupport to
     * choose the builder and the way parameters are attached.
     */
    public static final String HEADER_PLATFORM = "android";
    public static final String REQUEST_TYPE_GET = "request_type_get";
    public static final String REQUEST_TYPE_POST = "request_type_post";
    public static final String REQUEST_TYPE_DELETE = "request_type_delete";

    /**
     * Header names filled in by getHeader.
     */
    public static final String HEADER_KEY_VERSION = "version";
    public static final String HEADER_KEY_TOKEN = "token";
    public static final String HEADER_KEY_ID = "id";
    public static final String HEADER_KEY_PLATFORM = "platform";
    public static final String HEADER_KEY_CHANNEL = "channel";
    public static final String HEADER_KEY_DEVICEID = "deviceId";
    public static final String HEADER_KEY_DEVICETYPE = "deviceType";
    public static final String HEADER_KEY_SYSTEMVERSION = "systemVersion";


    /**
     * Held by reference, not copied, so later calls on the HttpBuilder that produced it still
     * change this request.
     */
    private HttpParam param;

    public HttpRequestCall(HttpParam param){
        this.param = param;
    }

    /**
     * 异步请求网络
     * @param callBack
     * @param cancelTag 取消网络请求的Tag
     */
    public void execute(BaseHttpCallBack callBack,Object cancelTag){
        // Only the async path takes needToast and a cancel tag; syncExecute does not.
        HttpSupportFactory.getHttpSupport().request(param.getRequestType(), param.getRequestUrl(), param.getMapParams(), param.getFileMapParams(), callBack,cancelTag,param.isNeedToast());
    }

    /**
     * 异步请求网络
     * @param callBack
     */
    public void execute(BaseHttpCallBack callBack){
        // With a null tag, cancelHttpRequest has nothing to match this request by.
        execute(callBack,null);
    }

    /**
     * Blocks until the response arrives, so call it off the main thread; errors surface as the
     * thrown Exception rather than through a callback.
     */
    public <T> T syncExecute(TypeToken<T> type) throws Exception{
        return HttpSupportFactory.getHttpSupport().syncRequest(param.getRequestType(), param.getRequestUrl(), param.getMapParams(),param.getFileMapParams(), type);
    }


    public  String syncExecute() throws Exception{
        // The anonymous subclass keeps String as the type argument, so the result comes back as
        // text.
        TypeToken<String> type = new TypeToken<String>(){};
        return syncExecute(type);
    }


    /**
     * DELETE 请求
     * @return
     */
    public static HttpBuilder delete(){
        return new HttpBuilder(REQUEST_TYPE_DELETE);
    }

    /**
     * GET 请求
     * @return
     */
    public static HttpBuilder get(){
        return new HttpBuilder(REQUEST_TYPE_GET);
    }

    /**
     * POST 请求
     * @return
     */
    public static HttpBuilder post(){
        return new HttpBuilder(REQUEST_TYPE_POST);
    }

    /**
     * 取消网络请求
     * @param cancelTag  tag是设置网络请求参数tag="ddd"的标识
     */
    public static void cancelHttpRequest(Object cancelTag){
        HttpSupportFactory.getHttpSupport().cancelRequest(cancelTag);
    }

    /**
     * 拼接url 参数，目前原样返回
     * @param url
     * @return
     */
    public static String addUrlParameter(String url){
     // Returns the URL unchanged.
     return url;
    }


    /**
     * 获取header参数
     * @return
     */
    public static Map<String,String> getHeader(){
        Map<String,String> headers = new HashMap<>();
        // The version code turned into a decimal string, for example 42 becomes "42".
        String version = AppUtils.getVersionCode(PikApplication.getInstance())+"";
        // Read fresh on each call, so a token updated after a reload is sent with the next
        // request.
        String token = UserInfoData.getUserToken();
        headers.put(HEADER_KEY_VERSION,version);
        headers.put(HEADER_KEY_TOKEN,token);
        headers.put(HEADER_KEY_ID,PikApplication.getInstance().getPackageName());
        headers.put(HEADER_KEY_PLATFORM,HEADER_PLATFORM);
        headers.put(HEADER_KEY_CHANNEL,AppUtils.getChannelName(PikApplication.getInstance()));
        // The device id header carries the JPush registration id.
        headers.put(HEADER_KEY_DEVICEID, JPushInterface.getRegistrationID(PikApplication.getInstance()));
        headers.put(HEADER_KEY_DEVICETYPE, AppUtils.getClientInfo());
        headers.put(HEADER_KEY_SYSTEMVERSION, Build.VERSION.RELEASE);
        return headers;
    }

}
