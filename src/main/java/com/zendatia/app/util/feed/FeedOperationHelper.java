/*
 * Static helpers that send like, favorite, delete and report requests for a feed through
 * CircleHttpApi, and share a feed through ShareContentUtil. Each request method builds
 * RequestParams, adding the user token where needed, and hands them to a CircleHttpApi loader with
 * an anonymous HttpSuccessResult. In that handler a true result calls the caller's
 * OnFeedOperationCallBack.onSuccess and a false result calls onFail. Server return codes and HTTP
 * errors go only to CodeReturn and leave the callback uncalled. Like and favorite check login and
 * token first, delete checks neither, and report checks only the token and takes no callback.
 */
package com.zendatia.app.util.feed;

import android.app.Activity;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.HttpSuccessResult;

import org.xutils.http.RequestParams;

public class FeedOperationHelper {
     /**
      * isLike is the feed's current state: true sends the delete request to undo the like, and
      * false posts a new like. When login is still required or there is no token, nothing is sent
      * and the callback is never invoked. callBack must be non-null whenever a request is sent,
      * because the result handler calls it without checking.
      */
     public static void likeFeed(final String feed_id, final String author_id, final boolean isLike, final OnFeedOperationCallBack callBack) {
         if (!LoginActivity.hasNeedStartLoginActivity(PikApplication.getInstance())) {
             // A null token is reported to CodeReturn as code 220102 in place of sending a
             // request.
             if (UserInfoData.getUserToken() == null) {
                 CodeReturn.setReturnCode(220102, PikApplication.getInstance());
             } else if (isLike) {
                 // The delete builder takes the token before author_id, which is the reverse of
                 // the argument order used by the post builder below.
                 RequestParams params = CircleHttpApi.RequestParamsDeleteLikeReqult("http://p1.app.example/feeds/like", feed_id, UserInfoData.getUserToken(), author_id);
                 CircleHttpApi.loadDeleteLike(params, new HttpSuccessResult<Boolean>() {
                     @Override
                     public void onSuccessResult(Boolean aBoolean) {
                         if (aBoolean) {
                             callBack.onSuccess();
                         } else {
                             callBack.onFail();
                         }
                     }

                     // Return codes and HTTP errors only notify CodeReturn, so a caller waiting on
                     // onSuccess or onFail gets neither in these cases.
                     @Override
                     public void onReturnCode(int CodeState) {
                         CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
                     }

                     @Override
                     public void onHttpError(Throwable ex, boolean isOnCallback) {
                         CodeReturn.setOnToastError(PikApplication.getInstance());
                     }
                 });
             } else if (!isLike) {
                 RequestParams params = CircleHttpApi.RequestParamsPostReqult("http://p1.app.example/feeds/like", feed_id, author_id, UserInfoData.getUserToken());
                 CircleHttpApi.loadPostLike(params, new HttpSuccessResult<Boolean>() {
                     @Override
                     public void onSuccessResult(Boolean aBoolean) {
                         if (aBoolean) {
                             callBack.onSuccess();
                         } else {
                             callBack.onFail();
                         }
                     }

                     @Override
                     public void onReturnCode(int CodeState) {
                         CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
                     }

                     @Override
                     public void onHttpError(Throwable ex, boolean isOnCallback) {
                         CodeReturn.setOnToastError(PikApplication.getInstance());
                     }
                 });
             }
         }
     }

    /**
     * content_type is checked before type, so a content_type of 2 or 21 picks the branch whatever
     * the type is, and a feed matching no branch is not shared at all. The video URL is forwarded
     * only when user base info exists and feed_author_id equals the current uid, so sharing
     * someone else's feed passes null. The final argument is false for the two content_type
     * branches and true for the type branches.
     */
    public static void shareFeed(FeedBean mFeedBean, Activity activity, String feed_author_id, String feed_id, String target_url, String qrcode, String short_content, String title, String as_url, String share_video_url) {
        if (mFeedBean.getContent_type() == 2) {
            ShareContentUtil.openUmengShareFeed(mFeedBean, activity, feed_id, "http://sns.app.example/article", target_url, qrcode, short_content, title, as_url, UserInfoData.getBaseInfo() != null && feed_author_id.equals(UserInfoData.getCurrentUid()) ? share_video_url : null, false);
        } else if (mFeedBean.getContent_type() == 21) {
            // This branch passes an empty string in place of short_content and never forwards a
            // video URL.
            ShareContentUtil.openUmengShareFeed(mFeedBean, activity, feed_id, "http://sns.app.example/activity", target_url, qrcode, "", title, as_url, null, false);
        } else if (mFeedBean.getType() == 2) {
            ShareContentUtil.openUmengShareFeed(mFeedBean, activity, feed_id, "http://sns.app.example/forward", target_url, qrcode, short_content, title, as_url, UserInfoData.getBaseInfo() != null && feed_author_id.equals(UserInfoData.getCurrentUid()) ? share_video_url : null, true);
        } else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
            ShareContentUtil.openUmengShareFeed(mFeedBean, activity, feed_id, "http://sns.app.example/share", target_url, qrcode, short_content, title, as_url, UserInfoData.getBaseInfo() != null && feed_author_id.equals(UserInfoData.getCurrentUid()) ? share_video_url : null, true);
        }
    }

    /**
     * isFva is the feed's current favorite state: true removes the favorite and false adds it. It
     * uses the same login and token gate as likeFeed. When the server answers, a toast reports the
     * outcome first and then the callback runs.
     */
    public static void collectFeed(final String feed_id, final boolean isFva, final OnFeedOperationCallBack callBack) {
        if (!LoginActivity.hasNeedStartLoginActivity(PikApplication.getInstance())) {
            if (UserInfoData.getUserToken() == null) {
                CodeReturn.setReturnCode(220102, PikApplication.getInstance());
            } else if (isFva) {
                RequestParams requestParams = CircleHttpApi.RequestParamsDeleteReqult("http://p1.app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
                CircleHttpApi.loadDeleteFeedsFav(requestParams, new HttpSuccessResult<Boolean>() {
                    @Override
                    public void onSuccessResult(Boolean aBoolean) {
                        if (aBoolean) {
                            PikApplication.getInstance().toast("取消收藏！");
                            callBack.onSuccess();
                        } else {
                            PikApplication.getInstance().toast("取消收藏失败！");
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onReturnCode(int CodeState) {
                        CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
                    }

                    @Override
                    public void onHttpError(Throwable ex, boolean isOnCallback) {
                        CodeReturn.setOnToastError(PikApplication.getInstance());
                    }
                });
            } else if (!isFva) {
                RequestParams requestParams = CircleHttpApi.RequestParamsCollectPersonReqult("http://p1.app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
                CircleHttpApi.loadPostFeedsFav(requestParams, new HttpSuccessResult<Boolean>() {
                    @Override
                    public void onSuccessResult(Boolean aBoolean) {
                        if (aBoolean) {
                            PikApplication.getInstance().toast("收藏成功！");
                            callBack.onSuccess();
                        } else {
                            PikApplication.getInstance().toast("收藏失败！");
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onReturnCode(int CodeState) {
                        CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
                    }

                    @Override
                    public void onHttpError(Throwable ex, boolean isOnCallback) {
                        CodeReturn.setOnToastError(PikApplication.getInstance());
                    }
                });
            }
        }
    }

    /**
     * There is no login or token check here, and the request parameters are built from the feed id
     * alone. A server answer shows a toast before the callback is invoked, while return codes and
     * HTTP errors skip the callback.
     */
    public static void deleteFeed(String feed_id, final OnFeedOperationCallBack callBack) {
        RequestParams parms = CircleHttpApi.RequestParamsDeleteFeed("http://p1.app.example/feeds", feed_id);
        CircleHttpApi.loadDeleteFeed(parms, new HttpSuccessResult<Boolean>() {
            @Override
            public void onSuccessResult(Boolean aBoolean) {
                if (aBoolean) {
                    PikApplication.getInstance().toast("删除成功");
                    callBack.onSuccess();
                } else {
                    PikApplication.getInstance().toast("删除失败");
                    callBack.onFail();
                }
            }

            @Override
            public void onReturnCode(int CodeState) {
                CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                CodeReturn.setOnToastError(PikApplication.getInstance());
            }
        });
    }

    /**
     * Only a token is required, not the login check used by like and favorite. With no callback,
     * the outcome is shown only as a toast.
     */
    public static void reportFeed(String feed_id){
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, PikApplication.getInstance());
        } else {
            // The report builder receives the literal "1" and a null last argument alongside the
            // token and feed id.
            RequestParams requestParams = CircleHttpApi.RequestParamsRequltReport(UserInfoData.getUserToken(), "1", feed_id, null);
            CircleHttpApi.loadPostReport(requestParams, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        PikApplication.getInstance().toast("举报成功！");
                    } else {
                        PikApplication.getInstance().toast("举报失败");
                    }
                }

                @Override
                public void onReturnCode(int CodeState) {
                    CodeReturn.setReturnCode(CodeState, PikApplication.getInstance());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PikApplication.getInstance());
                }
            });
        }
    }
}
