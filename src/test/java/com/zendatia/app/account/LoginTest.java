package com.zendatia.app.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.user.activity.QrcodeLoginActivity;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.AccountRoutes;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestCase {

    @Test
    public void logInByPhoneAndPasswordFromTheMePanel() throws Exception {
        String phone = newPhone();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone, Md5.getMd5("secret1"), "login" + phone);
        openMe(R.id.me_home_page);
        LoginActivity login = next(LoginActivity.class);
        Button button = (Button) login.findViewById(R.id.bt_login);
        type(login, R.id.et_username, phone);
        // With only a username typed, the login button stays disabled.
        assertFalse(button.isEnabled());

        // Three refusals in turn: an unregistered phone, the right phone with a wrong password,
        // and a username that is neither phone nor email. Each must raise its own toast.
        String[][] wrong = {{newPhone(), "secret1", " 还没有注册哦(⊙□⊙)!"}, {phone, "secret2", " 与密码不是一对儿 (>﹏<) "},
                {"nobody", "secret1", "请填写正确的手机或Email( ˘ ³˘)♥"}};
        for (String[] attempt : wrong) {
            type(login, R.id.et_username, attempt[0]);
            type(login, R.id.et_password, attempt[1]);
            click(login, R.id.bt_login);
            toast(attempt[2]);
            // The button is disabled while a request is out, so the next attempt waits until it is
            // enabled again.
            waitFor("button back", button::isEnabled);
        }
        assertFalse(UserInfoData.getIsLogin());

        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.bt_login);
        waitFor("login", () -> login.isFinishing());
        assertTrue(UserInfoData.getIsLogin());
        assertEquals(user.get("gid"), backend.store.row("tokens", UserInfoData.getUserToken()).get("uid"));
        assertEquals(phone, UserinfoPreferenceHelper.getInstance().getLastUsername());
        assertNotNull(backend.store.row("exkeys", UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey()));
        assertNotNull(MyDatabase.getInstance().getLoginResultDao().getLoginResult((String) user.get("gid")));
        assertTrue(PikApplication.getInstance().stacks.contains(main));
    }

    @Test
    public void thirdPartySignInReportsTheOtherAppAbsentAndLogsNobodyIn() throws Exception {
        openMe(R.id.me_home_page);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.rl_login_wechat);
        toast(login.getString(R.string.wx_not_install));
        click(login, R.id.rl_login_qq);
        toast("QQ登录失败!");
        click(login, R.id.rl_login_weibo);
        assertFalse(UserInfoData.getIsLogin());
        assertFalse(login.isFinishing());
        assertFalse(backend.requests().toString().matches(".*/passport/connect/(weixin|qq|weibo).*"));
    }

    @Test
    public void qrCodeLoginWithItsPinAndTheLockAfterWrongPins() throws Exception {
        Map<String, Object> user = PassportRoutes.newUser(backend.store, newPhone(), "x", "qrcode user");
        // The code is tied to user with pin 2468. handleTurn opens the QR login screen as a
        // QrcodeLogin turn would.
        String qrcode = AccountRoutes.newQrcode(backend.store, user, "2468");
        ItemClickHelper.handleTurn(main, "QrcodeLogin", Collections.singletonMap("qrcode", qrcode));
        QrcodeLoginActivity qr = next(QrcodeLoginActivity.class);
        // A wrong four-digit pin raises a toast and clears the field; the right pin then logs in,
        // finishes the screen and saves the code as the account's qrcode.
        type(qr, R.id.et_pwd_edit, "1357");
        toast("密码错误");
        TextView pin = (TextView) qr.findViewById(R.id.et_pwd_edit);
        waitFor("pin cleared", () -> pin.getText().length() == 0);
        type(qr, R.id.et_pwd_edit, "2468");
        waitFor("logged in", qr::isFinishing);
        assertEquals(user.get("gid"), UserInfoData.getCurrentUid());
        assertEquals(qrcode, UserinfoPreferenceHelper.getInstance().getCurrentAccountQrcode());

        // the same code again: already logged in; another code: locked after five wrong pins
        ItemClickHelper.handleTurn(main, "QrcodeLogin", Collections.singletonMap("qrcode", qrcode));
        // The code already used gives a dialog instead of a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String other = AccountRoutes.newQrcode(backend.store, user, "1111");
        ItemClickHelper.handleTurn(main, "QrcodeLogin", Collections.singletonMap("qrcode", other));
        QrcodeLoginActivity locked = next(QrcodeLoginActivity.class);
        TextView tip = (TextView) locked.findViewById(R.id.tv_tip_error);
        // Five wrong pins for the other code, each waiting until the field clears, leave the error
        // tip visible and the pin field gone.
        for (int i = 0; i < 5; i++) {
            TextView entry = (TextView) locked.findViewById(R.id.et_pwd_edit);
            type(locked, R.id.et_pwd_edit, "0000");
            waitFor("pin refused", () -> entry.getText().length() == 0);
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.et_pwd_edit).getVisibility());
    }
}
