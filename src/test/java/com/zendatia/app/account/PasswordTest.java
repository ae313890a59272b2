package com.zendatia.app.account;

import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.VerificationActivity;
import com.zendatia.app.me.activity.SettingActivity;
import com.zendatia.app.me.activity.UpdatePassWord;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestCase {

    /** On the phone + password screen: an answered check, then the code screen with the right code. */
    private VerificationActivity enterCode(AdditionLogin addition, String refused, String toast, String phone) throws Exception {
        // The phone the flow refuses goes first, and its toast is expected; the right phone is
        // accepted once the screen finishes and the code screen opens.
        type(addition, R.id.verification_edit_password, "newpass1");
        type(addition, R.id.verification_edit_phone, refused);
        click(addition, R.id.verification_btn_next);
        toast(toast);
        type(addition, R.id.verification_edit_phone, phone);
        click(addition, R.id.verification_btn_next);
        waitFor("code sent", addition::isFinishing);
        VerificationActivity verification = next(VerificationActivity.class);
        type(verification, R.id.verification_edit_phone, code(phone).equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        click(verification, R.id.verification_btn_next);
        toast("亲，约会口号不对哦❤");
        // the refusal is told once: a refused bind must not be handled again as a bind
        assertFalse("refusal told twice", ShadowToast.shownToastCount() > 1 && "亲，约会口号不对哦❤".equals(ShadowToast.getTextOfLatestToast()));
        type(verification, R.id.verification_edit_phone, code(phone));
        click(verification, R.id.verification_btn_next);
        waitFor("code taken", verification::isFinishing);
        return verification;
    }

    @Test
    public void resetAForgottenPasswordBySmsCode() throws Exception {
        String phone = newPhone();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, Md5.getMd5("oldpass1"), "forgot" + phone);
        openMe(R.id.me_home_page);
        click(next(LoginActivity.class), R.id.tv_forget_password);
        // An unregistered random phone is refused. After the success toast the login screen
        // returns, and the stored password is now the hash of newpass1.
        enterCode(next(AdditionLogin.class), newPhone(), "❤手机号没有注册 ,亲❤", phone);
        toast("密码找回成功！");
        next(LoginActivity.class);
        assertEquals(Md5.getMd5("newpass1"), user.get("password"));
    }

    @Test
    public void bindAPhoneWhenLoggingOutWithout() throws Exception {
        String phone = newPhone();
        String taken = newPhone();
        PassportRoutes.newUser(backend.store, taken, "x", "taken" + taken);
        // This user has an empty phone and password. Exit from the settings, then the dialog's
        // negative button, leads to the phone screen, where a phone another user holds is refused.
        Map<String, Object> user = PassportRoutes.newUser(backend.store, "", "", "nophone" + phone);
        loginAs(user); // a sign-in without phone: not the job under test
        openMe(R.id.me_settings);
        click(next(SettingActivity.class), R.id.setting_text_exit);
        clickInDialog(R.id.tv_negative);
        enterCode(next(AdditionLogin.class), taken, "❤手机已被注册 ,亲❤", phone);
        toast("绑定成功！");
        // A successful bind opens the account screen. The user keeps the new mobile and password
        // and stays logged in.
        next(UpdatePersonalActivity.class);
        assertEquals(phone, UserInfoData.getBaseInfo().getMobile());
        assertEquals(Md5.getMd5("newpass1"), user.get("password"));
        assertTrue(UserInfoData.getIsLogin());
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        String phone = newPhone();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, Md5.getMd5("oldpass1"), "change" + phone);
        loginAs(user); // not the job under test
        String exkey = UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey();
        openMe(R.id.me_settings);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.setting_text_updatepassword);
        UpdatePassWord change = next(UpdatePassWord.class);
        type(change, R.id.update_password_edit_one, "wrongpass");
        type(change, R.id.update_password_edit_two, "newpass1");
        click(change, R.id.update_btn_next);
        // A wrong old password shows the hint and keeps the screen open; the right one finishes it
        // and replaces the saved exkey.
        waitFor("old password refused", () -> "原密码不对哦(⊙ˍ⊙)~".equals(((TextView) change.findViewById(R.id.hint_text)).getText().toString()));
        type(change, R.id.update_password_edit_one, "oldpass1");
        click(change, R.id.update_btn_next);
        waitFor("changed", change::isFinishing);
        toast("修改密码成功");
        assertEquals(Md5.getMd5("newpass1"), user.get("password"));
        assertNotEquals(exkey, UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey());

        String token = UserInfoData.getUserToken();
        click(setting, R.id.setting_text_exit);
        assertFalse(UserInfoData.getIsLogin());
        assertTrue(setting.isFinishing());
        assertEquals("", UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey());
        waitFor("new anonymous token", () -> UserInfoData.getUserToken() != null && !token.equals(UserInfoData.getUserToken()));
        assertNull(backend.store.row("tokens", token));
        assertNull(backend.store.row("tokens", UserInfoData.getUserToken()).get("uid"));
        assertTrue(backend.requests().contains("DELETE /device/unRelevance"));
    }
}
