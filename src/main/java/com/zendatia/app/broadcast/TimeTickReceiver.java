/*
 * On each time broadcast it checks whether the JPush PushService is running, and if it is not, it
 * calls JPushInterface.init with the received context.
 */
package com.zendatia.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 系统时间发生变化
 */
public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("test", "接收到时间改变的广播");
        // The service is looked up by its fully qualified class name.
        boolean isRunning = CommonUtil.isServiceRunning(context, PushService.class.getName());
        LogUtil.i("test", "推送服务是否正在运行："+isRunning);
        if(!isRunning){
            JPushInterface.init(context);
        }

    }
}
