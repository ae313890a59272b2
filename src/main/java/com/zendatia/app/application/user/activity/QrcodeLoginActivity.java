/*
 * Collects a four-character password for a QR-code login and submits it once all four are typed. A
 * focused EditText takes the input. mTextWatcher passes each new text to setBuilderValue, which
 * shows one dot per character in four boxes. When the fourth character arrives and a "qrcode"
 * extra is present, UserEngine.qrcodeLogin is called. On success the user data is stored, the
 * device id is registered and a LoginTypeResult is posted on EventBus. onMessageEvent handles that
 * event on the main thread and leaves the screen.
 */
package com.zendatia.app.application.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.LoginTypeResult;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> describe:二维码登陆界面
 * <p>
 */
public class QrcodeLoginActivity extends StatActivity {
    private EditText mEditText;
    /**
     * Last text seen by the watcher; its length against the new text's length decides which boxes
     * gain or lose a dot.
     */
    private StringBuilder builder = new StringBuilder();
    private TextView oneTextView, twoTextView, threeTextView, fourTextView;
    /**
     * Box i shows character i of the input, and the array length (four) is the input length that
     * triggers the login call.
     */
    private TextView[] mTextViews;
    private TitleBar titleBar;//title 导航
    private UserEngine userEngine;
    /**
     * Read from the "qrcode" intent extra; when it is null or empty, a full password is never
     * submitted.
     */
    private String qrCode;
    private TextView tv_tip_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_login);
        initView();
        initData();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("二维码登陆");
        titleBar.setLeftLayoutVisibility(View.VISIBLE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oneTextView = (TextView) findViewById(R.id.tv_pass1);
        twoTextView = (TextView) findViewById(R.id.tv_pass2);
        threeTextView = (TextView) findViewById(R.id.tv_pass3);
        fourTextView = (TextView) findViewById(R.id.tv_pass4);
        mEditText = (EditText) findViewById(R.id.et_pwd_edit);
        tv_tip_error = (TextView) findViewById(R.id.tv_tip_error);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        // The watcher only fires on later text changes, so this array is ready before
        // setBuilderValue can index into it.
        mTextViews = new TextView[]{oneTextView, twoTextView, threeTextView,
                fourTextView};

    }

    private void initData() {
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        qrCode = getIntent().getStringExtra("qrcode");
        //延迟启动软键盘
        PikApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after initData has posted it, not during onCreate.
                CommonUtil.showSoftKeyboard(QrcodeLoginActivity.this, mEditText);
            }
        }, 100);
    }

    public static void startQrcodeLoginActivity(Context context, String qrcode) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK under
        // Android's rules; CLEAR_TOP is added alongside it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("qrcode", qrcode);
        context.startActivity(intent);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setBuilderValue(s.toString());
        }
    };

    /**
     * 文本框的变化来做相应的密码展示效果
     *
     * @param str
     */
    private void setBuilderValue(String str) {
        // Only the characters between the old and new lengths are touched. For example, going from
        // "12" to "1" clears box 1, and going from "12" to "123" puts a dot in box 2. If the
        // length did not change, nothing happens, so the login call fires only on the change that
        // reaches four characters.
        int strLen = str.length();
        int builderLen = builder.length();
        if (strLen != builderLen) {
            if (strLen < builderLen) {
                // builder初始化
                for (int i = strLen; i <= builderLen - 1; i++) {
                    mTextViews[i].setText("");
                }
                builder = new StringBuilder(str);
            } else {
                builder = new StringBuilder(str);
                for (int i = builderLen; i <= strLen - 1; i++) {
                    mTextViews[i].setText("●");
                }
            }

            if (mTextViews.length == builder.length()) {
                // Sends the MD5 of the typed text, not the text itself, together with the scanned
                // code and the current user token.
                if (!TextUtils.isEmpty(qrCode)) {
                    //调接口登陆
                    userEngine.qrcodeLogin(QrcodeLoginActivity.this, Md5.getMd5(str), qrCode, UserInfoData.getUserToken(), new HttpCommonCallBack<LoginDataBean.LoginResult>() {
                        @Override
                        public void onResponse(LoginDataBean.LoginResult loginResult) {
                            // A null result is ignored, so the screen stays as it is with all four
                            // dots shown.
                            if (loginResult != null) {
                                UserInfoData.init(loginResult);
                                UserinfoPreferenceHelper.getInstance().saveCurrentAccountQrcode(qrCode);
                                initIPhoneId();
                                // Navigation happens in onMessageEvent when this event is
                                // delivered, not here.
                                LoginTypeResult result = new LoginTypeResult(true, 1);
                                result.setSuccess(true);
                                EventBus.getDefault().post(result);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                // For this code, the server message is shown, all four boxes get
                                // the error background, and the input is hidden. Clearing the text
                                // runs the watcher again (length 0 < 4), which removes the dots
                                // but keeps the error backgrounds.
                                if (httpException.getHttpCode() == 220203) {
                                    tv_tip_error.setVisibility(View.VISIBLE);
                                    tv_tip_error.setText(httpException.getHttpMessage());
                                    oneTextView.setBackgroundResource(R.drawable.shape_square_qrcode_password_error);
                                    twoTextView.setBackgroundResource(R.drawable.shape_square_qrcode_password_error);
                                    threeTextView.setBackgroundResource(R.drawable.shape_square_qrcode_password_error);
                                    fourTextView.setBackgroundResource(R.drawable.shape_square_qrcode_password_error);
                                    mEditText.setVisibility(View.GONE);
                                    CommonUtil.hideSoftKeyboard(QrcodeLoginActivity.this, mEditText);
                                    mEditText.setText("");

                                } else if (httpException.getHttpCode() == 100002) {
                                    // For this code, only a toast is shown and the input is
                                    // cleared so the user can type again. Other codes and non-HTTP
                                    // exceptions get no handling here.
                                    PikApplication.getInstance().toast(httpException.getHttpMessage());
                                    mEditText.setText("");

                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * 初始化设备id, 如果失败则让用户重新登录
     */
    private void initIPhoneId() {
        // Called after UserInfoData.init, so the token is read from the freshly stored data. A
        // null token sends code 220102 to CodeReturn instead of registering the device id.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            userEngine.setJpushDeviceId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginTypeResult result) {
        // Only successful results lead anywhere; a result that is not successful leaves the screen
        // open.
        if (result.isSuccess()) {
            if (LoginActivity.freContext != null) {
                LoginActivity.freContext.dispatchStatusEventAsync(Boolean.toString(result.isSuccess()), "showLoginViewCallback");
            }
            //跳转到大厅
            if (PikApplication.getInstance().stacks.size() > 1) {
                finish();
            } else {
                MainActivity.startMainActivity(this);
                finish();
            }
        }
    }
}
