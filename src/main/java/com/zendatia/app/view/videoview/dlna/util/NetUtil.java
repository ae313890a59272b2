/*
 * Static network checks: general availability comes from NetworkManager, while the Wi-Fi and
 * mobile checks read the active network from the system ConnectivityManager.
 */
package com.zendatia.app.view.videoview.dlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendatia.app.util.NetworkManager;

/**
 * Checks of the active network: any connection, Wi-Fi, or mobile data.
 */
public class NetUtil {

    public static boolean isNetAvailable(Context context) {
        return NetworkManager.isNetworkAvailable(context);
    }

    public static boolean isWIFIConnection(Context context) {
        return isActiveType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMOBILEConnection(Context context) {
        return isActiveType(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isActiveType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists, is connected and has the asked type; no active
        // network gives false, as does a missing manager.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
