/*
 * Reacts to connectivity broadcasts by reading the active network's type. When the type changes
 * from Wi-Fi to mobile data, it resets the saved play-video network prompt flag to false.
 */
package com.zendatia.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 监听网络变化
 */
public class NetChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Type of the last available network seen by this receiver instance. It starts at 0, which
     * equals ConnectivityManager.TYPE_MOBILE, so the first broadcast can never match the
     * Wi-Fi-to-mobile case.
     */
    private int lastNetType;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("pik", "网络状态改变监听被执行了");
        if ((action.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
            LogUtil.i("pik", "网络状态已经改变");
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null or unavailable network leaves lastNetType unchanged. A Wi-Fi, then no
            // network, then mobile sequence therefore still triggers the reset.
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkInfo.getTypeName();
                int netType = networkInfo.getType();
                LogUtil.i("pik", "当前的网络类型：" + netType);
                //将上一次是wifi，现在变为移动网络了
                if (lastNetType == ConnectivityManager.TYPE_WIFI && netType == ConnectivityManager.TYPE_MOBILE) {
                    //重置提示
                    AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(false);
                }

                // This is stored after the comparison, so each check compares the previous type
                // with the current one.
                lastNetType = netType;

            }

        }
    }
}
