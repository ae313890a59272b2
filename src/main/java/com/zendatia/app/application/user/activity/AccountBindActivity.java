/*
 * Account binding screen that shows the phone number of the current user. It sets up the title
 * bar, fills the phone row from UserInfoData, and opens AdditionLogin when that row is tapped. It
 * is started through startAccountBindActivity.
 */
package com.zendatia.app.application.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.view.TitleBar;

public class AccountBindActivity extends StatActivity implements View.OnClickListener {

    private TitleBar title_bar;
    private TextView update_text_iphone;
    private RelativeLayout update_layout_iphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        initView();
        initData();
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        update_text_iphone = (TextView) findViewById(R.id.update_text_iphone);
        update_layout_iphone = (RelativeLayout) findViewById(R.id.update_layout_iphone);
    }

    private void initData() {
        title_bar.setTitle(getResources().getString(R.string.title_account_bind));
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Requires UserInfoData.getBaseInfo() to be non-null when the screen is created, because
        // the mobile number is read from it directly.
        String mobile = UserInfoData.getBaseInfo().getMobile();
        // A bound number is shown in black. Otherwise a prompt to bind a phone number is shown in
        // the layout's default color. Both branches make the row clickable, so a bound user and an
        // unbound user reach the same screen.
        if (!TextUtils.isEmpty(mobile)) {
            update_text_iphone.setText(mobile);
            update_text_iphone.setTextColor(Color.BLACK);
            update_layout_iphone.setOnClickListener(this);
        } else {
            update_text_iphone.setText("请绑定手机号");
            update_layout_iphone.setOnClickListener(this);
        }
    }

    public static void startAccountBindActivity(Context context) {
        Intent intent = getNewIntent(context, AccountBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_layout_iphone:
                // Opens AdditionLogin with the extras "show" and "type" set to "2". Those values
                // are interpreted by AdditionLogin.
                Intent intent = new Intent();
                intent.putExtra("show", "绑定手机");
                intent.putExtra("type", "2");
                intent.setClass(this, AdditionLogin.class);
                startActivity(intent);
                break;
        }
    }
}
