// Stand-in for the HTTP helper library's GetBuilder: a GET request whose params are appended to the URL
// as an encoded query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder {

    protected Map<String, String> mParams;

    /**
     * Keeps the map given (not a copy), so a map that holds one name several times sends them all.
     */
    public GetBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl parsed = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + mUrl);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(newRequestBuilder(url.build().toString()).get().build());
    }
}
