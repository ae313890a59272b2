// Stand-in for the chat SDK's WXAPIFactory: the chat app is never installed here, so the handle it
// builds answers as the real one does without that app: not installed, not supported, registering and
// sending fail (return false), and no intent carries a response to hand on.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new AbsentAppApi(appId);
    }

    private static class AbsentAppApi implements IWXAPI {
        private static final String TAG = "IWXAPI";
        private String mAppId;

        AbsentAppApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            Log.w(TAG, "chat app not installed, cannot register " + appId);
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.w(TAG, "chat app not installed, request not sent for " + mAppId);
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
