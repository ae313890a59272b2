/*
 * Answers a connectivity check through the system connectivity service, looking only at the active
 * network.
 */
package com.zendatia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkManager {

    /**
     * Whether the device has a connected network (any type).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service no network can be checked, so this reports offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network also counts as offline.
        return info != null && info.isConnected();
    }
}
