/*
 * Declares the app-wide requests: feedback reports, notification switches, update checks and QR
 * code lookups. Each one reports its result through the BaseHttpCallBack passed last.
 */
package com.zendatia.app.engine;

import com.zendatia.app.http.callback.BaseHttpCallBack;

import java.util.List;

public interface CommonEngine {

    void reportFeedback(String source, List<String> content, String contact, BaseHttpCallBack callBack);

    void setNotifySetting(boolean like_switch, boolean at_switch, boolean follow_switch, boolean comment_switch, BaseHttpCallBack callBack);

    void checkUpdate(Object tag, String ver, String from, BaseHttpCallBack callBack);

    void qrCode(Object tag, String url, String from, BaseHttpCallBack callBack);

}
