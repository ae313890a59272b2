package com.zendatia.app.data;

/**
 * 功能描述：处理接口返回结果
 */

public interface HttpReturnResult<Type> {

    /**
     * 处理返回结果
     * @param result
     */
    void onSuccessResult(Type result);

    /**
     * 返回错误信息
     * @param code
     * @param msg
     */
    void onReturnCode(int code, String msg);

    /**
     *
     * @param msg
     * @param isNetworkError
     */
    void onHttpError(Throwable msg, boolean isNetworkError);
}
