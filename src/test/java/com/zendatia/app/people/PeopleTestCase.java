package com.zendatia.app.people;

import android.app.Activity;
import android.content.Intent;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** People tests: users made in the stand-in's store, logins, and screens started as the app starts them. */
public abstract class PeopleTestCase extends BackendTestCase {

    /** A new user in the stand-in's store; returns its gid. */
    protected static String newUser(String nickname) {
        synchronized (backend.store) {
            return (String) PassportRoutes.newUser(backend.store, "139" + (10000000 + new Random().nextInt(89999999)), "", nickname).get("gid");
        }
    }

    /**
     * Logs uid in (login is not the job here): a new exkey for the user is sent with the app's
     * token to the stand-in's exkey endpoint, and UserInfoData.init takes the LoginResult it returns.
     */
    protected static void login(String uid) throws Exception {
        waitFor("the app's token", () -> UserInfoData.getUserToken() != null);
        String exkey;
        synchronized (backend.store) {
            exkey = PassportRoutes.newExkey(backend.store, backend.store.row("users", uid));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("backend.port", 18080)
                + "/passport/exkey").openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("tokenId=" + UserInfoData.getUserToken() + "&exkey=" + exkey).getBytes("UTF-8"));
        }
        LoginDataBean answer = Json.GSON.fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), LoginDataBean.class);
        UserInfoData.init(answer.getResult());
    }

    /** The intent of the activity the app asked to start last (from an activity or the application), of type. */
    protected static Intent startedIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** That activity, created and resumed. */
    protected static <T extends Activity> T started(Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    protected static Map<String, Object> row(String table, String id) {
        synchronized (backend.store) {
            return backend.store.row(table, id);
        }
    }
}
