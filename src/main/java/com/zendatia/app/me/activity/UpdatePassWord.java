/*
 * Lets a logged-in user change their password with two fields, a submit button that is enabled
 * only when both are long enough, and one request through HttpMeApi. Both fields share this
 * activity as their TextWatcher, so every edit re-checks the length rule in afterTextChanged.
 * Submitting runs initPassword, which stops and reports through CodeReturn when there is no user
 * token. Otherwise it hands the outcome to one of three callbacks. Success re-initialises
 * UserInfoData and closes the screen, a wrong old password shows the inline hint, and other codes
 * or network failures go to CodeReturn.
 */
package com.zendatia.app.me.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.Md5;
import com.zendatia.app.view.TitleBar;

import org.xutils.http.RequestParams;

public class UpdatePassWord extends StatActivity implements View.OnClickListener, TextWatcher {
    private EditText edit_password_one;              //原密码
    private EditText edit_password_two;             //新密码
    private TitleBar title_bar;
    private RelativeLayout update_delete_password_one;
    private RelativeLayout update_delete_password_two;
    private Button update_btn_password_one;
    private Button update_btn_password_two;
    private Button update_btn_next;
    private RelativeLayout login_hint_layout;
    private TextView login_hint_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_layout);
        initView();
        initData();
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("修改密码");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login_hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
        login_hint_text = (TextView) findViewById(R.id.hint_text);
        edit_password_one = (EditText) findViewById(R.id.update_password_edit_one);
        edit_password_two = (EditText) findViewById(R.id.update_password_edit_two);
        update_delete_password_one = (RelativeLayout) findViewById(R.id.update_delete_password_one);
        update_delete_password_two = (RelativeLayout) findViewById(R.id.update_delete_password_two);
        update_btn_password_one = (Button) findViewById(R.id.update_btn_passwrod_one);
        update_btn_password_two = (Button) findViewById(R.id.update_btn_passwrod_two);
        update_btn_next = (Button) findViewById(R.id.update_btn_next);
    }

    private void initData() {
        // Only the submit button is routed to onClick. Both fields register the same watcher, so
        // editing either one re-checks both.
        update_btn_next.setOnClickListener(this);
        edit_password_one.addTextChangedListener(this);
        edit_password_two.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn_next:
                initPassword();
                break;
        }
    }

    private void initPassword() {
        // Without a token no request is sent; code 220102 is handed to CodeReturn instead.
        if (UserInfoData.getUserToken()==null){
            CodeReturn.setReturnCode(220102,UpdatePassWord.this);
            return;
        }
        String mStrPassword = edit_password_one.getText().toString();
        String Password = edit_password_two.getText().toString();
        // Only the old password is passed through Md5 here; the new one goes to the request
        // builder as typed.
        String oldPassword = Md5.getMd5(mStrPassword);
        RequestParams params = HttpMeApi.RequestParamsUpdatePassReqult(UserInfoData.getUserToken(), oldPassword,Password);
        HttpMeApi.loadUpdatePssword(params, new HttpSuccessResult<LoginDataBean>() {
            @Override
            public void onSuccessResult(LoginDataBean loginDataBean) {
                // The returned result replaces the stored user data before the screen closes.
                UserInfoData.init(loginDataBean.getResult());
                Toast.makeText(UpdatePassWord.this,"修改密码成功",Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onReturnCode(int code) {
                // 原密码错误
                if (code== 221002){
                    login_hint_layout.setVisibility(View.VISIBLE);
                    login_hint_text.setText("原密码不对哦(⊙ˍ⊙)~");
                } else {
                    // Every other code is left to CodeReturn.
                    CodeReturn.setReturnCode(code, UpdatePassWord.this);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                // Any transport failure gets the shared error toast, and the form stays open for
                // another try.
                CodeReturn.setOnToastError(UpdatePassWord.this);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String one_password = edit_password_one.getText().toString();
        String two_password = edit_password_two.getText().toString();
        // Both fields need at least 6 characters. For example, 6 and 5 characters keep the button
        // disabled with the grey background, while 6 and 6 enable it with the normal style.
        if (one_password.length() >= 6 && two_password.length() >= 6) {
            update_btn_next.setEnabled(true);
            update_btn_next.setBackgroundResource(R.drawable.button_style);
        } else {
            update_btn_next.setEnabled(false);
            update_btn_next.setBackgroundResource(R.mipmap.btn_huise);
        }
    }
}
