// Stand-in for the microblog SDK's SsoHandler: single sign-on through the microblog app, which is absent
// here, so no sign-in is ever started and authorizeCallBack has no pending request to complete.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    /**
     * Hands an activity result to the sign-in in progress; none is ever in progress here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
