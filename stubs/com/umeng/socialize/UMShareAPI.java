// Stand-in for the social share SDK's UMShareAPI: none of the platform apps is installed here, so a
// request for a platform's user info always ends in UMAuthListener.onError ("app not installed"),
// delivered on the main thread as the real client does when the platform app is absent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException(platform + " app is not installed"));
            }
        });
    }

    /**
     * Completes a pending platform request from its result; no request is ever pending here, since
     * no platform activity is started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
