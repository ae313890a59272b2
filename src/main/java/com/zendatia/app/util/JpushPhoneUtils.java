/*
 * Sends this device's push registration ID, read from the "count" preferences, together with the
 * given user ID to the server as a form POST through xUtils. A toast is shown when the JSON reply
 * has code 0; other codes stay silent, and request errors are only logged.
 */
package com.zendatia.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.jpush.BindingUserID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主要功能：jPush关联PikUserId
 */
public class JpushPhoneUtils {

    public static void getOnPhoneID(final String PikUserId, final Activity activity) {

        //手机设备ID
        String device_id = activity.getSharedPreferences("count", Context.MODE_PRIVATE).getString("registrationID", "");
        Log.w("pik", "手机设备ID=registrationID-->>" + device_id + ",PikUserId-->>" + PikUserId);

        RequestParams params = new RequestParams("http://p1.example/device/relevance");
        params.addBodyParameter("provider", "jpush");//jpush 极光推送
        params.addBodyParameter("pik_uid", PikUserId);//PikUserId
        params.addBodyParameter("device_id", device_id);//设备ID

        // The callbacks run after this method has returned, which is why activity and PikUserId
        // are final.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false means a cached reply is not used in place of the server's
                // answer.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.d("pik", "onSuccess==" + s);
                Gson gson = GsonHelper.getGsonInstance();
                BindingUserID account = gson.fromJson(s, BindingUserID.class);
                // A reply that does not parse into a BindingUserID makes account null, and the
                // getCode call then throws.
                if (account.getCode() == 0) {
                    Toast.makeText(activity, "登录成功！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("pik", "onError==" + throwable, throwable);

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
