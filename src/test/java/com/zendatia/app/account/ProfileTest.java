package com.zendatia.app.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.imagePicker.MyCameraActivity;
import com.zendatia.app.me.activity.SettingActivity;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.TitleBar;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestCase {

    /** A logged-in user (not the job under test) on the account screen opened from the settings. */
    private UpdatePersonalActivity openProfile(Map<String, Object> user) {
        // The login goes through loginAs, and the screen is reached by the settings' account
        // entry.
        loginAs(user);
        openMe(R.id.me_settings);
        click(next(SettingActivity.class), R.id.setting_text_account);
        return next(UpdatePersonalActivity.class);
    }

    /**
     * No looper idling follows this click: the refusals are read from the hint at once, and saves
     * are waited for with waitFor.
     */
    private static void commit(UpdatePersonalActivity profile) {
        ((TitleBar) profile.findViewById(R.id.title_bar)).getRightLayout().performClick();
    }

    /** Waits until the cropped avatar's upload has completed (the screen then deletes its local copy). */
    private static void waitForUpload() throws Exception {
        File cache = new File(PathUtils.getCacheInsidePath());
        // Matching by suffix covers any cropped file whose name ends in temphead.jpg; zero matches
        // means the upload is done.
        waitFor("avatar uploaded", () -> cache.list((dir, name) -> name.endsWith("temphead.jpg")).length == 0);
    }

    @Test
    public void editNicknameIntroSexBirthdayAndPickedAvatar() throws Exception {
        String phone = newPhone();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, "x", "edit" + phone);
        UpdatePersonalActivity profile = openProfile(user);
        assertEquals("edit" + phone, ((TextView) profile.findViewById(R.id.update_edit_username)).getText().toString());
        type(profile, R.id.update_edit_username, "new" + phone);
        type(profile, R.id.update_edit_content, "hello there");
        click(profile, R.id.update_layout_sex);
        // The sex popup's update_pop_nan gives sex 1. Submitting the birthday popup unchanged
        // gives today's date, as asserted below.
        clickInPopup(R.id.update_pop_nan);
        click(profile, R.id.update_layout_birthday);
        clickInPopup(R.id.btnSubmit);
        click(profile, R.id.update_layout_img);
        clickInPopup(R.id.pickPhotoBtn);
        // The gallery answer is a JPEG in the cache dir, passed as the image extra. The request
        // must have gone to ImagePickerActivity, and answerCrop then writes the cropped picture
        // where the crop asked.
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
        Intent asked = answer(profile, new Intent().putExtra("image", picked.getPath()));
        assertEquals(ImagePickerActivity.class.getName(), asked.getComponent().getClassName());
        answerCrop(profile);
        waitForUpload();
        commit(profile);
        waitFor("saved", profile::isFinishing);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("new" + phone, UserInfoData.getBaseInfo().getNickname());
        assertEquals("hello there", UserInfoData.getExtendInfo().getIntro());
        assertEquals(1, UserInfoData.getExtendInfo().getSex());
        assertEquals(today, UserInfoData.getExtendInfo().getBirthday());
        assertEquals("new" + phone, ((Map<?, ?>) user.get("baseInfo")).get("nickname"));
        String avatar = UserInfoData.getAvatarInfo().getMiddle();
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals((byte[]) backend.store.row("files", new URL(avatar).getPath()).get("bytes"), ByteStreams.toByteArray(in));
        }
    }

    @Test
    public void shootTheAvatarWithTheCamera() throws Exception {
        String phone = newPhone();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, "x", "shot" + phone);
        UpdatePersonalActivity profile = openProfile(user);
        click(profile, R.id.update_layout_img);
        clickInPopup(R.id.takePhotoBtn);
        Intent shoot = shadowOf(profile).peekNextStartedActivityForResult().intent;
        // MyCameraActivity needs camera 0's info and the CAMERA permission before setup. The 100
        // ms idle runs its delayed posts.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class, shoot).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(camera, R.id.button_capture);
        // The Camera is reached through the activity's private loader so that a successful
        // autofocus can be played. Then ok sets RESULT_OK with the photo written at camerapath.
        Camera device = ((MyCameraActivity.CameraLoader) ReflectionHelpers.getField(camera, "mCamera")).mCameraInstance;
        shadowOf(device).invokeAutoFocusCallback(true, device);
        click(camera, R.id.tv_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shoot.getStringExtra("camerapath")).exists());

        // The camera's result carries no data. Intro and birthday are filled because a save
        // without a birthday is refused.
        answer(profile, null);
        answerCrop(profile);
        waitForUpload();
        type(profile, R.id.update_edit_content, "shot");
        click(profile, R.id.update_layout_birthday);
        clickInPopup(R.id.btnSubmit);
        commit(profile);
        waitFor("saved", profile::isFinishing);
        assertTrue(UserInfoData.getAvatarInfo().getMiddle().contains("/image-passport/"));
    }

    @Test
    public void profileRefusesBadNicknameNoBirthdayAndATakenNickname() throws Exception {
        String phone = newPhone();
        PassportRoutes.newUser(backend.store, newPhone(), "x", "taken" + phone);
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, "x", "mine" + phone);
        UpdatePersonalActivity profile = openProfile(user);
        TextView hint = (TextView) profile.findViewById(R.id.hint_text);
        type(profile, R.id.update_edit_username, "a");
        commit(profile);
        assertEquals("昵称非法哦︶ε╰✿", hint.getText().toString());
        type(profile, R.id.update_edit_username, "taken" + phone);
        commit(profile);
        assertEquals("生日不能为空✧(≖ ◡ ≖✿)", hint.getText().toString());
        click(profile, R.id.update_layout_birthday);
        clickInPopup(R.id.btnSubmit);
        commit(profile);
        waitFor("name taken", () -> "名称有重复的哦·亲(づ￣3￣)づ╭❤～".equals(hint.getText().toString()));
        assertFalse(profile.isFinishing());
        assertEquals("mine" + phone, ((Map<?, ?>) user.get("baseInfo")).get("nickname"));
    }
}
