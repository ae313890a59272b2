/*
 * Callback contract for HTTP calls, covering typed success data, errors and return codes.
 */
package com.zendatia.app.util;

public interface HttpSuccessResult<Type> {
    void onSuccessResult(Type resultData);
    void onHttpError(Throwable error, boolean isOnCallback);
    void onReturnCode(int code);
}
