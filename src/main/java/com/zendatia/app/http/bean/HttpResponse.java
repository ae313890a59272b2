package com.zendatia.app.http.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSON response body of the form {code, msg, result, ...} and reads its fields on demand.
 */
public class HttpResponse {

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "msg";
    private static final String KEY_RESULT = "result";

    private JSONObject mJson;
    private String mResponse;





    /**
     * For a null or empty string nothing is parsed and both fields stay null. Text that is not a
     * JSON object throws JSONException.
     */
    public HttpResponse(String responseStr ) throws JSONException {
        init(responseStr);
    }


    /**
     * 内部处理服务器Code
     * 服务器返回码
     *
     * @return
     */
    public int getCode() {
        // Returns -1 when "code" is missing or not numeric, so isSuccess is then false.
        return mJson.optInt(KEY_CODE, -1);
    }

    /**
     * 服务器返回消息
     *
     * @return
     */
    public String getMessage() {
        return mJson.optString(KEY_MESSAGE);
    }

    /**
     * 结果集
     *
     * @return
     */
    public String getResult() {
        String str = mJson.optString(KEY_RESULT);
        // optString already gives "" for a missing key. A nested object or array comes back as its
        // JSON text.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 获取自定义参数
     *
     * @param key
     * @return
     */
    public String getParam(String key) {
        return mJson.optString(key);
    }

    /**
     * 正式返回服务器数据
     *
     * @return
     */
    public String getResponse() {
        return mResponse;
    }

    public JSONObject getResponseJson() {
        return mJson;
    }

    /**
     * 返回 服务器 网络请求 code是否 等于0
     *
     * @return
     */
    public boolean isSuccess() {
        return getCode() == 0;
    }


    private void init(String response) throws JSONException {
        if (!TextUtils.isEmpty(response)) {
            mResponse = response;
            mJson = new JSONObject(mResponse);
        }
    }
}
