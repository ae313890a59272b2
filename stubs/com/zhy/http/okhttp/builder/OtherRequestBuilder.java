// Stand-in for the HTTP helper library's OtherRequestBuilder: a body-less request with another HTTP
// method (the app uses it for DELETE; its parameters go in the URL).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class OtherRequestBuilder extends OkHttpRequestBuilder {

    private final String mMethod;

    public OtherRequestBuilder(String method) {
        mMethod = method;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(newRequestBuilder(mUrl).method(mMethod, null).build());
    }
}
