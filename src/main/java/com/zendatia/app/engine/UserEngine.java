/*
 * Declares user-centred requests: a user's feeds and the collection lists, recommended users,
 * profile and cover edits, profile loads, follow and unfollow, QR login, the at/comment/like
 * message lists, unread counts and user search. Paged lists take an int page, while users are
 * named by string ids.
 */
package com.zendatia.app.engine;

import com.zendatia.app.http.callback.BaseHttpCallBack;

public interface UserEngine {

    void loadPersonFeedsList(Object tag, String user_id, int page, BaseHttpCallBack callBack);

    void loadFeedsCollectionList(Object tag, int page, BaseHttpCallBack callBack);

    void loadTopicCollectionList(Object tag, int page, BaseHttpCallBack callBack);

    void loadThemeCollectionList(Object tag, String t_id, int page, BaseHttpCallBack callBack);

    void loadRecommandUser(Object tag, String user_id, BaseHttpCallBack callBack);

    void updatePersonInfo(Object tag, String userName, String signature, String birth_place, String birth_date, String sex, BaseHttpCallBack callBack);

    void updatePersonCover(Object tag, String cover, BaseHttpCallBack callBack);

    void loadUserInfo(Object tag, String user_id, BaseHttpCallBack callBack);

    void addAttention(Object tag, String user_id, BaseHttpCallBack callBack);

    void cancelAttention(Object tag, String user_id, BaseHttpCallBack callBack);

    /**
     * 登录扫码
     */
    void qrcodeLogin(Object tag, String uuid, String userID, String clientInfo, BaseHttpCallBack callBack);

    void loadAtMeList(Object tag, int page, BaseHttpCallBack callBack);

    void loadCommentMeList(Object tag, int page, BaseHttpCallBack callBack);

    void loadLikeMeList(Object tag, int page, BaseHttpCallBack callBack);

    //未读消息数
    void refreshUnreadMessageCount(Object tag, BaseHttpCallBack callBack);

    void searchUser(Object tag, int from, String query_str, BaseHttpCallBack callBack);

    /**
     * These are the only two methods with neither arguments nor a callback, so nothing comes back
     * to the caller from them.
     */
    void setJpushDeviceId();

    void UnRelevanceDevice();
}
