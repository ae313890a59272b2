// Stand-in for the HTTP utility library's HttpUtils: sends a request with java.net.HttpURLConnection on
// a background thread (body fields form-url-encoded as UTF-8) and hands the body text, or the failure,
// to the callback on the main thread. A non-2xx status is a failure carrying that status.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each send starts its own thread, which opens, writes, reads and disconnects one connection and
 * then posts onSuccess or onFailure to the main looper.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    public HttpUtils() {
    }

    /**
     * The body is handed on as a String (the only result type the app asks for).
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // The library's send returns a handle that can cancel the request and retries failed
        // attempts; this one returns nothing and makes a single attempt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod(method.name());
                    if (params != null) {
                        byte[] body = encode(params).getBytes(CHARSET);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=" + CHARSET);
                        connection.setFixedLengthStreamingMode(body.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    if (status < 200 || status >= 300) {
                        String message = "HTTP " + status + " " + connection.getResponseMessage();
                        deliverFailure(callBack, new HttpException(status, message, null), message);
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T result = (T) read(connection.getInputStream());
                    deliverSuccess(callBack, new ResponseInfo<T>(status, result));
                } catch (IOException e) {
                    // A request that gets no response reaches onFailure with code 0 and the
                    // IOException as its cause.
                    deliverFailure(callBack, new HttpException(0, e.getMessage(), e), e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "HttpUtils").start();
    }

    private static String encode(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : params.getBodyParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], CHARSET)).append('=')
                    .append(pair[1] == null ? "" : URLEncoder.encode(pair[1], CHARSET));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString(CHARSET);
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException error,
                                       final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
