/*
 * This is the screen where the user enters a six-digit SMS code sent to a phone number. The "type"
 * extra decides what the confirm button does: "2" binds the phone to the account, "3" resets the
 * password, and any other value checks the code and then moves on to UserInFoMessage. A 60-second
 * TimeCount locks the resend button right away at creation and again after each successful resend.
 * The text watcher keeps authcode in step with the input field, and the request methods read it
 * from there. Every request needs the stored user token and shows its own toasts for some server
 * codes.
 */
package com.zendatia.app.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.http.bean.HttpReturnData;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.NetworkManager;

import org.xutils.http.RequestParams;

/**
 * 验证信息
 */

public class VerificationActivity extends StatActivity implements View.OnClickListener {
    
    private TextView top_image;
    private LinearLayout return_relative;
    private Button verification_btn_code, verification_btn_next;
    private TextView verification_text_phone;
    private EditText mEdit_code;
    /**
     * phone comes from the launching intent, while authcode always mirrors the input field because
     * the text watcher sets it and the request builders read it.
     */
    private String phone = null, authcode = null;
    /**
     * Starts at 1 and is sent with each send-code request, then goes up only after a successful
     * send, so the first resend sends 1 and the next one sends 2.
     */
    private int count = 1;
    /**
     * Holds the current countdown, which is replaced after each successful resend and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private String mDeviceId = null;
    /**
     * Chooses both the label of the confirm button in initView and the request it fires in
     * onClick: "2" for bind, "3" for reset, anything else for check.
     */
    private String type = null;
    private RelativeLayout verification_delete_phone;
    private ImageView verification_btn_phone;
    /**
     * Holds the last bind response, whose result fields are copied into UserInfoData.
     */
    private LoginDataBean loginData;
    /**
     * Passed through unchanged to the bind and reset requests and to the next screen after a
     * successful check.
     */
    private String password;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_login_layout);
        mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs 60000 ms in total and ticks every 1000 ms, and it starts before any click, so the
        // resend button is locked for the first minute.
        time = new TimeCount(60000, 1000);
        time.start();
        // The extras are read before initView because initView calls equals on type, so the
        // launching intent must supply a "type" extra.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            type = getIntent().getStringExtra("type");
            password = getIntent().getStringExtra("password");
        }
        initView();
        initData();
    }
    
    
    private void initView() {
        top_image = (TextView) this.findViewById(R.id.top_image);
        top_image.setText("填写验证信息");
        return_relative = (LinearLayout) this.findViewById(R.id.return_relative);
        return_relative.setVisibility(View.VISIBLE);
        mEdit_code = (EditText) this.findViewById(R.id.verification_edit_phone);
        verification_btn_code = (Button) this.findViewById(R.id.verification_btn_code);
        verification_btn_next = (Button) this.findViewById(R.id.verification_btn_next);
        verification_text_phone = (TextView) this.findViewById(R.id.verification_text_phone);
        verification_delete_phone = (RelativeLayout) this.findViewById(R.id.verification_delete_phone);
        verification_btn_phone = (ImageView) this.findViewById(R.id.verification_btn_phone);
        
        //返回
        return_relative.setOnClickListener(this);
        //验证码
        verification_btn_code.setOnClickListener(this);
        verification_btn_next.setOnClickListener(this);
        verification_delete_phone.setOnClickListener(this);
        verification_btn_phone.setOnClickListener(this);
        
        // Sets the button label for the same three cases that onClick later uses to choose the
        // request.
        if (type.equals("2")) {
            verification_btn_next.setText("绑定");
        } else if (type.equals("3")) {
            verification_btn_next.setText("确定");
        } else {
            verification_btn_next.setText("下一步");
        }
        
        
    }
    
    
    //用户绑定接口
    private void initMobile(String url) {
        // Without a stored token no request is built, and code 220102 is handed to CodeReturn
        // instead.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, VerificationActivity.this);
        } else {
            // Uses the same params builder as resetPassword, with the country code fixed at "0086"
            // and whatever code the field last held.
            RequestParams params = HttpMeApi.RequestParamsMobileBindReqult(url, UserInfoData.getUserToken(), authcode, "0086", phone, password);
            HttpMeApi.loadMobile(params, new HttpSuccessResult<LoginDataBean>() {
                @Override
                public void onSuccessResult(LoginDataBean loginDataBean) {
                    // Copies each part of the response result into UserInfoData, which replaces
                    // the stored token, so later requests use the token returned here.
                    loginData = loginDataBean;
                    UserInfoData.setUserToken(loginData.getResult().getTokenId());
                    UserInfoData.setBaseInfo(loginData.getResult().getBaseInfo());
                    UserInfoData.setExtendInfo(loginData.getResult().getExtendInfo());
                    UserInfoData.setConnectInfo(loginData.getResult().getConnectInfo());
                    UserInfoData.setAvatarInfo(loginData.getResult().getAvatarInfo());
                    // Opens the personal-details screen and then finishes, so pressing back does
                    // not return to this screen.
                    Intent intent = new Intent(VerificationActivity.this, UpdatePersonalActivity.class);
                    startActivity(intent);
                    Toast toast = Toast.makeText(VerificationActivity.this, "绑定成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                    
                }
                
                @Override
                public void onReturnCode(int code) {
                    // Three server codes get their own toasts, and every other code is passed to
                    // CodeReturn.setReturnCode.
                    if (code == 220503) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，约会口号不对哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (code == 220801) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，手机号已配对哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (code == 220501) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，每天只能约会6次哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        CodeReturn.setReturnCode(code, VerificationActivity.this);
                    }
                    
                }
                
                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    // Transport failures show only the generic error toast from CodeReturn.
                    CodeReturn.setOnToastError(VerificationActivity.this);
                    
                }
            });
            
        }
        
    }
    
    //重置密码接口
    private void resetPassword(String url) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, VerificationActivity.this);
        } else {
            // Shares the bind request builder, so only the endpoint URL and the result type of the
            // callback differ from initMobile.
            RequestParams params = HttpMeApi.RequestParamsMobileBindReqult(url, UserInfoData.getUserToken(), authcode, "0086", phone, password);
            HttpMeApi.resetPassword(params, new HttpSuccessResult<HttpReturnData>() {
                @Override
                public void onSuccessResult(HttpReturnData returnData) {
                    // After a successful reset, the login screen opens and this screen closes.
                    LoginActivity.startLoginActivity(VerificationActivity.this);
                    Toast toast = Toast.makeText(VerificationActivity.this, "密码找回成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                    
                }
                
                @Override
                public void onReturnCode(int code) {
                    if (code == 220503) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，约会口号不对哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (code == 220801) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，手机号已配对哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (code == 220501) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，每天只能约会6次哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        CodeReturn.setReturnCode(code, VerificationActivity.this);
                    }
                    
                }
                
                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(VerificationActivity.this);
                    
                }
            });
            
        }
        
    }
    
    
    private void initData() {
        // Shows the phone with a fixed +86 prefix, which matches the "0086" country code sent in
        // requests.
        verification_text_phone.setText("+86 " + phone);
        mEdit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the clearing done by the clear buttons, so
                // authcode never goes stale.
                authcode = mEdit_code.getText().toString();
                // The clear button is shown whenever the field holds at least one character and
                // hidden when it is empty.
                if (authcode.length() >= 1) {
                    verification_delete_phone.setVisibility(View.VISIBLE);
                } else if (authcode.length() == 0) {
                    verification_delete_phone.setVisibility(View.GONE);
                }
                
                // The confirm button is enabled only at exactly six characters, so five characters
                // leave it disabled and grey.
                if (authcode.length() == 6) {
                    verification_btn_next.setEnabled(true);
                    verification_btn_next.setBackgroundResource(R.drawable.button_style);
                } else {
                    verification_btn_next.setEnabled(false);
                    verification_btn_next.setBackgroundResource(R.mipmap.btn_huise);
                }
            }
        });
        
        
    }
    
    
    /**
     * 点击注册 验证信息 的事件方法
     *
     * @param v
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends a new code only when NetworkManager reports a connection, and otherwise shows
            // a network toast.
            case R.id.verification_btn_code://点击验证码按钮
                //有网络，就调用发送验证码的接口
                boolean network2 = NetworkManager.isNetworkAvailable(VerificationActivity.this);
                if (network2) {
                    sendAuthcode(phone);
                } else {
                    Toast toast2 = Toast.makeText(VerificationActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    toast2.show();
                }
                
                break;
            case R.id.return_relative://返回按钮
                finish();
                break;
            case R.id.verification_btn_next://下一步
                boolean network3 = NetworkManager.isNetworkAvailable(VerificationActivity.this);
                if (network3) {
                    // Mirrors the type branch in initView: bind for "2", reset for "3", check for
                    // anything else.
                    if (type.equals("2")) {
                        initMobile(AppConfig.MOBILE_BIND);
                    } else if (type.equals("3")) {
                        resetPassword(AppConfig.MOBILE_FORGETPWD);
                    } else {
                        initCheck();
                    }
                    
                }
                break;
            // Both clear controls empty the field, and the watcher then hides the clear button and
            // disables confirm.
            case R.id.verification_btn_phone://清空验证码
            case R.id.verification_delete_phone:
                mEdit_code.setText("");//清楚文本框的值
                break;
            
        }
    }
    
    /*
    *  注册第一步 获取验证码，再注册。
    */
    public void sendAuthcode(String mobile) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, VerificationActivity.this);
        } else {
            // Sends the token, the send counter, the flow type, the fixed country code and the
            // mobile number.
            RequestParams mobileParams = HttpLoginApi.RequestParamsAuthcodeReqult(UserInfoData.getUserToken(), count, type, "0086", mobile);
            HttpLoginApi.loadSendAuthcode(mobileParams, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean isSendSuccess) {
                    // Only a true result raises count and restarts the countdown, while false
                    // changes nothing on screen.
                    if (isSendSuccess) {
                        count++;
                        Toast toast = Toast.makeText(VerificationActivity.this, "重新发送成功，请注意查收", Toast.LENGTH_SHORT);
                        toast.show();
                        // Starts a fresh 60-second countdown, which locks the resend button again.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    }
                    
                }
                
                @Override
                public void onReturnCode(int code) {
                    if (code == 220501) {
                        Toast toast = Toast.makeText(VerificationActivity.this, "亲，每天只能约会6次哦❤", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        CodeReturn.setReturnCode(code, VerificationActivity.this);
                    }
                    
                }
                
                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(VerificationActivity.this);
                    
                }
            });
        }
    }
    
    
    /*
     * 验证手机验证码和手机号是否正确
     */
    public void initCheck() {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, VerificationActivity.this);
        } else {
            // Sends the token, type, country code, phone and the code typed in, which onCreate and
            // the text watcher have already set.
            RequestParams params = HttpLoginApi.RequestParamsCheckReqult(UserInfoData.getUserToken(), type, "0086", phone, authcode);
            HttpLoginApi.loadCheck(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    // A true result forwards phone, authcode and password to UserInFoMessage and
                    // closes this screen, while false asks the user to type the code again.
                    if (aBoolean) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        intent.putExtra("authcode", authcode);
                        intent.putExtra("password", password);
                        intent.setClass(VerificationActivity.this, UserInFoMessage.class);
                        startActivity(intent);
                        finish();
                    } else {
                        PikApplication.getInstance().toast("验证码不对哦(⊙ˍ⊙)，请重新输入");
                    }
                }
                
                @Override
                public void onReturnCode(int code) {
                    // Code 220501 shows a message through the application-wide toast, and other
                    // codes go to CodeReturn.
                    if (code == 220501)//每天只能约会6次哦
                    {
                        PikApplication.getInstance().toast("今天与验证码约会超过6次了，被拖走 (＞﹏＜)");
                    } else {
                        CodeReturn.setReturnCode(code, VerificationActivity.this);
                    }
                    
                }
                
                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(VerificationActivity.this);
                    
                }
            });
        }
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    @Override
    public void onDestroy() {
        // Cancelling the timer stops later ticks from updating the resend button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    
    
    /**
     * 时间类 60s
     */
    class TimeCount extends CountDownTimer {
        /**
         * Runs for millisInFuture milliseconds in total and calls onTick every countDownInterval
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔
        }
        
        //onTick()方法中是用来处理计时开始时要做的事情
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button unclickable and shows whole seconds left, so at 59500 ms
            // the integer division by 1000 shows "59s".
            verification_btn_code.setClickable(false);
            verification_btn_code.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间
            verification_btn_code.setBackgroundResource(R.color.biz_audio_);
            
        }
        
        @Override
        public void onFinish() {
            // When time runs out, the resend label and colour come back and the button becomes
            // clickable again, which lets onClick send a new code.
            verification_btn_code.setText(" 重新发送 ");
            verification_btn_code.setBackgroundResource(R.color.btn_update);
            verification_btn_code.setClickable(true);
            
            
        }
    }
    
    
}
