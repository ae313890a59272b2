// Stand-in for the HTTP utility library's ResponseInfo: the HTTP status and the decoded body of a
// finished request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
