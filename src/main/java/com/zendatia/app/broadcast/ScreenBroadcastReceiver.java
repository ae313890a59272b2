/*
 * Logs screen-on, screen-off and user-present (unlock) broadcasts and takes no other action.
 */
package com.zendatia.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 监听手机屏幕锁屏解锁
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("test", "屏幕锁屏解锁触发");
        // The comparisons start from the constant, so a null action falls through every branch
        // without throwing.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏广播
            LogUtil.i("test", "开屏广播");
        }else if(Intent.ACTION_SCREEN_OFF.equals(action)){//锁屏广播
            LogUtil.i("test", "锁屏广播");
        }else if(Intent.ACTION_USER_PRESENT.equals(action)){//解锁屏幕广播
            LogUtil.i("test", "解锁屏幕广播");
        }
    }
}
