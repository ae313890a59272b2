package com.zendatia.app.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zendatia.app.token.TokenIdUtils;

/**
 * Facts about the installed app and the device, as sent to the backend.
 */
public class AppUtils {

    /**
     * The versionCode of the installed app; 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return TokenIdUtils.getInstance().getAppVersionName(context);
    }

    /**
     * The distribution channel from the manifest meta-data; null when none is set.
     */
    public static String getChannelName(Context context) {
        return TokenIdUtils.getChannelName(context);
    }

    /**
     * The device model, e.g. "Pixel 7"; sent as deviceType / client_info.
     */
    public static String getClientInfo() {
        return Build.MODEL;
    }
}
