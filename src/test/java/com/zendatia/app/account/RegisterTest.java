package com.zendatia.app.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.UserInFoMessage;
import com.zendatia.app.login.VerificationActivity;
import com.zendatia.app.util.Md5;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestCase {

    /** Login screen -> register (type 1) with phone and password -> the SMS code screen. */
    private VerificationActivity sendCode(String phone, String password) throws Exception {
        openMe(R.id.me_home_page);
        click(next(LoginActivity.class), R.id.bt_regist);
        AdditionLogin addition = next(AdditionLogin.class);
        type(addition, R.id.verification_edit_phone, phone);
        type(addition, R.id.verification_edit_password, password);
        click(addition, R.id.verification_btn_next);
        waitFor("code sent", addition::isFinishing);
        return next(VerificationActivity.class);
    }

    private String code(String phone) {
        return (String) backend.store.row("authcodes", phone).get("code");
    }

    @Test
    public void registerWithSmsCodeAvatarNicknameSexAndBirthday() throws Exception {
        String phone = newPhone();
        VerificationActivity verification = sendCode(phone, "secret1");
        type(verification, R.id.verification_edit_phone, code(phone));
        click(verification, R.id.verification_btn_next);
        waitFor("code checked", verification::isFinishing);

        UserInFoMessage info = next(UserInFoMessage.class);
        type(info, R.id.userinfo_edit_username, "reg" + phone);
        click(info, R.id.radio_man);
        click(info, R.id.userinfo_layout_birthday);
        clickInPopup(R.id.btnSubmit);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) info.findViewById(R.id.userinfo_text_birthday)).getText().toString());
        // avatar: picked from the gallery, then cropped
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.userinfo_img_tou);
        clickInPopup(R.id.pickPhotoBtn);
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        assertEquals(Intent.ACTION_PICK, answer(info, new Intent().setData(Uri.fromFile(picked))).getAction());
        answerCrop(info);
        waitFor("avatar uploaded", () -> backend.requests().contains("POST /image-passport"));

        click(info, R.id.luserinfo_btn_landing);
        waitFor("registered", UserInfoData::getIsLogin);
        Map<String, Object> user = backend.store.row("users", UserInfoData.getCurrentUid());
        assertEquals(Md5.getMd5("secret1"), user.get("password"));
        assertEquals("reg" + phone, UserInfoData.getBaseInfo().getNickname());
        assertEquals(phone, UserInfoData.getBaseInfo().getMobile());
        assertEquals(1, UserInfoData.getExtendInfo().getSex());
        assertEquals(today, UserInfoData.getExtendInfo().getBirthday());
        assertTrue(info.isFinishing());
        // the avatar is served at its URL
        String avatar = UserInfoData.getAvatarInfo().getMiddle();
        Map<String, Object> file = backend.store.row("files", new URL(avatar).getPath());
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals((byte[]) file.get("bytes"), ByteStreams.toByteArray(in));
        }
    }
}
