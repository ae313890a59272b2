/*
 * Base activity for pages that play feed videos: it overrides goBack with an empty body and
 * provides a pair of methods that switch the window into landscape fullscreen and back to
 * portrait.
 */
package com.zendatia.app.application.feed.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.zendatia.app.base.BaseActivity;

/**
 * 视频Activity，继承BaseActivity
 */
public class FeedListVideoGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void goBack() {

    }

    public void requestFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Setting the FLAG_FULLSCREEN bit keeps the other window flags; unRequestFullScreen clears
        // it with AND-NOT.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void unRequestFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
