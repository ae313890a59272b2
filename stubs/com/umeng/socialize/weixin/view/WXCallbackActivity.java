// Stand-in for the social share SDK's WXCallbackActivity: the screen the chat app returns sign-in and
// share results to. That app is absent here, so it is a plain Activity; subclasses handle the intent.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
