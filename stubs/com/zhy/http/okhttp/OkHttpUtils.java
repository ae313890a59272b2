// Stand-in for the HTTP helper library's OkHttpUtils: the shared okhttp3 client that all request
// builders send through, with cancellation by tag and the DELETE builder.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OtherRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils(new OkHttpClient());
        }
        return sInstance;
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels every queued or running request built with this tag.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
