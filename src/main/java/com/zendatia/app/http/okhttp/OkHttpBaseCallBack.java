/*
 * Bridges the okhttputils callback to a BaseHttpCallBack. It parses each body into an
 * HttpResponse, routes code 0 to parseResponse and onResponse, and routes any other code or
 * exception to onError. Along the way it shows toasts, controlled by needToast.
 */
package com.zendatia.app.http.okhttp;

import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

public class OkHttpBaseCallBack extends Callback<HttpResponse>{
    private BaseHttpCallBack callBack;
    private boolean needToast = true;
    public OkHttpBaseCallBack(BaseHttpCallBack callBack, boolean needToast){
        this.callBack = callBack;
        this.needToast = needToast;
    }

    @Override
    public HttpResponse parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body into a string; a body that is not a JSON object makes the
        // HttpResponse constructor throw.
        String string = response.body().string();
        LogUtil.i("http","http请求的返回数据:"+string);
        HttpResponse httpResponse = new HttpResponse(string);
        return httpResponse;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // 统一处理网络异常
        if (e instanceof SocketTimeoutException|| e instanceof UnknownHostException){
            toast(PikApplication.getInstance().getString(R.string.error_socket_time_out));
        }else {
            toast(PikApplication.getInstance().getString(R.string.error_data_null_invalid));
        }

        if (callBack != null){

            callBack.onError(e);
        }
    }

    @Override
    public void onResponse(HttpResponse httpResponse, int id) {
        try {
            if (httpResponse.getCode() == 0){
                if (callBack != null){
                    Object obj = callBack.parseResponse(httpResponse);
                    callBack.onResponse(obj);
                }
            }else {
                // 统一处理 接口成功并且返回Code异常
                if (httpResponse.getCode() == 220102){ //token 失效
                    TokenIdUtils.getInstance().loadTokenID();  //重新设置 tokenId
                    needToast = false;
                }


                // Example: code 5 with msg "x" toasts "x" when needToast is on, then calls onError
                // with an HttpException(5, "x").
                if (!TextUtils.isEmpty(httpResponse.getMessage())){
                    toast(httpResponse.getMessage());
                }

                if (callBack != null){
                    callBack.onError(new HttpException(httpResponse.getCode(),httpResponse.getMessage()));
                }

            }
        }catch (Throwable throwable){
            // Anything thrown while handling the response, including from the caller's
            // parseResponse or onResponse, goes to the error path with a null Call and id -1.
            onError(null,new Exception(throwable),-1);
        }
    }


    private void toast(String msg){
        if (needToast && !TextUtils.isEmpty(msg)) {
            PikApplication.getInstance().toast(msg);
        }
    }

}
