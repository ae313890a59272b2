/*
 * Shows a feedback form with a content field and a contact field under a header whose right-hand
 * text acts as the send button. Pressing it checks that both fields are filled and then finishes
 * the activity; the back area finishes it at once.
 */
package com.zendatia.app.feedback;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;

public class FeedbackActivity extends StatActivity implements View.OnClickListener {


    private EditText mEdit_contact,mEdit_content;

    private TextView top_image,title_login,text_send;

    private RelativeLayout return_relative,abolish_layout;

    //token
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback_layout);
        // Reads TokenId from the "login" preferences, giving an empty string when it is absent.
        final SharedPreferences share = getSharedPreferences("login", MODE_APPEND);
       mToken = share.getString("TokenId","");
        initView();
        initData();
    }


    //初始化控件
    private void initView(){


        mEdit_content = (EditText)findViewById(R.id.edit_content);

        mEdit_contact = (EditText)findViewById(R.id.edit_contact);



        top_image = (TextView)findViewById(R.id.top_image);
        title_login = (TextView)findViewById(R.id.title_login);
        return_relative = (RelativeLayout)findViewById(R.id.return_relative);

        //设置头部的信息
        top_image.setText("意见反馈");
        // The header's title_login text is reused as the send action and is made visible here.
        title_login.setText("发送");
        title_login.setVisibility(View.VISIBLE);
        return_relative.setVisibility(View.VISIBLE);
        top_image.setTextSize(20);



        //添加点击事件
        title_login.setOnClickListener(this);
        return_relative.setOnClickListener(this);




    }


    private void initData(){


    }




    @Override
    public void onClick(View v) {

        // One listener serves both header controls, told apart by view id.
        switch (v.getId()) {


            case R.id.return_relative:

                finish();

                break;

            case R.id.title_login:

                String contact = mEdit_contact.getText().toString();

                String content = mEdit_content.getText().toString();


                // Content is checked before contact, so when both are empty only the content toast
                // appears.
                if (TextUtils.isEmpty(content)) {

                    Toast.makeText(FeedbackActivity.this,"意见反馈不能为空",Toast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(contact)) {
                    Toast.makeText(FeedbackActivity.this,"联系方式不能为空",Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.isEmpty(contact) && !TextUtils.isEmpty(content))
                {
                    // Both fields are filled; on this path the screen only finishes.
                    finish();

                }

                break;




        }

    }

}
