// Stand-in for the messenger SDK's IUiListener: the outcome of a messenger sign-in request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
