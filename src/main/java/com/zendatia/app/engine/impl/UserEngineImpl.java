/*
 * Builds the app's user and social requests, most as one HttpRequestCall chain whose result goes
 * to the caller's BaseHttpCallBack under the caller's cancelTag. Favourite topics and favourite
 * feeds share one endpoint and differ only in the type parameter; follow and unfollow share
 * another and differ only in HTTP method. Theme favourites go through PersonHttpApi instead and
 * are adapted to the callback interface. The two device calls execute with a null callback.
 */
package com.zendatia.app.engine.impl;

import com.zendatia.app.UserInfoData;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.information.HttpPersonApi.PersonHttpApi;
import com.zendatia.app.information.bean.ThemeCollectionResult;
import com.zendatia.app.util.HttpSuccessResult;

public class UserEngineImpl implements UserEngine{

  /**
   * 加载收藏的话题列表
   * @param page
   * @param callBack
   */
  @Override
  public void loadTopicCollectionList(Object cancelTag, int page, BaseHttpCallBack callBack) {
    // Same endpoint as loadFeedsCollectionList; type "4" here where that method sends "1".
    HttpRequestCall.get()
        .url("http://p1.studio.example/feeds/fav")
        .addParam("type", "4")
        .addParam("page", page + "")
        .build()
        .execute(callBack, cancelTag
        );
  }


  @Override
  public void loadThemeCollectionList(Object cancelTag, String uid, int start, final BaseHttpCallBack callBack) {
    // Uses the user token from UserInfoData and a start offset with a fixed count of 20, unlike
    // the page numbers the other list methods send.
    PersonHttpApi.loadThemesCollection(
        UserInfoData.getUserToken(),
        uid,
        start,
        20,
        new HttpSuccessResult<ThemeCollectionResult>() {
          @Override
          public void onSuccessResult(ThemeCollectionResult object) {
            // Only the list inside the result reaches the callback, not the whole
            // ThemeCollectionResult.
            callBack.onResponse(object.getList());
          }

          @Override
          public void onReturnCode(int code) {
            // A code of 0 produces no callback here; a nonzero code becomes an Exception carrying
            // it, e.g. code 3 gives "return code: 3".
            if (code != 0) {
              callBack.onError(new Exception("return code: " + code));
            }
          }

          @Override
          public void onHttpError(Throwable e, boolean isOnFailure) {
            // Wraps the Throwable so it fits onError's Exception parameter.
            Exception ex = new Exception(e);
            callBack.onError(ex);
          }
        });
  }

  /**
   * 加载收藏的动态列表
   * @param page
   * @param callBack
   */
  @Override
  public void loadFeedsCollectionList(Object cancelTag, int page,  BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url("http://p1.studio.example/feeds/fav")
        .addParam("page", page + "")
        .addParam("type", "1")
        .build()
        .execute(callBack, cancelTag);
  }

  /**
   * 加载个人动态列表
   * @param uid
   * @param page
   * @param callBack
   */
  @Override
  public void loadPersonFeedsList(Object cancelTag, String uid, int page, BaseHttpCallBack callBack) {
    // Lists one user's feeds by uid and page number, with the endpoint taken from AppConfig.
    HttpRequestCall.get()
        .url(AppConfig.FEEDS)
            .addParam("page", page + "")
            .addParam("uid", uid)
            .build()
            .execute(callBack, cancelTag
        );
  }

  @Override
  public void loadCommentMeList(Object cancelTag, int page,  BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url(AppConfig.COMMENT)
        .addParam("page", page + "")//页码
        .build()
        .execute(callBack, cancelTag
        );
  }

  /**
   * 加载喜欢我的列表
   * @param page
   * @param callBack
   */
  @Override
  public void loadLikeMeList(Object cancelTag, int page, BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url("http://p1.studio.example/feeds/like")
        .addParam("page", page + "")//页码
        .build()
        .execute(callBack, cancelTag
        );
  }

  /**
   * 加载@我的列表
   * @param page
   * @param callBack
   */
  @Override
  public void loadAtMeList(Object cancelTag, int page, BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url("http://p1.studio.example/feeds/atme")
        .addParam("page", page + "")//页码
        .build()
        .execute(callBack, cancelTag
        );
  }

  /**
   * 刷新未读消息数
   * @param callBack
   */
  @Override
  public void refreshUnreadMessageCount(Object cancelTag, BaseHttpCallBack callBack) {
    // needToast(false) is set here, as it is in qrcodeLogin.
    HttpRequestCall.get()
        .needToast(false)
        .url("http://p1.studio.example/message/unread")
        .build()
        .execute(callBack, cancelTag);
  }

  /**
   * 注册JpushId
   */
  @Override
  public void setJpushDeviceId() {
    // Sends no parameters and executes with a null callback, like UnRelevanceDevice.
    HttpRequestCall.post()
        .url("http://p1.studio.example/device/relevance")
        .build()
        .execute(null);
  }


  @Override
  public void loadRecommandUser(Object cancelTag, String endtime, BaseHttpCallBack callBack) {
    // endtime is passed through exactly as the caller gives it.
    HttpRequestCall.get()
        .url("http://p1.studio.example/relation/recommend")
        .addParam("endtime", endtime)
        .build()
        .execute(callBack, cancelTag);
  }

  @Override
  public void loadUserInfo(Object cancelTag, String uid, BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url("http://p1.studio.example/relation/profile")
        .addParam("uid", uid)
        .build()
        .execute(callBack, cancelTag
        );
  }

  @Override
  public void UnRelevanceDevice() {
    HttpRequestCall.delete()
        .url("http://p1.studio.example/device/unRelevance")
        .build()
        .execute(null);
  }

  @Override
  public void addAttention(Object cancelTag, String userId, BaseHttpCallBack callBack) {
    HttpRequestCall.post()
        .url("http://p1.studio.example/relation/follow")
        .addParam("uid", userId)
        .build()
        .execute(callBack, cancelTag
        );
  }

  @Override
  public void cancelAttention(Object cancelTag, String userId, BaseHttpCallBack callBack) {
    // Same endpoint as addAttention; the DELETE method rather than POST removes the follow.
    HttpRequestCall.delete()
        .url("http://p1.studio.example/relation/follow")
        .addParam("uid", userId)
        .build()
        .execute(callBack, cancelTag
        );
  }

  @Override
  public void searchUser(Object cancelTag, int from, String queryString, BaseHttpCallBack callBack) {
    // from is a result offset rather than a page number, with 20 results per request.
    HttpRequestCall.get()
        .url("http://p1.studio.example/user")
            .addParam("q", queryString) //查询字符串
            .addParam("from", from + "") //查询结果开始位置
            .addParam("size", "20") //拉取数量
            .build()
            .execute(callBack, cancelTag
        );
  }

  @Override
  public void updatePersonCover(Object cancelTag, String coverUrl, BaseHttpCallBack callBack) {
    HttpRequestCall.post()
        .url("http://p1.studio.example/relation/userCover")
        .addParam("cover", coverUrl)
        .build()
        .execute(callBack, cancelTag
        );
  }

  @Override
  public void updatePersonInfo(Object cancelTag, String sex, String intro, String nickname, String birthday, String headerResult, BaseHttpCallBack callBack) {
    // The stored user token travels as the tokenId form parameter, whereas qrcodeLogin takes its
    // tokenId from the caller.
    String userToken = UserInfoData.getUserToken();

    // Bracketed parameter names group fields into extendInfo, baseInfo and avatarInfo; within
    // avatarInfo only headerResult varies, and policy, sign and action are sent as the literal
    // string "null".
    HttpRequestCall.post()
        .url("https://a2.studio.example/passport/changeProfile")
        .addParam("tokenId", userToken)
        .addParam("extendInfo[sex]", sex)
        .addParam("extendInfo[intro]", intro)
        .addParam("baseInfo[nickname]", nickname)
        .addParam("extendInfo[birthday]", birthday)
        .addParam("avatarInfo[_provider]", "qiniu")
        .addParam("avatarInfo[_name]", "qiniu-cdn-passport")
        .addParam("avatarInfo[_result]", headerResult)
        .addParam("avatarInfo[policy]", "null")
        .addParam("avatarInfo[sign]", "null")
        .addParam("avatarInfo[action]", "null")
        .addParam("type", "1")
        .build()
        .execute(callBack, cancelTag
        );
  }

  @Override
  public void qrcodeLogin(Object cancelTag, String pingcode, String qrcode, String tokenId, BaseHttpCallBack callBack) {
    // Posts the caller's pingcode, qrcode and tokenId unchanged.
    HttpRequestCall.post()
        .url("https://a2.studio.example/passport/connect/qrcode")
        .needToast(false)
        .addParam("pingcode", pingcode)
        .addParam("qrcode", qrcode)
        .addParam("tokenId", tokenId)
        .build()
        .execute(callBack, cancelTag
        );
  }
}
