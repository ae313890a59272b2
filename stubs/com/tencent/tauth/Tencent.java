// Stand-in for the messenger SDK's Tencent: the messenger app is absent here, so there is never a
// session and login() reports IUiListener.onError ("messenger app not installed") on the main thread;
// nothing signs in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final int ERROR_APP_NOT_INSTALLED = -1;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Returns the request result code: ERROR_APP_NOT_INSTALLED, as no messenger app can take the request.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(ERROR_APP_NOT_INSTALLED, "messenger app not installed",
                            "no app can sign in app " + mAppId));
                }
            });
        }
        return ERROR_APP_NOT_INSTALLED;
    }
}
