/*
 * Collects a phone number and password and, depending on the "type" extra, goes on to SMS
 * verification. Type "1" shows an extra layout, type "2" only wires the back button, and type "3"
 * sets hints for a new password. Each text change rechecks the phone format and password length,
 * and together with the agreement checkbox these decide whether Next is enabled. Next checks the
 * network, asks HttpLoginApi whether the number is registered and, when the type allows it,
 * requests an SMS code. A sent code opens VerificationActivity with the phone, type and password
 * and closes this screen, while isRequesting ignores repeat taps in the meantime.
 */
package com.zendatia.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.NetworkManager;
import com.zendatia.app.view.TitleBar;

import org.xutils.http.RequestParams;

/**
 * 在这个界面手机号注册、绑定或者找回密码
 */
public class AdditionLogin extends StatActivity implements View.OnClickListener, TextWatcher {

    private TitleBar title_bar;


    private RelativeLayout layout_gone;
    private EditText mEdit_password;
    private EditText mEdit_phone;
    private RelativeLayout addition_delete_phone;
    private RelativeLayout addition_delete_password;
    private ImageView addition_btn_password;
    private ImageView addition_btn_phone;
    private Button addition_btn_next;
    private TextView addition_text_agreement;
    private CheckBox addition_checkBox;
    /**
     * Set when the existence check starts and cleared by the callbacks that end a flow, so taps on
     * Next in between are ignored.
     */
    private boolean isRequesting;

    /**
     * Bound to the same view id as addition_checkBox, so both fields refer to the one checkbox.
     */
    private CheckBox mCheckBox;

    /**
     * 手机号格式是否正确
     */
    private boolean mobileNO;

    /**
     * Taken from the "type" intent extra and compared with "1", "2" and "3" to choose hints,
     * layout, and which registration result lets the flow continue.
     */
    private String type;
    private String strPhone = null;
    /**
     * 是否勾选
     */

    private boolean isCheckeds = true;
    private String strPassword = null;
    /**
     * Title text from the "show" intent extra.
     */
    private String show = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addition_login_layout);

        initView();
        initData();

    }


    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        layout_gone = (RelativeLayout) findViewById(R.id.layout_gone);
        mEdit_password = (EditText) findViewById(R.id.verification_edit_password);
        mEdit_phone = (EditText) findViewById(R.id.verification_edit_phone);
        addition_delete_phone = (RelativeLayout) findViewById(R.id.verification_delete_phone);
        addition_delete_password = (RelativeLayout) findViewById(R.id.verification_delete_password);
        addition_btn_password = (ImageView) findViewById(R.id.verification_btn_passwrod);
        addition_btn_phone = (ImageView) findViewById(R.id.verification_btn_phone);
        addition_btn_next = (Button) findViewById(R.id.verification_btn_next);
        addition_checkBox = (CheckBox) findViewById(R.id.addition_checkBox);
        addition_text_agreement = (TextView) findViewById(R.id.addition_text_agreement);
        mCheckBox = (CheckBox) findViewById(R.id.addition_checkBox);

        // 获得传过来的标题和类型
        if (getIntent() != null) {

            show = getIntent().getStringExtra("show");
            type = getIntent().getStringExtra("type");
            title_bar.setTitle(show);


            // type is compared by calling equals on the extra itself, so the extra must be
            // present. Any value other than 1, 2 or 3 sets no back listener here and keeps the
            // layout's default hints.
            if (type.equals("2")) {
                //                绑定电话界面
                title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else if (type.equals("3")) {

                mEdit_phone.setHint("请输入手机号码，暂时只支持中国大陆");
                mEdit_password.setHint("请输入新密码（6-20位数字或英文）");
                //                修改电话界面
                title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else if (type.equals("1")) {
                // Only type "1" reveals layout_gone.
                layout_gone.setVisibility(View.VISIBLE);
                title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

        }


        // Unticking always disables Next. Ticking enables it only if the last phone check in
        // afterTextChanged passed and the password has at least 6 characters.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {


                    isCheckeds = b;
                    addition_btn_next.setEnabled(false);
                    addition_btn_next.setBackgroundResource(R.mipmap.btn_huise);
                } else {
                    isCheckeds = b;


                    if (isCheckeds && mobileNO && mEdit_password.getText().length() >= 6) {
                        addition_btn_next.setEnabled(true);
                        addition_btn_next.setBackgroundResource(R.drawable.button_style);

                    } else {
                        addition_btn_next.setEnabled(false);
                        addition_btn_next.setBackgroundResource(R.mipmap.btn_huise);
                    }
                }
            }
        });


    }

    /**
     * 初始化数据
     */
    private void initData() {

        //        清楚手机号内容
        addition_delete_phone.setOnClickListener(this);
        // The icon and the delete area of each field both route to onClick and empty that field.
        addition_btn_phone.setOnClickListener(this);
        //           发送验证码按钮
        addition_btn_next.setOnClickListener(this);
        //      用户协议
        addition_text_agreement.setOnClickListener(this);
        //    清除password内容
        addition_delete_password.setOnClickListener(this);
        addition_btn_password.setOnClickListener(this);
        //   添加文本监听
        mEdit_phone.addTextChangedListener(this);
        // Both fields share this activity as their watcher, so afterTextChanged rereads both texts
        // whichever one changed.
        mEdit_password.addTextChangedListener(this);


    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //        清楚号码
            case R.id.verification_btn_phone:

                mEdit_phone.setText("");
                break;

            case R.id.verification_delete_phone:

                mEdit_phone.setText("");
                break;
            //        清除密码
            case R.id.verification_btn_passwrod:

                mEdit_password.setText("");

                break;
            case R.id.verification_delete_password:

                mEdit_password.setText("");
                break;
            //        用户协议
            case R.id.addition_text_agreement:

                Intent intent = new Intent();
                // Opens the AppConfig.SERVICE url in WebViewActivity.
                intent.setClass(this, WebViewActivity.class).putExtra("url", AppConfig.SERVICE);
                startActivity(intent);
                
                break;
            //         注册-发送验证码按钮
            case R.id.verification_btn_next:

                // Ignores the tap while an earlier existence check or code request is still
                // pending.
                if (isRequesting) {
                    break;
                }
                // Without a network, isRequesting stays false and only a toast is shown.
                final boolean networkAvailable = NetworkManager.isNetworkAvailable(AdditionLogin.this);
                if (networkAvailable) {
                    isRequesting = true;
                    final String mobile = mEdit_phone.getText().toString();
                    final String password = mEdit_password.getText().toString();
                    //根据手机验证是否被注册
                    RequestParams params = HttpLoginApi.RequestParamsExistsReqult("0086", mobile);
                    HttpLoginApi.loadIphineExists(params, new HttpSuccessResult<Boolean>() {
                        @Override
                        public void onSuccessResult(Boolean result) {
                            // A true result means the number is registered. Only type "3" then
                            // goes on to request a code; the other types stop with a toast.
                            if (result) {

                                if (type.equals("3")){
                                    sendAuthcode(mobile, password);
                                }else {

                                PikApplication.getInstance().toast("❤手机已被注册 ,亲❤");
                                isRequesting=false;
                                }
                            } else {

                                // An unregistered number goes on to a code request for types "1"
                                // and "2", while type "3" stops with a toast.
                                if (type.equals("1")) {
                                    sendAuthcode(mobile, password);
                                } else if (type.equals("2")) {
                                    sendAuthcode(mobile, password);
                                } else if (type.equals("3")) {
                                    isRequesting = false;
                                    PikApplication.getInstance().toast("❤手机号没有注册 ,亲❤");

                                }
                            }
                        }

                        @Override
                        public void onReturnCode(int code) {
                            // Server codes and network errors both clear isRequesting so Next can
                            // be tapped again.
                            CodeReturn.setReturnCode(code, AdditionLogin.this);
                            isRequesting = false;
                        }

                        @Override
                        public void onHttpError(Throwable throwable, boolean isOnCallback) {
                            CodeReturn.setOnToastError(AdditionLogin.this);
                            isRequesting = false;
                        }
                    });
                } else {
                    PikApplication.getInstance().toast("网络异常！请检查您的网络...");
                }
                break;

        }
    }

    /**
     * Runs only after the existence check allows it. Each of its callbacks clears isRequesting,
     * whether the code was sent or not.
     */
    private void sendAuthcode(final String mobile, final String password) {

        // With no user token no request is sent; code 220102 is passed to CodeReturn, the same
        // path a server code takes.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, AdditionLogin.this);
            isRequesting = false;
        } else {
            //            发送手机验证码   自定义的 token tag 0 数字，验证码 的类型 正常是 注册 或者找回密码  国家  手机数字
            RequestParams params = HttpLoginApi.RequestParamsAuthcodeReqult(UserInfoData.getUserToken(), 0, type, "0086", mobile);
            HttpLoginApi.loadSendAuthcode(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean isSend) {
                    // A false result shows nothing and keeps the user on this screen, with Next
                    // usable again.
                    if (isSend) {
                        Toast.makeText(AdditionLogin.this, "发送成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("phone", mobile);
                        intent.putExtra("type", type);
                       intent.putExtra("password", password);
                        intent.setClass(AdditionLogin.this, VerificationActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so going back from verification does not
                        // return here.
                        finish();
                    }
                    isRequesting = false;
                }

                @Override
                public void onReturnCode(int code) {
                    if (code == 220501) {//短信验证次数已经到上限了。

                        PikApplication.getInstance().toast("❤短信超过 6次咯 ,亲❤");

                    } else {
                        // Any code other than 220501 is handled by CodeReturn.
                        CodeReturn.setReturnCode(code, AdditionLogin.this);
                    }
                    isRequesting = false;
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    CodeReturn.setOnToastError(AdditionLogin.this);
                    isRequesting = false;

                }
            });
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit: 11 digits, a leading 1, then 3, 4, 5, 7 or 8. For
        // example, 13812345678 passes, 12812345678 fails on its second digit and 1381234567 fails
        // on length.
        String telRegex = "[1][34578]\\d{9}";
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Reads both fields each time, because the phone and password inputs share this one
        // watcher.
        strPhone = mEdit_phone.getText().toString();
        strPassword = mEdit_password.getText().toString();
//判断账号不为零时删除

        if (strPhone.length() >= 1) {

            addition_delete_phone.setVisibility(View.VISIBLE);
        } else if (strPhone.length() == 0) {
            addition_delete_phone.setVisibility(View.GONE);
        }

//判断密码不为零时删除

        if (strPassword.length() >= 1) {

            addition_delete_password.setVisibility(View.VISIBLE);
        } else if (strPassword.length() == 0) {
            addition_delete_password.setVisibility(View.GONE);
        }


        // Kept in mobileNO so the checkbox listener can reuse the last result without checking
        // again.
        mobileNO = isMobileNO(strPhone);


        // Example: a valid phone, a ticked box and a 5-character password keep Next disabled;
        // typing a sixth character enables it.
        if (mobileNO && isCheckeds&&(strPassword.length() >= 6)) {
            addition_btn_next.setEnabled(true);

            addition_btn_next.setBackgroundResource(R.drawable.button_style);
        } else {
            addition_btn_next.setEnabled(false);
            addition_btn_next.setBackgroundResource(R.mipmap.btn_huise);
        }
    }

}
