/*
 * Handles a phone-and-password login screen. A shared text watcher shows each field's clear button
 * and enables the login button only when the phone is non-empty and the password has at least 6
 * characters. A tap on login needs network and an existing user token; otherwise it asks
 * TokenIdUtils for a token and shows a network error. The password is MD5-hashed and sent with the
 * "0086" country code and the token. On success the result fills UserInfoData and the local DB,
 * registers the push device id, stores Exkey in preferences, notifies the LoginHelper listener and
 * closes the screen. Server codes become hint texts, and each failure path re-enables the button.
 */
package com.zendatia.app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.db.PersonMessageDB;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.helper.LoginHelper;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.NetworkManager;

import org.xutils.http.RequestParams;

/**
 * 手机登陆 - 手机登陆  （手机登陆）
 */

public class Login_UmengActivity extends StatActivity implements TextWatcher, View.OnClickListener {

    private TextView top_image;
    private RelativeLayout return_relative;
    private TextView title_login;
    private RelativeLayout mDelete_Phone;
    private ImageView mDelete_btn_phone;
    private RelativeLayout mDelete_Password;
    private ImageView mDelete_btn_passsworde;
    private TextView login_text_forget;
    private RelativeLayout login_hint_layout;
    private TextView login_hint_text;
    private EditText mEdit_Phone;
    private EditText mEdit_Password;
    private Button login_btn_landing;
    /**
     * Both are refreshed from the fields in afterTextChanged and onClick; initLogin reads
     * mStrPhone, so it depends on onClick having set it just before.
     */
    private String mStrPhone = null;
    private String mStrPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_login_layout);
        // Push setup uses the application context so it does not hold onto this activity.
        JPushInterface.init(getApplicationContext());
        // Passes this activity to the login API before initData wires the click that can start a
        // request.
        HttpLoginApi.getCallContext(Login_UmengActivity.this);
        initView();
        initData();
    }


    private void initView() {
        top_image = (TextView) findViewById(R.id.top_image);
        top_image.setText("手机登录");
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        return_relative.setVisibility(View.VISIBLE);
        // The right-hand title view serves as the forgot-password link handled in onClick.
        title_login = (TextView) findViewById(R.id.title_login);
        title_login.setText("忘记密码");
        title_login.setVisibility(View.VISIBLE);

        mDelete_Phone = (RelativeLayout) findViewById(R.id.login_delete_phone);
        mDelete_btn_phone = (ImageView) findViewById(R.id.delete_btn_phone);
        mDelete_Password = (RelativeLayout) findViewById(R.id.login_delete_password);
        mDelete_btn_passsworde = (ImageView) findViewById(R.id.delete_btn_password);
        login_text_forget = (TextView) findViewById(R.id.login_text_forget);
        login_hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
        login_hint_text = (TextView) findViewById(R.id.hint_text);
        mEdit_Phone = (EditText) findViewById(R.id.login_edit_phone);
        mEdit_Password = (EditText) findViewById(R.id.login_edit_password);
        mEdit_Phone.setHint("请输入手机号码，暂时只支持中国大陆");
        mEdit_Password.setHint("请输入密码（6-20数字或密码）");
        login_btn_landing = (Button) findViewById(R.id.login_btn_landing);


    }

    private void initData() {
        // Both fields share one watcher, so an edit in either re-checks both fields and the button
        // state.
        mEdit_Phone.addTextChangedListener(this);
        mEdit_Password.addTextChangedListener(this);
        title_login.setOnClickListener(this);
        return_relative.setOnClickListener(this);
        mDelete_Phone.setOnClickListener(this);
        mDelete_btn_phone.setOnClickListener(this);
        mDelete_Password.setOnClickListener(this);
        mDelete_btn_passsworde.setOnClickListener(this);
        login_btn_landing.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are reread because the Editable alone does not say which one changed.
        mStrPhone = mEdit_Phone.getText().toString();
        mStrPassword = mEdit_Password.getText().toString();

        if (mStrPhone.length() >= 1) {
            mDelete_Phone.setVisibility(View.VISIBLE);
        } else if (mStrPhone.length() == 0) {
            mDelete_Phone.setVisibility(View.GONE);
        }
        if (mStrPassword.length() >= 1) {
            mDelete_Password.setVisibility(View.VISIBLE);
        } else if (mStrPassword.length() == 0) {
            mDelete_Password.setVisibility(View.GONE);
        }
        // Only the password length is checked: "abc12" (5 chars) keeps the button disabled and
        // grey, "abc123" enables it. Any non-empty phone passes.
        if (!TextUtils.isEmpty(mStrPhone) && mStrPassword.length() > 5) {
            login_btn_landing.setEnabled(true);
            login_btn_landing.setBackgroundResource(R.drawable.button_style);
        } else {
            login_btn_landing.setEnabled(false);
            login_btn_landing.setBackgroundResource(R.mipmap.btn_huise);
        }
    }

    @Override
    public void onClick(View v) {
        mStrPhone = mEdit_Phone.getText().toString();
        mStrPassword = mEdit_Password.getText().toString();
        int id = v.getId();
        if (id == R.id.login_btn_landing) {
            /**
             * 登陆按钮
             * */
            InputMethodManager imm0 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() is dereferenced directly, so this assumes some view has focus when
            // the button is tapped.
            imm0.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            boolean networkAvailable = NetworkManager.isNetworkAvailable(this);
            // The token is needed because initLogin sends it with the request.
            if (networkAvailable && UserInfoData.getUserToken() != null) {
                if (mStrPhone.length() == 0) {
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText("请填写您的手机号...");
                } else if (mStrPassword.length() == 0) {
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText("请填写您的密码...");
                } else {
                    // Only the MD5 hash reaches initLogin; the plain password stays in the field
                    // and mStrPassword.
                    String mStrPassword1 = Md5.getMd5(mStrPassword);
                    initLogin(mStrPassword1);
                    // The button stays disabled until a failure callback restores it; the success
                    // path finishes the activity instead.
                    login_btn_landing.setText("登录中...");
                    login_btn_landing.setEnabled(false);
                }
            } else {
                // With network but no token, a token fetch starts so a later tap can proceed; the
                // same network-error hint and toast are shown in both cases.
                if (networkAvailable && UserInfoData.getUserToken() == null) {
                    TokenIdUtils.getInstance().loadTokenID();
                }
                login_hint_layout.setVisibility(View.VISIBLE);
                login_btn_landing.setText("登录");
                login_btn_landing.setEnabled(true);
                login_hint_text.setText("网络异常！请检查您的网络...");
                Toast.makeText(Login_UmengActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.return_relative) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        } else if (id == R.id.delete_btn_phone || id == R.id.login_delete_phone) {
            // Setting empty text fires afterTextChanged, which hides this clear button and
            // disables login.
            mEdit_Phone.setText("");
        } else if (id == R.id.delete_btn_password || id == R.id.login_delete_password) {
            mEdit_Password.setText("");
        } else if (id == R.id.title_login) {
            Intent intent = new Intent();
            intent.putExtra("show", "找回密码");
            intent.putExtra("type", "3");
            // The password-recovery screen receives type "3" and a title extra, and this screen
            // closes behind it.
            intent.setClass(Login_UmengActivity.this, AdditionLogin.class);
            startActivity(intent);
            finish();
        }
    }

    private void initLogin(String password) {

        // The phone is sent as typed, with the "0086" country code and the current token.
        RequestParams requestParamsLoginReqult = HttpLoginApi.RequestParamsLoginReqult(mStrPhone, password, "0086", UserInfoData.getUserToken());

        HttpLoginApi.loadLogin(requestParamsLoginReqult, new HttpLoginApi.HttpSuccessResultLogin<LoginDataBean>() {
            @Override
            public void onSuccessResultLogin(LoginDataBean loginDataBean) {
                // The order matters: the returned token replaces the old one before initIPhoneId,
                // which reads it from UserInfoData.
                PersonMessageDB.initDBView(loginDataBean, Login_UmengActivity.this);
                UserInfoData.setUserToken(loginDataBean.getResult().getTokenId());
                // 设置全局存储用户信息对象
                UserInfoData.setBaseInfo(loginDataBean.getResult().getBaseInfo());
                UserInfoData.setExtendInfo(loginDataBean.getResult().getExtendInfo());
                UserInfoData.setConnectInfo(loginDataBean.getResult().getConnectInfo());
                UserInfoData.setAvatarInfo(loginDataBean.getResult().getAvatarInfo());

                initIPhoneId(loginDataBean);
                // Exkey goes to the "login" preferences file; commit writes it synchronously
                // before the activity finishes.
                SharedPreferences preferences = getSharedPreferences("login", Context.MODE_APPEND);
                SharedPreferences.Editor edit = preferences.edit();
                UserInfoData.setIsLogin(true);// 设置登录状态值
                edit.putString("Exkey", loginDataBean.getResult().getExkey());
                edit.commit();

                LoginHelper.LoginListener loginListener = LoginHelper.getInstance().getLoginListener();
                // The listener is optional; when one is registered it hears about the login before
                // the screen closes.
                if (loginListener != null) {
                    LoginHelper.getInstance().getLoginListener().onIsLogin(true);
                }
                finish();
            }

            @Override
            public void onReturnCodeLogin(int returnCode, String type) {
                // The label follows the account type: "mobile" and "email" get their own word,
                // anything else a generic one. type must be non-null, or equals throws.
                String result_type = "账号";
                if (type.equals("mobile")) {
                    result_type = "手机号";
                } else if (type.equals("email")) {
                    result_type = "Email";
                }
                if (returnCode == 220202) { // 用户名或者密码不正确
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText(result_type + " 与密码不是一对儿 (>﹏<) ");
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                } else if (returnCode == 220601) { // 用户还没有注册
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText(result_type + " 还没有注册哦(⊙□⊙)!");
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                } else if (returnCode == 220201) {  // 账号格式不正确
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText("请填写正确的手机或Email( ˘ ³˘)♥");
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                } else if (returnCode == 100003) {
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                    Toast.makeText(Login_UmengActivity.this, "网络异常，请从新登录！", Toast.LENGTH_SHORT).show();
                } else if (returnCode == 220602) {
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText(result_type + " 账号已被禁用(>﹏<)!");
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                } else {
                    login_btn_landing.setText("登录");
                    login_btn_landing.setEnabled(true);
                    CodeReturn.setReturnCode(returnCode, Login_UmengActivity.this);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                CodeReturn.setOnToastError(Login_UmengActivity.this);
                login_btn_landing.setText("登录");
                login_btn_landing.setEnabled(true);
            }

        });

    }

    /**
     * Runs from the success callback. If no token is set, code 220102 is reported through
     * CodeReturn; otherwise the device id is registered under "JPUSH" with the token and the
     * user's gid. A successful result is only logged, and error codes and HTTP failures go to
     * CodeReturn toasts.
     */
    private void initIPhoneId(LoginDataBean loginDataBean) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, Login_UmengActivity.this);
        } else {
            String iphoneId = UserInfoData.getDeviceId();
            RequestParams requestParamsRequltIphoneId = HttpLoginApi.RequestParamsRequltIphoneId(UserInfoData.getUserToken(), "JPUSH", iphoneId, loginDataBean.getResult().getBaseInfo().getGid());
            HttpLoginApi.loadIphoneId(requestParamsRequltIphoneId, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    Log.d("pik", aBoolean + "");
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, Login_UmengActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(Login_UmengActivity.this);
                }
            });
        }
    }

}
