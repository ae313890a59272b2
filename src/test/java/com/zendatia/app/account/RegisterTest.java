/*
 * Drives registration end to end on Robolectric against the test backend. The flow is the login
 * screen, then AdditionLogin (phone, password and agreement checkbox), then VerificationActivity
 * (the SMS code), then UserInFoMessage (nickname, sex, birthday and avatar), and finally a
 * logged-in UserInfoData session. Each step waits for the previous screen to finish before taking
 * the next one with next(), so the screens must be taken in that order. The first test checks what
 * the backend stores and what the session holds after success. The second test walks each refusal
 * on the way and ends with no session and no user row.
 */
package com.zendatia.app.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.UserInFoMessage;
import com.zendatia.app.login.VerificationActivity;
import com.zendatia.app.util.Md5;
import com.zendatia.backend.AccountRoutes;
import com.zendatia.backend.PassportRoutes;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestCase {

    /** Login screen -> register (type 1) with phone and password -> the SMS code screen. */
    private VerificationActivity sendCode(String phone, String password) throws Exception {
        // Starts from the me tab's home-page entry, which opens LoginActivity when no one is
        // logged in, then takes the register button on that screen.
        openMe(R.id.me_home_page);
        click(next(LoginActivity.class), R.id.bt_regist);
        AdditionLogin addition = next(AdditionLogin.class);
        type(addition, R.id.verification_edit_phone, phone);
        type(addition, R.id.verification_edit_password, password);
        click(addition, R.id.verification_btn_next);
        // The code screen only opens after the request for a code has come back, so this waits for
        // AdditionLogin to finish before it asks for the next activity.
        waitFor("code sent", addition::isFinishing);
        return next(VerificationActivity.class);
    }

    @Test
    public void registerWithSmsCodeAvatarNicknameSexAndBirthday() throws Exception {
        String phone = newPhone();
        VerificationActivity verification = sendCode(phone, "secret1");
        // Both the phone and the code screens use the id verification_edit_phone for their input,
        // so this types the code that the backend issued for this phone.
        type(verification, R.id.verification_edit_phone, code(phone));
        click(verification, R.id.verification_btn_next);
        waitFor("code checked", verification::isFinishing);

        UserInFoMessage info = next(UserInFoMessage.class);
        type(info, R.id.userinfo_edit_username, "reg" + phone);
        click(info, R.id.radio_man);
        click(info, R.id.userinfo_layout_birthday);
        clickInPopup(R.id.btnSubmit);
        // The birthday picker is submitted without changing it, so it keeps its default of today,
        // formatted the way the app shows it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) info.findViewById(R.id.userinfo_text_birthday)).getText().toString());
        // avatar: picked from the gallery, then cropped
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.userinfo_img_tou);
        clickInPopup(R.id.pickPhotoBtn);
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        // The screen's request to the gallery must be a pick, and it is answered with the picked
        // file's URI, which leads on to the crop step.
        assertEquals(Intent.ACTION_PICK, answer(info, new Intent().setData(Uri.fromFile(picked))).getAction());
        answerCrop(info);
        // The avatar upload runs asynchronously and has no view that shows it finishing, so the
        // test reads the screen's private result field by reflection until it is set.
        waitFor("avatar uploaded", () -> ReflectionHelpers.getField(info, "result") != null);

        click(info, R.id.luserinfo_btn_landing);
        waitFor("registered", UserInfoData::getIsLogin);
        Map<String, Object> user = backend.store.row("users", UserInfoData.getCurrentUid());
        // The backend holds the password as the MD5 of the plain text and never as the plain text.
        assertEquals(Md5.getMd5("secret1"), user.get("password"));
        assertEquals("reg" + phone, UserInfoData.getBaseInfo().getNickname());
        assertEquals(phone, UserInfoData.getBaseInfo().getMobile());
        // A sex of 1 is what the radio_man choice yields.
        assertEquals(1, UserInfoData.getExtendInfo().getSex());
        assertEquals(today, UserInfoData.getExtendInfo().getBirthday());
        assertTrue(info.isFinishing());
        // the avatar is served at its URL
        String avatar = UserInfoData.getAvatarInfo().getMiddle();
        // The backend keys stored files by the path of the URL, so the same URL locates the stored
        // bytes and also serves them. The download that follows must match those bytes exactly.
        Map<String, Object> file = backend.store.row("files", new URL(avatar).getPath());
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals((byte[]) file.get("bytes"), ByteStreams.toByteArray(in));
        }
    }

    @Test
    public void registerRefusesBadInputTakenPhoneWrongCodeAndBadNickname() throws Exception {
        String taken = newPhone();
        // Registers this number in advance so that, typed later, it hits the phone-taken refusal.
        PassportRoutes.newUser(backend.store, taken, "x", "taken" + taken);
        openMe(R.id.me_home_page);
        click(next(LoginActivity.class), R.id.bt_regist);
        AdditionLogin addition = next(AdditionLogin.class);
        View nextButton = addition.findViewById(R.id.verification_btn_next);
        // Each pair must leave next disabled: an 11-digit number starting with 128, a 10-digit
        // number, and the taken number with a five-character password. After the loop the phone
        // field still holds the taken number.
        for (String[] off : new String[][]{{"12812345678", "secret1"}, {"1381234567", "secret1"}, {taken, "12345"}}) {
            type(addition, R.id.verification_edit_phone, off[0]);
            type(addition, R.id.verification_edit_password, off[1]);
            assertFalse(off[0], nextButton.isEnabled());
        }
        // With a valid password and the agreement ticked, next is enabled again. Unticking the box
        // disables it, and ticking it again restores it.
        type(addition, R.id.verification_edit_password, "secret1");
        click(addition, R.id.addition_checkBox);
        assertFalse(nextButton.isEnabled());
        click(addition, R.id.addition_checkBox);
        click(addition, R.id.verification_btn_next);
        // The taken phone passes every check made while typing. Only the submit reports it, with
        // the phone-taken toast.
        toast("❤手机已被注册 ,亲❤");

        // the code screen: 6 characters, a wrong code, the 60 s lock on sending again
        String phone = newPhone();
        type(addition, R.id.verification_edit_phone, phone);
        click(addition, R.id.verification_btn_next);
        waitFor("code sent", addition::isFinishing);
        VerificationActivity verification = next(VerificationActivity.class);
        View resend = verification.findViewById(R.id.verification_btn_code);
        // The resend button is locked as soon as the first code has been sent.
        assertFalse(resend.isClickable());
        // One character short of the six-character code keeps next disabled.
        type(verification, R.id.verification_edit_phone, code(phone).substring(1));
        assertFalse(verification.findViewById(R.id.verification_btn_next).isEnabled());
        // Picks a code that is sure to be wrong: if the real code is 000000, 111111 is typed,
        // otherwise 000000.
        type(verification, R.id.verification_edit_phone, code(phone).equals("000000") ? "111111" : "000000");
        click(verification, R.id.verification_btn_next);
        toast("验证码不对哦(⊙ˍ⊙)，请重新输入");
        // Moves the main looper's clock past the 60-second lock, so the countdown releases the
        // resend button without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isClickable());
        click(verification, R.id.verification_btn_code);
        toast("重新发送成功，请注意查收");
        // Two sends are counted: the first from AdditionLogin and this resend. After the resend
        // the button is locked again.
        assertEquals(2, backend.store.row("authcodes", phone).get("sends"));
        assertFalse(resend.isClickable());
        type(verification, R.id.verification_edit_phone, code(phone));
        click(verification, R.id.verification_btn_next);
        waitFor("code checked", verification::isFinishing);

        // the profile step: nickname rule, sex, a nickname someone has
        UserInFoMessage info = next(UserInFoMessage.class);
        TextView hint = (TextView) info.findViewById(R.id.hint_text);
        // A one-letter nickname is refused locally, and the refusal shows in the hint text rather
        // than in a toast.
        type(info, R.id.userinfo_edit_username, "a");
        click(info, R.id.luserinfo_btn_landing);
        assertEquals("昵称非法︶ε╰✿", hint.getText().toString());
        // A taken nickname passes the local check. The missing sex is reported first, so the name
        // is not yet checked.
        type(info, R.id.userinfo_edit_username, "taken" + taken);
        click(info, R.id.luserinfo_btn_landing);
        assertEquals("性别不能为空( ˘ ³˘)♥", hint.getText().toString());
        click(info, R.id.radio_nv);
        click(info, R.id.luserinfo_btn_landing);
        // The duplicate name is only found by the backend, so this waits for the hint instead of
        // asserting it at once.
        waitFor("name taken", () -> "重复姓名不可使用( ˘ ³˘)♥".equals(hint.getText().toString()));
        assertFalse(UserInfoData.getIsLogin());
        // A refused profile step leaves no session and no user stored for the phone.
        assertNull(AccountRoutes.userByMobile(backend.store, phone));
    }
}
