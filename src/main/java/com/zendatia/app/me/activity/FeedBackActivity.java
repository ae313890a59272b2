/*
 * Collects feedback text, the labels of any checked type boxes and a contact string, then sends
 * them through CommonEngine when the title bar's right-hand label is tapped. initView must run
 * before the title bar listeners are attached, because it looks up the views they read and adds
 * that label. A separate row copies a fixed group number by way of CommonUtil.copy.
 */
package com.zendatia.app.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends StatActivity implements View.OnClickListener {

    CommonEngine mCommonEngine;

    private TitleBar title_bar;

    EditText et_description;
    TextView tv_contact_title;
    EditText et_contact;
    LinearLayout ll_type;
    RelativeLayout rl_join_qq_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        mCommonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);

        initView();

        title_bar.setTitle("意见反馈");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload holds the trimmed description first, then the label of each checked
                // box in ll_type, in child order. Every child of ll_type must be a CheckBox, or
                // the cast fails.
                if (checkCanCommit()) {
                    List<String> list = new ArrayList<>();
                    list.add(et_description.getText().toString().trim());
                    CheckBox cb;
                    for (int i = 0; i < ll_type.getChildCount(); i++) {
                        cb = (CheckBox) ll_type.getChildAt(i);
                        if (cb.isChecked()) {
                            list.add(cb.getText().toString());
                        }
                    }

                    // The first argument is passed as null, and the trimmed contact may be empty.
                    // On success the page toasts, hides the keyboard and closes; on error it only
                    // prints the trace and stays open, so the user can send again.
                    mCommonEngine.reportFeedback(null, list, et_contact.getText().toString().trim(), new HttpCommonCallBack<String>() {
                        @Override
                        public void onResponse(String s) {
                            PikApplication.getInstance().toast("提交反馈成功");
                            CommonUtil.hideSoftKeyboard(FeedBackActivity.this, et_contact);
                            finish();
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });

        // The activity's own onClick handles only this row's id.
        rl_join_qq_group.setOnClickListener(this);
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);

        et_description = (EditText) findViewById(R.id.et_description);
        tv_contact_title = (TextView) findViewById(R.id.tv_contact_title);
        et_contact = (EditText) findViewById(R.id.et_contact);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        rl_join_qq_group = (RelativeLayout) findViewById(R.id.rl_join_qq_group);


        // The send label is built in code to fill the right layout, with centred white 15dp text.
        TextView tv_right = new TextView(this);
        tv_right.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setText("发送");
        title_bar.getRightLayout().addView(tv_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_join_qq_group) {
            String numberQQ = "123456789";
            CommonUtil.copy(numberQQ,this);
            PikApplication.getInstance().toast("拷贝QQ群号成功");
        }
    }

    private boolean checkCanCommit() {
        // Trimming means text made only of whitespace counts as empty and is rejected with a
        // toast.
        String strDescription = et_description.getText().toString().trim();

        if (TextUtils.isEmpty(strDescription)) {
            PikApplication.getInstance().toast("反馈内容为空");
            return false;
        }
        return true;
    }
}
