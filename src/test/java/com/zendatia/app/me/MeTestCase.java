package com.zendatia.app.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.PassportRoutes;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" area's tests start from MainActivity's me panel, as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class MeTestCase extends BackendTestCase {
    static final Random RANDOM = new Random();

    /** As BackendTestCase.waitFor, but the main looper's clock moves on with the time waited, so delayed posts run. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user logged in through the app's own exkey path (TokenIdUtils: passport/tokenId, then passport/exkey). */
    static String login(String password) throws Exception {
        final String uid;
        String exkey;
        synchronized (backend.store) {
            Map<String, Object> user = PassportRoutes.newUser(backend.store, "139" + (10000000 + RANDOM.nextInt(89999999)), password, "me" + RANDOM.nextInt(99999));
            uid = (String) user.get("gid");
            exkey = PassportRoutes.newExkey(backend.store, user);
        }
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey(exkey);
        TokenIdUtils.getInstance().loadTokenID();
        waitFor("login", () -> UserInfoData.getIsLogin() && uid.equals(UserInfoData.getCurrentUid()));
        return uid;
    }

    /** Taps entry of MainActivity's me panel. */
    static MainActivity tapMe(int entry) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(entry).performClick();
        return main;
    }

    /** Starts the screen the app asked for last, which must be cls. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        waitFor(cls.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }
}
