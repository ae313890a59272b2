// Stand-in for the feedback SDK's FeedbackAgent: the feedback service and its screen are not available
// here, so starting it only logs that it is missing and opens nothing.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

    private static final String TAG = "FeedbackAgent";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        Log.w(TAG, "feedback service not available, nothing opened for " + mContext.getClass().getName());
    }
}
