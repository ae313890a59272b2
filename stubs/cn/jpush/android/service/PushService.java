// Stand-in for the push SDK's PushService: a plain Service; no push channel exists here, so it neither
// binds nor receives anything.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
