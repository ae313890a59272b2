package com.zendatia.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zendatia.app.application.circle.fragment.CircleFragment;
import com.zendatia.app.home.fragment.HomePageFragment;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTestCase {

    /**
     * The cast succeeds only while the manifest's application class is PikApplication; onCreate
     * and the package manager are reached through it.
     */
    private static PikApplication app() {
        return (PikApplication) RuntimeEnvironment.getApplication();
    }

    /** The in-memory session only, as a new process has it; the saved account stays. */
    private static void forgetSession() {
        // Only these three in-memory fields are cleared, not the saved account, so the next
        // onCreate sees what a cold start would.
        UserInfoData.setIsLogin(false);
        UserInfoData.setBaseInfo(null);
        UserInfoData.setUserToken(null);
    }

    @Test
    public void startRestoresTheSavedAccountOrStaysLoggedOut() {
        Map<String, Object> user = PassportRoutes.newUser(backend.store, "13800000001", "x", "restored");
        // The login result is round-tripped through JSON so the app's own Gson builds the bean, as
        // it would from a server answer.
        String json = Json.GSON.toJson(PassportRoutes.loginResult(user, "t1", "e1", "password"));
        UserInfoData.init(GsonHelper.getGsonInstance().fromJson(json, LoginDataBean.LoginResult.class));

        forgetSession();
        app().onCreate();
        assertTrue(UserInfoData.getIsLogin());
        assertEquals(user.get("gid"), UserInfoData.getCurrentUid());

        // clean() drops the saved account as well, so this start finds none and getCurrentUid
        // gives the empty string.
        UserInfoData.clean();
        forgetSession();
        app().onCreate();
        assertFalse(UserInfoData.getIsLogin());
        assertEquals("", UserInfoData.getCurrentUid());
    }

    @Test
    public void tokenTaskGetsAnAnonymousTokenAndLogsInBySavedExkey() throws Exception {
        UserInfoData.clean();
        app().onCreate();
        waitFor("anonymous token", () -> UserInfoData.getUserToken() != null);
        quiet();
        assertNull(backend.store.row("tokens", UserInfoData.getUserToken()).get("uid"));

        // a remembered login: the exkey a password login handed out earlier
        Map<String, Object> user = PassportRoutes.newUser(backend.store, "13800000002", "x", "remembered");
        // An exkey saved as a password login would leave it, plus a forgotten session, makes the
        // next start log in by exkey, and the token's row then holds the user's gid.
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey(PassportRoutes.newExkey(backend.store, user));
        forgetSession();
        app().onCreate();
        waitFor("exkey login", () -> UserInfoData.getIsLogin() && user.get("gid").equals(UserInfoData.getCurrentUid()));
        quiet();
        assertEquals(user.get("gid"), backend.store.row("tokens", UserInfoData.getUserToken()).get("uid"));

        // a server that no longer knows the token nor the exkey: the account is cleared
        backend.store.table("tokens").remove(UserInfoData.getUserToken());
        backend.store.table("exkeys").remove(UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey());
        forgetSession();
        app().onCreate();
        waitFor("account cleared", () -> UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey().isEmpty());
        assertFalse(UserInfoData.getIsLogin());
    }

    @Test
    public void launcherOpensMainActivityWhichSwitchesTabs() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The launch intent resolved from the manifest must name MainActivity, and setup leaves
        // HomePageFragment in main_container.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_container) instanceof HomePageFragment);

        main.findViewById(R.id.tab_circle).performClick();
        // Idling lets the tab's fragment transaction run; afterwards every fragment other than
        // CircleFragment must be hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CircleFragment circle = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                circle = (CircleFragment) f;
            } else {
                assertTrue(f.isHidden());
            }
        }
        assertNotNull(circle);
        assertFalse(circle.isHidden());
        assertEquals(MainActivity.TAB_CIRCLE, main.getCurrentIndex());

        main.findViewById(R.id.tab_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The me tab shows me_layout, a plain view, and hides the circle fragment.
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_layout).getVisibility());
        assertTrue(circle.isHidden());
    }

    @Test
    public void versionProgramPrintsTheManifestVersion() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // GetVersionCode.main prints to System.out, so the stream is swapped for a buffer and put
        // back in finally even if main throws, leaving later output untouched.
        System.setOut(new PrintStream(out, true));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        assertEquals(info.versionName, out.toString().trim());
    }

    @Test
    public void networkReceiverResetsTheVideoPromptWhenWifiTurnsMobile() {
        // The prompt starts true and the loop broadcasts wifi then mobile: after wifi it is still
        // true, and after the change to mobile it is false.
        AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(true);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (type == ConnectivityManager.TYPE_WIFI) {
                assertTrue(AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt());
            }
        }
        assertFalse(AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt());
    }
}
