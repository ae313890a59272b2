/*
 * Presenter for the notification settings screen. It registers itself with the view when
 * constructed, drives the view's setup in start, and sends switch changes through CommonEngine,
 * storing them in preferences only when the request succeeds.
 */
package com.zendatia.app.application.setting.presenter;

import com.zendatia.app.application.setting.contract.ReceiveNotifySettingContract;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.preference.UserPersonalInfoPreferenceHelper;

public class ReceiveNotifyPresenter implements ReceiveNotifySettingContract.Presenter {
    private ReceiveNotifySettingContract.View mView;

    public ReceiveNotifyPresenter(ReceiveNotifySettingContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
        // The CommonEngine comes from BeanFactory and is reused for every request.
        commonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);
    }

    @Override
    public void start() {
        // initView has to run first because initData uses the switches that initView looks up.
        mView.initView();
        mView.initData();
    }

    private CommonEngine commonEngine;

    @Override
    public void notifySettingChanged(final boolean like_switch, final boolean at_switch, final boolean follow_switch, final boolean comment_switch) {
        // Preferences are saved only in onResponse. On error nothing is stored, and the view is
        // rebound to the saved values.
        commonEngine.setNotifySetting(like_switch, at_switch, follow_switch, comment_switch, new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String response) {
                UserPersonalInfoPreferenceHelper helper = UserPersonalInfoPreferenceHelper.getInstance();
                // The captured arguments are stored, not the switches' current states. The
                // new-fans value travels as follow_switch.
                helper.saveReceiveLikeNotify(like_switch);
                helper.saveReceiveAtNotify(at_switch);
                helper.saveReceiveNewFansNotify(follow_switch);
                helper.saveReceiveCommentNotify(comment_switch);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                mView.initData();
            }
        });
    }
}
