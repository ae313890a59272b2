/*
 * Implements HttpSupport on top of the okhttputils library. buildRequest picks a builder from the
 * request type, then sets the URL and optional tag, then the filtered parameters, then the common
 * headers, and produces a RequestCall. The async path runs it with an OkHttpBaseCallBack. The sync
 * path executes it on the calling thread, wraps the body in an HttpResponse and converts its
 * result with parseBean. parseBean takes the target type from a TypeToken when one is given.
 * Otherwise it walks the callback's class hierarchy for its generic argument.
 */
package com.zendatia.app.http.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.HttpSupport;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OkHttpSupport implements HttpSupport {


    private static OkHttpSupport okHttpSupport;

    private OkHttpSupport(){
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static OkHttpSupport getInstance() {
        if (okHttpSupport == null){
            okHttpSupport = new OkHttpSupport();
        }
        return okHttpSupport;
    }



    @Override
    public <T> T syncRequest(String requestType, String requestUrl, Map<String, String> mapParams,
                             Map<String, File> fileMapParams, TypeToken<T> type) throws Exception {
        // No tag is passed, so a sync request cannot be cancelled by tag.
        RequestCall call = buildRequest(requestType, requestUrl, mapParams,fileMapParams,null);
        Response response = call.execute();
        // Unlike the async path, the server code is not checked here; the result field is parsed
        // whatever the code is.
        HttpResponse httpResponse = parseResponse(response);
        return parseBean(httpResponse, type);
    }

    @Override
    public void request(String requestType, String requestUrl, Map<String, String> mapParams,
                        Map<String, File> fileMapParams,
                        BaseHttpCallBack baseObjectHttpCallBack,Object tag, boolean needToast) {
        RequestCall call = buildRequest(requestType, requestUrl, mapParams, fileMapParams,tag);
        // The wrapper applies the code-0 check, the toasts and the error routing before the
        // caller's callback sees anything.
        OkHttpBaseCallBack callBack = new OkHttpBaseCallBack(baseObjectHttpCallBack,needToast);
        if (callBack != null){
            call.execute(callBack);
        }else {
            call.execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return "";
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(Object response, int id) {

                }
            });
        }
    }

    @Override
    public void cancelRequest(Object cancelTag) {
        OkHttpUtils.getInstance().cancelTag(cancelTag);
    }


    private RequestCall buildRequest(String requestType, String requestUrl, Map<String, String> mapParams,
                                Map<String, File> fileMapParams,Object tag){
        OkHttpRequestBuilder builder = null;
        // GET and POST use the My* builders, which addParams later casts to GetBuilder and
        // PostFormBuilder; DELETE uses the library's own builder.
        switch (requestType){
            case HttpRequestCall.REQUEST_TYPE_GET:
                builder = new MyGetBuilder();
                break;
            case HttpRequestCall.REQUEST_TYPE_POST:
                builder = new MyPostFormBuilder();
                break;
            case HttpRequestCall.REQUEST_TYPE_DELETE:
                builder = OkHttpUtils.delete();
                break;
        }

        // The URL is set first because the DELETE branch of addParams builds a new URL from this
        // one and replaces it.
        builder.url(requestUrl);
        LogUtil.i("http","网络请求的url："+requestUrl);
        // A tag is set only when given; cancelRequest matches on it.
        if (tag != null){
            builder.tag(tag);
        }

        builder = addParams(requestUrl,requestType, mapParams, fileMapParams, builder);

        // Headers go on last, after the parameters, and the builder is then turned into the
        // RequestCall.
        RequestCall call = addHeader(builder).build();

        return call;
    }


    private OkHttpRequestBuilder addParams(String url,String requestType, Map<String, String> paramsAll,
                                           Map<String, File> fileMapParams, OkHttpRequestBuilder builder) {

        // When both maps are null or empty the builder is returned untouched; for DELETE that
        // means the URL gets no '?' added.
        if ((paramsAll != null && paramsAll.size() > 0) || (fileMapParams != null && fileMapParams.size() > 0)) {
            // A null parameter map is swapped for an empty one, so a POST with only files still
            // goes through.
            Iterator<Map.Entry<String, String>> paramsIterator = (paramsAll != null ? paramsAll : new IdentityHashMap<String, String>()).entrySet().iterator();
            Map<String,String> params = new IdentityHashMap<>();
            while (paramsIterator.hasNext()) {
                Map.Entry<String, String> paramsEntry = paramsIterator.next();
                String key = paramsEntry.getKey();
                String value = paramsEntry.getValue();
                // Entries with a null or empty key or value are dropped. Example: {a:"1", b:""}
                // sends only a=1. The copy stays an IdentityHashMap, so duplicate names added
                // separately are kept.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }

            switch (requestType) {
                case HttpRequestCall.REQUEST_TYPE_GET:
                    ((GetBuilder)builder).params(params);
                    break;
                case HttpRequestCall.REQUEST_TYPE_POST:
                    ((PostFormBuilder)builder).params(params);
                    if (fileMapParams != null && fileMapParams.size() > 0) {
                        Iterator<Map.Entry<String, File>> entryFileIterator = fileMapParams.entrySet().iterator();
                        while(entryFileIterator.hasNext()){
                            Map.Entry<String, File> fileEntry = entryFileIterator.next();
                            String key = fileEntry.getKey();
                            File value = fileEntry.getValue();
                            // Null files, and files that do not exist on disk, are skipped without
                            // error. Each part uses the map key as the field name and
                            // File.getName() as the file name.
                            if (value != null && value.exists()) {
                                ((PostFormBuilder) builder).addFile(key, value.getName(), value);
                            }
                        }

                    }
                    break;
                case HttpRequestCall.REQUEST_TYPE_DELETE:
                    // Chooses the separator. "x?" ends in '?' and gets nothing; "x?a=1" gets '&';
                    // "x" gets '?'.
                    StringBuilder sb = new StringBuilder(url);
                    if (url.contains("?")){
                          if (url.indexOf("?")<url.length()-1){
                              sb.append("&");
                          }
                    }else {
                           sb.append("?");
                    }

                    // Pairs are appended percent-encoded, in IdentityHashMap order, which is
                    // unspecified. E.g. "x?a=1" with {b:2, c:3} gives "x?a=1&b=2&c=3" or
                    // "x?a=1&c=3&b=2". With no params left after filtering, "x" ends as "x?".
                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        sb.append(Uri.encode(entry.getKey()));
                        sb.append("=");
                        sb.append(Uri.encode(entry.getValue()));
                        if (iterator.hasNext()){
                            sb.append("&");
                        }
                    }


                    // Replaces the URL set in buildRequest with the one that carries the query.
                    builder.url(sb.toString());
                    break;
            }



            // Logs only the filtered parameters, which are the ones actually sent.
            Iterator<Map.Entry<String, String>> iteratorParams = params.entrySet().iterator();
            while (iteratorParams.hasNext()) {
                Map.Entry<String, String> next = iteratorParams.next();
                LogUtil.i("http","请求的参数："+next.getKey()+" -- "+next.getValue());
            }

        }

        return builder;
    }

    private  OkHttpRequestBuilder addHeader(OkHttpRequestBuilder builder) {
        //add header
        Map<String, String> headers = HttpRequestCall.getHeader();
        Iterator<Map.Entry<String, String>> iteratorParams = headers.entrySet().iterator();
        while (iteratorParams.hasNext()) {
            Map.Entry<String, String> next = iteratorParams.next();
            String key = next.getKey();
            String value = next.getValue();
            // Null or empty keys and values are sent as "" rather than passed to the builder as
            // null.
            if (TextUtils.isEmpty(key))
                key = "";
            if (TextUtils.isEmpty(value))
                value = "";
            // token 不写入日志
            String logValue = HttpRequestCall.HEADER_KEY_TOKEN.equals(key) && !TextUtils.isEmpty(value) ? "***" : value;
            LogUtil.i("http","请求的header参数："+key+" -- "+logValue);
            builder.addHeader(key, value);
        }
        return builder;
    }



    /**
     * Same parsing as OkHttpBaseCallBack.parseNetworkResponse, used by the blocking path.
     */
    public  static HttpResponse parseResponse(Response response) throws Exception{
        String string = response.body().string();
        LogUtil.i("http","http请求的返回数据:"+string);
        HttpResponse httpResponse = new HttpResponse(string);
        return httpResponse;
    }


    public  static <T> T parseBean(HttpResponse httpResponse,TypeToken<T> type){
        return parseBean(httpResponse,type,null);
    }

    /**
     * Order of choice: an explicit TypeToken first, then the callback's generic type, then null
     * when neither is given.
     */
    public  static <T> T parseBean(HttpResponse httpResponse,TypeToken<T> type,BaseHttpCallBack callBack){
        Gson gson = GsonHelper.getGsonInstance();
        String result = httpResponse.getResult();
        if (type != null) {
            return gson.fromJson(result,type.getType());
        }
        if (callBack != null) {
            LogUtil.i("http","网络请求返回的result："+ result);
            Class clazz = callBack.getClass();
            //循环找到最终要解析的泛型，找不到时为 Object
            while (clazz != Object.class){
                Type t = clazz.getGenericSuperclass();
                if(!(t instanceof ParameterizedType)) {
                    clazz = clazz.getSuperclass();
                    continue;
                }

                Type[] args = ((ParameterizedType)t).getActualTypeArguments();
                if(!(args[0] instanceof Class)){
                    clazz = clazz.getSuperclass();
                    continue;
                }
                clazz = (Class)args[0];
                break;
            }
            Class<T> entityClass = clazz;
            // A String target skips Gson and returns the raw result text.
            if (entityClass != String.class) {   //泛型不是String 就解析

                return gson.fromJson(result,entityClass);
            }else{
                return (T)result;
            }
        }

        return null;
    }




}
