// Stand-in for the social share SDK's WBShareCallBackActivity: the screen the microblog app returns a
// share result to. That app is absent here, so it is a plain Activity with no result to handle.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
