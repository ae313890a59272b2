/*
 * Covers the settings screen and its neighbours, always entered from the me panel: clearing the
 * cache, where each row leads with and without a login, the rate row without a store, and the
 * update check. The update test raises the backend's latest version record to one above the
 * installed code, then sets it back, reading UpdateChecker's static flag between steps. Screens
 * are started by hand from the intents the app records, so each next call consumes one recorded
 * start.
 */
package com.zendatia.app.me;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.setting.activity.ReceiveNotifySettingActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.me.activity.SettingActivity;
import com.zendatia.app.me.activity.UpdatePassWord;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.me.activity.VersionsMessageActivity;
import com.zendatia.app.update.AppUtils;
import com.zendatia.app.update.UpdateChecker;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.backend.Json;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends MeTestCase {

    @Test
    public void clearCacheEmptiesCacheDir() throws Exception {
        tapMe(R.id.me_settings);
        SettingActivity settings = next(SettingActivity.class);
        // A nested file and a top-level file make the clear prove it removes subdirectory contents
        // too, leaving zero entries.
        File dir = new File(settings.getCacheDir(), "images");
        // mkdirs returns false when the directory is already there, so isDirectory accepts one
        // left from an earlier run.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        new FileOutputStream(new File(dir, "a.png")).close();
        new FileOutputStream(new File(settings.getCacheDir(), "b.tmp")).close();
        settings.findViewById(R.id.setting_text_eliminate).performClick();
        // No waiting follows the click, so the test expects the clear to finish synchronously.
        assertEquals(0, settings.getCacheDir().list().length);
        assertTrue(ShadowToast.showedToast("缓存清除成功"));
    }

    /** Logged in, each entry opens its screen; logged out, they and the me panel's own entries ask for a login. */
    @Test
    public void entries() throws Exception {
        // A logged-in user is needed so the rows open their own screens instead of the login
        // screen.
        login("e10adc3949ba59abbe56e057f20f883e");
        tapMe(R.id.me_settings);
        SettingActivity settings = next(SettingActivity.class);
        // rows and screens pair by index; each click is matched against the next start recorded on
        // the settings activity.
        int[] rows = {R.id.setting_text_updatepassword, R.id.setting_text_notify, R.id.setting_text_message, R.id.setting_text_account};
        Class<?>[] screens = {UpdatePassWord.class, ReceiveNotifySettingActivity.class, VersionsMessageActivity.class, UpdatePersonalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(settings.isFinishing());

        // After the account is cleared, a fresh MainActivity and settings screen are built so they
        // read the logged-out state.
        PikApplication.getInstance().exitClearAccount();
        tapMe(R.id.me_settings);
        settings = next(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_text_exit).getVisibility());
        settings.findViewById(R.id.setting_text_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The me panel's animations entry must also lead to login; next asserts the started class.
        tapMe(R.id.me_animations);
        next(LoginActivity.class);
    }

    /** With no app store installed, the about screen's "rate this app" row leaves the user on the screen. */
    @Test
    public void rateWithoutStore() throws Exception {
        tapMe(R.id.me_settings);
        next(SettingActivity.class).findViewById(R.id.setting_text_message).performClick();
        VersionsMessageActivity about = next(VersionsMessageActivity.class);
        // With checkActivities(true) the shadow application throws when an intent resolves to no
        // installed activity, which is how a missing store is modelled; the screen must then start
        // nothing and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.version_layout_grade).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(about.isFinishing());
    }

    /** The check at start finds a newer version: notification, NEW in settings, the about row opens the update dialog; the same version is current. */
    @Test
    public void updateCheck() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The record below is one version code above this, e.g. installed 5 gives latest 6, so an
        // update is due.
        int installed = AppUtils.getVersionCode(app);
        synchronized (backend.store) {
            backend.store.put("app_versions", "latest", Json.obj("versionCode", installed + 1, "versionName", "9.0.0",
                    "updateLog", "faster", "downloadUrl", "http://www.app-download.example/app-9.0.0.apk"));
        }
        tapMe(R.id.me_settings);
        // tapMe builds MainActivity, whose start runs the check; the test waits on UpdateChecker's
        // flag.
        waitFor("update check", UpdateChecker::isNeedUpdate);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        SettingActivity settings = next(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_news).getVisibility());
        settings.findViewById(R.id.setting_text_message).performClick();
        VersionsMessageActivity about = next(VersionsMessageActivity.class);
        assertEquals("v9.0.0", ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
        // The storage permission is granted first, as the update press is expected to show the
        // dialog directly.
        shadowOf(PikApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.findViewById(R.id.new_version_update).performClick();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        NormalDialog offer = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 v9.0.0", offer.getTitleTextView().getText().toString());
        offer.findViewById(R.id.tv_positive).performClick();
        assertTrue(ShadowToast.showedToast("开始下载新版本"));

        // The stored row is edited in place to the installed code, so the next check finds nothing
        // newer.
        synchronized (backend.store) {
            backend.store.row("app_versions", "latest").put("versionCode", installed);
        }
        about.findViewById(R.id.new_version_update).performClick();
        // A second press re-checks; the flag must turn false and no dialog may be showing.
        waitFor("current", () -> !UpdateChecker.isNeedUpdate());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
