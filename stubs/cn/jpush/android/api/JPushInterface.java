// Stand-in for the push SDK's JPushInterface: no push server can be reached here, so init only starts
// the (idle) PushService stand-in and makes sure the registration id exists. That id is random, made
// once per install and kept in SharedPreferences, so it stays the same across calls and restarts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.PushService;

public class JPushInterface {

    /** Bundle keys of a notification's title, message text and extra JSON. */
    public static final String EXTRA_TITLE = "cn.jpush.android.api.EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static volatile boolean sDebugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        context.startService(new Intent(context, PushService.class));
        String id = getRegistrationID(context);
        if (sDebugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /**
     * Made on first use and stored, so every later call (and every later start) returns the same id.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }
}
