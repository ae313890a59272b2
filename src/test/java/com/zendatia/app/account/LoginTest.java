package com.zendatia.app.account;

import android.widget.Button;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertFalse(button.isEnabled());

        String[][] wrong = {{newPhone(), "secret1", " 还没有注册哦(⊙□⊙)!"}, {phone, "secret2", " 与密码不是一对儿 (>﹏<) "},
                {"nobody", "secret1", "请填写正确的手机或Email( ˘ ³˘)♥"}};
        for (String[] attempt : wrong) {
            type(login, R.id.et_username, attempt[0]);
            type(login, R.id.et_password, attempt[1]);
            click(login, R.id.bt_login);
            toast(attempt[2]);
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
}
