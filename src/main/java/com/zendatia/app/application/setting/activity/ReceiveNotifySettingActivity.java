/*
 * Settings screen with switches for at, comment, like and new-fans notifications. onCreate creates
 * a ReceiveNotifyPresenter; its start calls initView and then initData, so the switches are looked
 * up before they are filled. initData loads the stored flags into the switches and then attaches
 * listeners. After that, every toggle sends all four current states to the presenter, which calls
 * initData again on failure.
 */
package com.zendatia.app.application.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendatia.app.R;
import com.zendatia.app.application.setting.contract.ReceiveNotifySettingContract;
import com.zendatia.app.application.setting.presenter.ReceiveNotifyPresenter;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.util.preference.UserPersonalInfoPreferenceHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 消息提醒界面
 */

public class ReceiveNotifySettingActivity extends StatActivity implements ReceiveNotifySettingContract.View, View.OnClickListener {

    private TitleBar title_bar;
    /**
     * The four switches are assigned in initView and all of them are read by each listener.
     */
    Switch switch_like;
    Switch switch_at;
    Switch switch_new_fans;
    Switch switch_comment;
    /**
     * The constructor calls setPresenter and onCreate then assigns this field; both refer to the
     * same object.
     */
    private ReceiveNotifySettingContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_notify_setting);
        // Must follow setContentView, because start reaches initView, which calls findViewById on
        // this layout.
        mPresenter = new ReceiveNotifyPresenter(this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(ReceiveNotifySettingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        switch_at = (Switch) findViewById(R.id.switch_at);
        switch_comment = (Switch) findViewById(R.id.switch_comment);
        switch_like = (Switch) findViewById(R.id.switch_like);
        switch_new_fans = (Switch) findViewById(R.id.switch_new_fans);
    }

    @Override
    public void initData() {
        // The preference helper holds the last values the server accepted, because the presenter
        // saves them only after a successful request.
        UserPersonalInfoPreferenceHelper helper = UserPersonalInfoPreferenceHelper.getInstance();
        boolean isReceiveAt = helper.getReceiveAtNotify();
        boolean isReceiveComment = helper.getReceiveCommentNotify();
        boolean isReceiveLike = helper.getReceiveLikeNotify();
        boolean isReceiveNewFans = helper.getReceiveNewFansNotify();
        LogUtil.i("pik", "isReceiveAt : " + isReceiveAt + "--isReceiveComment : " + isReceiveComment + "--isReceiveLike : " + isReceiveLike + "--isReceiveNewFans : " + isReceiveNewFans);
        // The checked states are set with no listener attached (also when the presenter rebinds
        // after an error), so loading the stored values sends no update to the server.
        switch_at.setOnCheckedChangeListener(null);
        switch_comment.setOnCheckedChangeListener(null);
        switch_like.setOnCheckedChangeListener(null);
        switch_new_fans.setOnCheckedChangeListener(null);
        switch_at.setChecked(isReceiveAt);
        switch_comment.setChecked(isReceiveComment);
        switch_like.setChecked(isReceiveLike);
        switch_new_fans.setChecked(isReceiveNewFans);

        // Each listener ignores which switch changed and sends the full set in the order like, at,
        // new fans, comment. This matches notifySettingChanged's like, at, follow, comment
        // parameters, so new fans is passed as follow.
        switch_at.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A second toggle made before the first response returns sends a second request.
                // Each response saves the values its own request carried.
                mPresenter.notifySettingChanged(switch_like.isChecked(), switch_at.isChecked(), switch_new_fans.isChecked(), switch_comment.isChecked());
            }
        });

        switch_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.notifySettingChanged(switch_like.isChecked(), switch_at.isChecked(), switch_new_fans.isChecked(), switch_comment.isChecked());
            }
        });

        switch_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.notifySettingChanged(switch_like.isChecked(), switch_at.isChecked(), switch_new_fans.isChecked(), switch_comment.isChecked());
            }
        });

        switch_new_fans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.notifySettingChanged(switch_like.isChecked(), switch_at.isChecked(), switch_new_fans.isChecked(), switch_comment.isChecked());
            }
        });

        // The title bar's left area closes the screen.
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the intent with the inherited getNewIntent helper and needs no extras.
     */
    public static void startReceiveNotifySettingActivity(Context context) {
        Intent intent = getNewIntent(context, ReceiveNotifySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
