// Stand-in for the HTTP helper library's OkHttpRequestBuilder: the URL, tag and headers shared by every
// request builder; subclasses turn them into an okhttp3 Request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder {

    protected String mUrl;
    protected Object mTag;
    protected final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public OkHttpRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String val) {
        mHeaders.put(key, val);
        return this;
    }

    public abstract RequestCall build();

    /** A request builder for the URL given, with the tag and headers set so far. */
    protected Request.Builder newRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder().url(url).tag(mTag);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }
}
