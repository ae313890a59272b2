/*
 * Implements CommonEngine by building each request with HttpRequestCall. Feedback and notification
 * settings are POSTs, while the update check and QR code lookup are GETs. Feedback and the update
 * check take their URL from AppConfig; the other two use literal strings.
 */
package com.zendatia.app.engine.impl;

import com.zendatia.app.config.AppConfig;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.builder.HttpBuilder;
import com.zendatia.app.http.callback.BaseHttpCallBack;

import java.util.List;

public class CommonEngineImpl implements CommonEngine {
    @Override
    public void reportFeedback(String source, List<String> contentsList, String phone, BaseHttpCallBack callBack) {
        HttpBuilder builder = HttpRequestCall.post()
                .url(AppConfig.FEEDBACK)
                .addParam("contact", phone)
                .addParam("source", source);

        // Each content string becomes its own repeated content[] parameter, so ["a","b"] sends
        // content[]=a and content[]=b. A null or empty list sends no content at all.
        if (contentsList != null && !contentsList.isEmpty()) {
            for (String str : contentsList) {
                builder.addParam("content[]", str);
            }
        }
        builder.build().execute(callBack);
    }

    @Override
    public void setNotifySetting(boolean like_switch, boolean at_switch, boolean follow_switch, boolean comment_switch, BaseHttpCallBack callBack) {
        // Booleans become text by string concatenation, so true is sent as "true" and false as
        // "false".
        HttpRequestCall.post()
                .url("http://p1.app.example/message/setting")
                .addParam("like_switch", like_switch + "")
                .addParam("at_switch", at_switch + "")
                .addParam("follow_switch", follow_switch + "")
                .addParam("comment_switch", comment_switch + "")
                .build().execute(callBack);
    }

    @Override
    public void checkUpdate(Object tag, String ver, String from, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url(AppConfig.UPDATE_CHECK)
                .addParam("versionCode", ver)
                .addParam("channel", from)
                .build().execute(callBack);
    }

    @Override
    public void qrCode(Object tag, String url, String from, BaseHttpCallBack callBack) {
        // needToast(false) turns off the builder's toast flag for this request only.
        HttpRequestCall.get()
                .needToast(false)
                .url("http://p1.app.example/qrcode")
                .addParam("url", url)
                .addParam("source", from)
                .build().execute(callBack);
    }
}
