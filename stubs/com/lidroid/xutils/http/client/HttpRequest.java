// Stand-in for the HTTP utility library's HttpRequest: here only its HttpMethod names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }

    private HttpRequest() {
    }
}
