package com.zendatia.app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: each starts logged out, from the launcher, with a fresh token. */
public abstract class AccountTestCase extends BackendTestCase {
    protected MainActivity main;

    @Before
    public void startLoggedOut() throws Exception {
        // as on a device, the public directories (DCIM) lie in the external storage directory; the
        // FileProvider's roots, kept in a static across tests, are read afresh for this test's dirs
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The activity opened last, checked to be cls, created and resumed. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = (TextView) activity.findViewById(id);
        shadowOf(activity).setCurrentFocus(view);
        view.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks view id of the popup window shown last. */
    protected static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity's latest startActivityForResult with RESULT_OK and data; returns the request. */
    protected static Intent answer(Activity activity, Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** Answers the crop request the activity made last: the cropped picture is written where it asked. */
    protected static void answerCrop(Activity activity) throws Exception {
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(activity, new Intent());
    }

    /** Writes a small JPEG picture to file. */
    protected static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Waits for a toast with text. */
    protected static void toast(String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Clicks view id of the dialog shown last. */
    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS code the stand-in sent to phone last. */
    protected static String code(String phone) {
        return (String) backend.store.row("authcodes", phone).get("code");
    }

    /** Logs user in as a remembered (exkey) login would; for tests whose job is not the login. */
    protected static void loginAs(Map<String, Object> user) {
        backend.store.row("tokens", UserInfoData.getUserToken()).put("uid", user.get("gid"));
        String json = Json.GSON.toJson(PassportRoutes.loginResult(user, UserInfoData.getUserToken(),
                PassportRoutes.newExkey(backend.store, user), "exkey"));
        UserInfoData.init(GsonHelper.getGsonInstance().fromJson(json, LoginDataBean.LoginResult.class));
    }

    /** Opens a "me" panel entry of the launcher. */
    protected void openMe(int entry) {
        click(main, R.id.tab_me);
        click(main, entry);
    }
}
