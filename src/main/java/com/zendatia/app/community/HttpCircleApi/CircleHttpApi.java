/*
 * Builds xUtils RequestParams for a community feed service and sends them, turning each JSON reply
 * into calls on an HttpSuccessResult. Most operations come as a pair: a static builder joins the
 * endpoint, token and ids into a query string and may add form body fields, and a matching load
 * method sends those params with GET, POST or DELETE through x.http(). Each load method parses the
 * reply into a bean with a getCode() value, treats 0 as success, and reports through
 * onSuccessResult, onReturnCode or onHttpError, though the order and mix of those calls differs
 * from method to method. Every success handler reassigns the shared static gson field before
 * parsing, and the comment-list handler also overwrites the static mCommentList. setTopFeed and
 * cancelSetTopFeed build their params inline instead of using a separate builder.
 */
package com.zendatia.app.community.HttpCircleApi;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.community.bean.CollectFeedResult;
import com.zendatia.app.community.bean.CommunityLike;
import com.zendatia.app.community.bean.FeedLikeResult;
import com.zendatia.app.community.bean.FeedSetTopResult;
import com.zendatia.app.community.bean.ReportFeedResult;
import com.zendatia.app.community.bean.ShareBean;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.api.BaseApi;
import com.zendatia.app.http.bean.HttpReturnData;
import com.zendatia.app.http.util.HttpTokenHelper;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.videoplay.bean.AddCommentResult;
import com.zendatia.app.videoplay.bean.RemakeVideoBean;
import com.zendatia.app.videoplay.bean.VideoPlayBean;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CircleHttpApi extends BaseApi {

    public static List<CircleList.CircleResultVo> mList;
    /**
     * Shared by every success handler in this class: each one sets it from
     * GsonHelper.getGsonInstance() just before parsing, so any reader of this field sees whatever
     * instance the latest handler stored.
     */
    public static Gson gson;
    /**
     * Replaced by loadCommentList only when a reply has code 0 and a non-null result list. Replies
     * with other codes leave the previous list in place, so its contents can come from an earlier
     * feed's request.
     */
    public static List<VideoPlayBean.ResultBean> mCommentList = null;

    /**
     * 1、圈儿列表请求参数
     */
    private static RequestParams requestParamsCircleListReqult(String url, String token, String t) {
        // Parts are joined as given, with no encoding step in this code. For example, url "U",
        // token "abc" and t "123" give "U?token=abc&t=123".
        String http_url = url + "?" + "token=" + token + "&t=" + t;
        RequestParams params = new RequestParams(http_url);
        return params;
    }

    /**
     * 圈儿：：：：：圈儿列表返回结果
     */
    public static void loadCircleList(String url, String token, String t, final HttpSuccessResult<List<CircleList.CircleResultVo>> isSuccessList) {

        // Only loadCircleList uses this private builder, and it takes the endpoint URL from the
        // caller instead of from AppConfig.
        RequestParams params = requestParamsCircleListReqult(url, token, t);

        // The GET runs asynchronously; all reporting to isSuccessList happens in the callbacks
        // below.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "圈儿的数据json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    CircleList circleList = gson.fromJson(json, CircleList.class);
                    Log.d("pik", "圈儿的数据bean：" + circleList.toString());


                    // Unlike the like and follow loaders, this handler calls exactly one of the
                    // two result methods. Code 0 sends only the parsed list, and any other code
                    // sends only onReturnCode.
                    int code = circleList.getCode();

                    if (code == 0){
                        isSuccessList.onSuccessResult(circleList.getResult());
                    }else {
                        isSuccessList.onReturnCode(code);
                    }

                } catch (Exception e) {
                    // A malformed body, or one Gson parses to null, throws here, either in
                    // fromJson or in the toString call used for logging. The failure is then
                    // reported as onHttpError with the flag false.
                    e.printStackTrace();
                    isSuccessList.onHttpError(e,false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and HTTP failures from xUtils are passed on unchanged, including the
                // library's boolean flag.
                isSuccessList.onHttpError(throwable,b);
            }

            // Cancellation and completion are not reported to the caller, so a cancelled request
            // leaves isSuccessList without any callback.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 2、收藏参数  post
     */
    public static RequestParams RequestParamsCollectPersonReqult(String url, String feed_id,
                                                                 String token) {
        // The token goes in the query string and feed_id in the form body. That body is what lets
        // loadPostFeedsFav send these params as a POST.
        String http_url = url + "?" + "token=" + token;

        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("feed_id", feed_id);

        return params;
    }

    /**
     * 2、点赞参数 post
     */
    public static RequestParams RequestParamsPostReqult(String url, String feed_id, String author_id, String token) {
        // Same layout as the collect builder, with author_id added as a second body field.
        // loadPostLike posts it.
        String http_url = url + "?" + "token=" + token;

        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("feed_id", feed_id);
        params.addBodyParameter("author_id", author_id);
        return params;
    }

    /***
     * 圈儿 -- 点赞返回结果
     */
    public static void loadPostLike(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Posts the like. The reply is parsed as FeedLikeResult, the same bean loadDeleteLike uses
        // for unliking.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.d("pik", "点赞返回的json:" + json);

                try {
                    gson = GsonHelper.getGsonInstance();

                    FeedLikeResult like = gson.fromJson(json, FeedLikeResult.class);
                    Log.d("pik", "点赞返回的bean:" + like.toString());

                    // onReturnCode fires first with the raw code, whatever its value, and then
                    // onSuccessResult gets true only for code 0. A caller therefore sees two
                    // callbacks for each parsed reply.
                    isReqult.onReturnCode(like.getCode());
                    int code = like.getCode();
                    if (code == 0) {
                        isReqult.onSuccessResult(true);
                    } else {
                        isReqult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***
     * 圈儿 -- 收藏返回结果
     */
    public static void loadPostFeedsFav(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Posts the favourite built by RequestParamsCollectPersonReqult and parses the reply as
        // CollectFeedResult.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "收藏成功返回值json：" + json);

                gson = GsonHelper.getGsonInstance();
                CollectFeedResult feedsFavResult = gson.fromJson(json, CollectFeedResult.class);
                Log.d("pik", "收藏成功返回值bean：" + feedsFavResult.toString());

                // Like loadPostLike, this reports the raw code first and then a boolean that is
                // true only for code 0.
                isReqult.onReturnCode(feedsFavResult.getCode());
                int code = feedsFavResult.getCode();
                if (code == 0) {
                    isReqult.onSuccessResult(true);
                } else {
                    isReqult.onSuccessResult(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 删除请求参数（token 和 feed_id 放在 URL 中）
     */
    public static RequestParams RequestParamsDeleteReqult(String url, String feed_id,
                                                          String token) {

        // Puts both token and feed_id in the URL and adds no body. This fits DELETE senders such
        // as loadDeleteFeedsFav, which send no form fields.
        String http_url = url + "?" + "token=" + token + "&" + "feed_id=" + feed_id;

        RequestParams params = new RequestParams(http_url);

        return params;
    }

    /**
     * 3、取消点赞参数
     */
    public static RequestParams RequestParamsDeleteLikeReqult(String url, String feed_id, String token, String author_id) {

        // Example: token "abc", feed_id "9" and author_id "5" give
        // "?token=abc&feed_id=9&author_id=5" after the endpoint. The parameter order differs from
        // the argument order, since author_id comes last in the URL but not in the signature.
        String http_url = url + "?" + "token=" + token + "&" + "feed_id=" + feed_id+"&"+"author_id="+author_id;

        RequestParams params = new RequestParams(http_url);

        return params;
    }


    /**
     * 删除帖子参数，feed_id 放在请求体中
     */
    public static RequestParams RequestParamsDeleteFeed(String url, String feed_id) {
        String http_url = url;
        RequestParams params = new RequestParams(http_url);
        // Unlike the other DELETE builders, feed_id travels in the request body, and no token is
        // added here. Any token must already be part of url.
        params.addBodyParameter("feed_id",feed_id);
        // The method is set on the params, and loadDeleteFeed also passes HttpMethod.DELETE
        // explicitly to request(), so the two settings agree.
        params.setMethod(HttpMethod.DELETE);
        return params;
    }


    public static void loadDeleteFeed(RequestParams params, final HttpSuccessResult<Boolean> isResult) {

        // Sends the delete request and parses the reply as CommunityLike, the bean loadPostFollow
        // also uses.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String json) {
                Log.d("pik", "删除帖子json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    CommunityLike communityLike = gson.fromJson(json, CommunityLike.class);
                    Log.d("pik", "删除帖子bean：" + communityLike.toString());

                    // Reports the raw code before the boolean outcome, as the like and favourite
                    // loaders do.
                    isResult.onReturnCode(communityLike.getCode());

                    int code = communityLike.getCode();
                    if (code == 0) {
                        isResult.onSuccessResult(true);
                    } else {
                        isResult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isResult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isResult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***
     * 3、取消点赞返回结果
     */
    public static void loadDeleteLike(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Meant for params from RequestParamsDeleteLikeReqult, where all values sit in the query
        // string.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "取消赞json：" + json);

                try {
                    gson = GsonHelper.getGsonInstance();

                    FeedLikeResult like = gson.fromJson(json, FeedLikeResult.class);
                    Log.d("pik", "取消赞bean：" + like.toString());
                    // Order is onReturnCode first, then onSuccessResult(true) only when the code
                    // is 0.
                    isReqult.onReturnCode(like.getCode());
                    int code = like.getCode();
                    if (code == 0) {
                        isReqult.onSuccessResult(true);
                    } else {
                        isReqult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***
     * 4、取消收藏返回结果
     */
    public static void loadDeleteFeedsFav(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Parses the reply as the generic HttpReturnData, because only its code is needed to
        // decide the boolean result.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "取消收藏成功返回值json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    HttpReturnData returnData = gson.fromJson(json, HttpReturnData.class);

                    Log.d("pik", "取消收藏成功返回值bean：" + returnData.toString());

                    isReqult.onReturnCode(returnData.getCode());

                    int code = returnData.getCode();
                    if (code == 0) {
                        isReqult.onSuccessResult(true);
                    } else {
                        isReqult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 5、评论列表获取内容接口参数
     */
    public static RequestParams RequestParamsCommentListReqult(String token, String feed_id, String t, int page) {
        // Uses the fixed AppConfig.COMMENT endpoint. The page int is appended in decimal, so token
        // "abc", feed "9", t "100" and page 2 give "?token=abc&feed_id=9&timestamp=100&page=2".
        // The key is "timestamp" here, not the "t" used by the circle list.
        String http_url = AppConfig.COMMENT + "?" + "token=" + token + "&" + "feed_id=" + feed_id
                + "&" + "timestamp" + "=" + t + "&" + "page=" + page;
        RequestParams params = new RequestParams(http_url);

        return params;
    }


    /**
     * GETs one page of comments and parses it as VideoPlayBean, whose result holds the comment
     * entries.
     */
    public static void loadCommentList(RequestParams params, final HttpSuccessResult<List<VideoPlayBean.ResultBean>> requltList) {

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "获取评论列表json:" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    VideoPlayBean commentListData = gson.fromJson(json, VideoPlayBean.class);

                    Log.d("pik", "获取评论列表bean:" + commentListData.toString());

                    // onReturnCode always fires first. For a non-zero code it is the only callback
                    // the caller receives.
                    requltList.onReturnCode(commentListData.getCode());

                    int code = commentListData.getCode();

                    if (code == 0) {
                        // Stores the list in the shared static before handing it on, so other code
                        // can read the most recent page after this returns.
                        mCommentList = commentListData.getResult();
                        // A code-0 reply with no result array produces no onSuccessResult at all.
                        // The caller then has only the earlier onReturnCode(0) to go on.
                        if (mCommentList != null) {
                            requltList.onSuccessResult(mCommentList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    requltList.onHttpError(e, false);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                requltList.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static RequestParams RequestRemakeListParams(String tokenId, String feedId){
        // The token goes in the URL and feed_id in the body. loadRemakeVideoList sends these
        // params with GET.
        String http = AppConfig.REMAKE_VIDEO_LIST+ "?"+"token="+ tokenId;
        RequestParams params = new RequestParams(http);
        params.addBodyParameter("feed_id", feedId);
        return params;
    }

    public static void loadRemakeVideoList(RequestParams params, final HttpSuccessResult<List<RemakeVideoBean.ResultBean>> result){
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("http","请求翻拍视频列表的翻回数据："+json);
                gson = GsonHelper.getGsonInstance();
                RemakeVideoBean videoBean = gson.fromJson(json, RemakeVideoBean.class);
                LogUtil.i("http","获取评论列表bean:" + videoBean.toString());
                // Reports the raw code first. The list is delivered only when the code is 0 and
                // the result is non-null, as in loadCommentList, but it is not saved to any static
                // field.
                result.onReturnCode(videoBean.getCode());
                if (videoBean.getCode() == 0){
                    List<RemakeVideoBean.ResultBean> remakeVideoS = videoBean.getResult();
                    if (remakeVideoS != null){
                        result.onSuccessResult(remakeVideoS);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                result.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 6、删除评论 参数
     */
    public static RequestParams RequestParamsCommentDeleteReqult(String token, String feed_id, String comment_id,
                                                                 String uid, String at_list) {
        // Shares the AppConfig.COMMENT endpoint with the comment list and the post, so the HTTP
        // method decides the action. It uses short keys: feed "9", comment "3", uid "5" and
        // at_list "x" give "?token=…&f=9&c=3&uid=5&at_list=x".
        String httpurl = AppConfig.COMMENT + "?" + "token=" + token + "&" + "f=" + feed_id + "&" + "c=" + comment_id
                + "&" + "uid=" + uid + "&" + "at_list" + "=" + at_list;
        RequestParams params = new RequestParams(httpurl);
        return params;
    }

    /**
     * 6、删除评论--返回值
     */
    public static void loadDaleteComment(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Sends the comment deletion with DELETE and parses the reply as HttpReturnData.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String json) {
                Log.d("pik", "删除评论返回的数据json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    HttpReturnData commentDeleteData = gson.fromJson(json, HttpReturnData.class);
                    Log.d("pik", "删除评论返回的数据bean：" + commentDeleteData.toString());
                    int codecomment = commentDeleteData.getCode();

                    // Unlike most loaders here, onReturnCode is called only on failure, right
                    // before onSuccessResult(false). Success produces just onSuccessResult(true).
                    if (codecomment == 0) {

                        isReqult.onSuccessResult(true);
                    } else {
                        isReqult.onReturnCode(codecomment);
                        isReqult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Holds the form fields for a comment reply. RequestParamsPostCommentReplyReqult copies every
     * field into the body under the same key name, and turns the int and double fields into
     * strings.
     */
    public static class RequestCommentParam {
        public String feed_id;
        public String author_id;
        public String content;
        public int type;
        public int app;
        public int client;
        public String ip_address;
        public String client_info;
        public double longitude;
        public double latitude;
        public String address;
        public String at_list;
        public String quote;
    }


    /**
     * 7、评论---发表回复 参数
     */
    public static RequestParams RequestParamsPostCommentReplyReqult(String token, RequestCommentParam
            requestCommentParam) {
        // Posts to the same AppConfig.COMMENT endpoint that loadCommentList reads with GET, with
        // the token in the query string.
        String httpurl = AppConfig.COMMENT + "?" + "token=" + token;

        RequestParams params = new RequestParams(httpurl);
        params.addBodyParameter("feed_id", requestCommentParam.feed_id);
        params.addBodyParameter("author_id", requestCommentParam.author_id);
        params.addBodyParameter("content", requestCommentParam.content);
        // Numbers become text through String.valueOf. For example, type 1 is sent as "1", and an
        // unset longitude of 0.0 is sent as "0.0" rather than being left out.
        params.addBodyParameter("type", String.valueOf(requestCommentParam.type));
        params.addBodyParameter("app", String.valueOf(requestCommentParam.app));
        params.addBodyParameter("client", String.valueOf(requestCommentParam.client));
        params.addBodyParameter("ip_address", requestCommentParam.ip_address);
        params.addBodyParameter("client_info", requestCommentParam.client_info);
        params.addBodyParameter("longitude", String.valueOf(requestCommentParam.longitude));
        params.addBodyParameter("latitude", String.valueOf(requestCommentParam.latitude));
        params.addBodyParameter("address", requestCommentParam.address);
        // at_list is the only body field that this reply builder sends and
        // RequestParamsPostCommentReqult does not.
        params.addBodyParameter("at_list", requestCommentParam.at_list);
        params.addBodyParameter("quote", requestCommentParam.quote);

        return params;
    }

    /**
     * 6、添加评论 post
     */
    public static RequestParams RequestParamsPostCommentReqult(String token, String feed_id, String author_id,
                                                               String content, int type, int app,
                                                               int client, String ip_address, String client_info, double longitude, double latitude, String address, String quote) {
        // Same endpoint and field set as the reply builder except at_list. The values come as
        // separate arguments instead of a RequestCommentParam.
        String httpurl = AppConfig.COMMENT + "?" + "token=" + token;
        RequestParams params = new RequestParams(httpurl);

        params.addBodyParameter("feed_id", feed_id);
        params.addBodyParameter("author_id", author_id);
        params.addBodyParameter("content", content);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("app", String.valueOf(app));
        params.addBodyParameter("client", String.valueOf(client));
        params.addBodyParameter("ip_address", ip_address);
        params.addBodyParameter("client_info", client_info);
        params.addBodyParameter("longitude", String.valueOf(longitude));
        params.addBodyParameter("latitude", String.valueOf(latitude));
        params.addBodyParameter("address", address);
        params.addBodyParameter("quote", quote);

        return params;
    }


    /**
     * Posts a comment built by either comment builder and parses the reply as AddCommentResult.
     */
    public static void loadPostComment(RequestParams params, final HttpSuccessResult<AddCommentResult> isReqult) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.d("pik", "评论接口json：" + json.toString());
                try {
                    gson = GsonHelper.getGsonInstance();

                    AddCommentResult commentResult = gson.fromJson(json, AddCommentResult.class);
                    Log.d("pik", "评论接口bean：" + commentResult.toString());

                    // onReturnCode always fires first. Then the full result object is passed for
                    // code 0.
                    isReqult.onReturnCode(commentResult.getCode());
                    int code = commentResult.getCode();
                    if (code == 0) {

                        isReqult.onSuccessResult(commentResult);
                    } else {
                        // A non-zero code is passed on as onSuccessResult(null), so callers must
                        // check for null before reading the result.
                        isReqult.onSuccessResult(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 10、分享接口参数
     */
    public static RequestParams RequestParamsShareReqult(String feed_id) {
        // Stays null when no base user info exists, and in that case the "o" parameter is left out
        // entirely.
        String t = null;
        String httpurl;

        // The uid is included only when UserInfoData.getBaseInfo() returns non-null.
        if (UserInfoData.getBaseInfo() != null) {
            t = UserInfoData.getCurrentUid();

            // Example: feed_id "42" with current uid "7" gives "share?f=42&o=7". Without user info
            // the branch below gives "share?f=42". No token is sent in either case.
            httpurl = "http://p1.community.example/public/share?" + "f=" + feed_id + "&" + "o=" + t;

        } else {
            httpurl = "http://p1.community.example/public/share?" + "f=" + feed_id;
        }
        RequestParams params = new RequestParams(httpurl);
        return params;
    }

    /**
     * 10获取分享结果
     */
    public static void loadShare(RequestParams params, final HttpSuccessResult<ShareBean> share) {
        // The share params are sent with POST even though all values are in the query string.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.d("pik", "分享的接口json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();

                    ShareBean shareDate = gson.fromJson(json, ShareBean.class);
                    Log.d("pik", "分享的接口bean：" + shareDate.toString());
                    // Reports the raw code first. For a non-zero code nothing else follows, so
                    // onSuccessResult is reached only with code 0.
                    share.onReturnCode(shareDate.getCode());
                    int code = shareDate.getCode();
                    if (code == 0) {
                        share.onSuccessResult(shareDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    share.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                share.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 10、关注参数
     */
    public static RequestParams RequestParamsPostFollowReqult(String token, String uid) {

        // Follows a single user: the token goes in the query string and the target uid goes in the
        // body. loadPostFollow posts it.
        String httpurl = "http://p1.community.example/relation/follow?" + "token=" + token;
        RequestParams params = new RequestParams(httpurl);
        params.addBodyParameter("uid", uid);

        return params;
    }

    /**
     * 批量加关注
     */
    public static RequestParams requestParamsPostFollowReqults(String token, String uids[]) {

        // Same endpoint as the single-follow builder, but it sends many uids at once.
        String httpurl = "http://p1.community.example/relation/follow?" + "token=" + token;
        RequestParams params = new RequestParams(httpurl);

        // The JSON form of the array is built here for the log line below. The request itself
        // carries the raw array.
        String strUids = GsonHelper.getGsonInstance().toJson(uids);
        //需要传多个uids.
        params.addParameter("uid[]",uids);
        LogUtil.i("pik","关注多人请求的数组:"+strUids);

        return params;
    }
    /**
     * 11、点击关注返回结果
     */
    public static void loadPostFollow(RequestParams params, final HttpSuccessResult<Boolean> reqult) {

        // Handles replies for both follow builders, parsing each as CommunityLike.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {


                Log.d("pik", "添加数据json：" + json);
                try {
                    gson = GsonHelper.getGsonInstance();
                    CommunityLike community = gson.fromJson(json, CommunityLike.class);
                    Log.d("pik", "添加关注数bean：" + community.toString());

                    // This loader never calls onReturnCode. A failure reaches the caller only as
                    // onSuccessResult(false), without the code.
                    int code = community.getCode();
                    if (code == 0) {
                        reqult.onSuccessResult(true);
                    } else {
                        reqult.onSuccessResult(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    reqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                reqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 12、取消关注参数
     */
    public static RequestParams RequestParamsDeleteFollowReqult(String token, String uid) {
        // Unfollow uses the same endpoint as follow, with uid moved into the query string because
        // loadDeleteFollow sends DELETE with no body.
        String httpurl = "http://p1.community.example/relation/follow?" + "token=" + token + "&" + "uid=" + uid;
        RequestParams params = new RequestParams(httpurl);
        return params;
    }

    /**
     * 12、点击取消关注返回结果
     */
    public static void loadDeleteFollow(RequestParams params, final HttpSuccessResult<Boolean> reqult) {

        // Sends the unfollow with DELETE and parses the reply as HttpReturnData.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {


                Log.d("pik", "取消关注json：" + json.toString());
                try {
                    gson = GsonHelper.getGsonInstance();
                    HttpReturnData data = gson.fromJson(json, HttpReturnData.class);
                    Log.d("pik", "取消关注bean：" + data.toString());
                    // The raw code comes first, then a boolean that is true only for code 0.
                    reqult.onReturnCode(data.getCode());
                    int code = data.getCode();
                    if (code == 0) {
                        reqult.onSuccessResult(true);
                    } else {
                        reqult.onSuccessResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reqult.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                reqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 13、举报参数
     */
    public static RequestParams RequestParamsRequltReport(String token, String type, String feed_id, String reason) {

        // The token is in the URL. The body uses the short key "f" for the feed id, alongside type
        // and reason.
        String httpurl = "http://p1.community.example/feeds/report?" + "token=" + token;
        RequestParams params = new RequestParams(httpurl);
        params.addBodyParameter("f", feed_id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("reason", reason);
        return params;
    }


    /***
     * 13、举报成功返回值
     */
    public static void loadPostReport(RequestParams params, final HttpSuccessResult<Boolean> isReqult) {

        // Posts the report and parses the reply as ReportFeedResult.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Log.d("pik", "举报成功返回值json：" + json);

                gson = GsonHelper.getGsonInstance();
                ReportFeedResult reportFeedResult = gson.fromJson(json, ReportFeedResult.class);
                Log.d("pik", "举报成功返回值bean：" + reportFeedResult.toString());

                // Reports the raw code first, then true only when it is 0.
                isReqult.onReturnCode(reportFeedResult.getCode());
                int code = reportFeedResult.getCode();
                if (code == 0) {
                    isReqult.onSuccessResult(true);
                } else {
                    isReqult.onSuccessResult(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                isReqult.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * 将某条帖子 设置为置顶帖子
     */
    public static void setTopFeed(String feedId, final HttpSuccessResult<FeedSetTopResult> result){
        // Runs the setup and the send in one method. The endpoint goes through
        // HttpTokenHelper.addTokenParam instead of having a token argument joined on by hand as in
        // the other builders.
        RequestParams params = new RequestParams(HttpTokenHelper.addTokenParam("http://p1.community.example/feeds/top"));
        // The body key here is "feedId", not the "feed_id" used by the other feed requests.
        params.addBodyParameter("feedId",feedId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("http","置顶帖子返回的："+json);
                FeedSetTopResult feedSetTopResult = GsonHelper.getGsonInstance().fromJson(json, FeedSetTopResult.class);
                // Only one callback is made per reply: the parsed result for code 0, otherwise
                // onReturnCode alone.
                if (feedSetTopResult.getCode() == 0){
                    result.onSuccessResult(feedSetTopResult);
                }else {
                    result.onReturnCode(feedSetTopResult.getCode());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                result.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 取消某条置顶帖子
     */
    public static void cancelSetTopFeed(String feedId, final HttpSuccessResult<FeedSetTopResult> result){
        RequestParams params = new RequestParams(HttpTokenHelper.addTokenParam("http://p1.community.example/feeds/top"));
        // Same endpoint as setTopFeed, but the feed id goes in the query string, since this
        // request is sent with DELETE.
        params.addQueryStringParameter("feedId",feedId);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("http","取消帖子置顶："+json);
                FeedSetTopResult feedSetTopResult = GsonHelper.getGsonInstance().fromJson(json, FeedSetTopResult.class);
                // Mirrors setTopFeed: code 0 sends the parsed result, and any other code sends
                // only onReturnCode.
                if (feedSetTopResult.getCode() == 0){
                    result.onSuccessResult(feedSetTopResult);
                }else {
                    result.onReturnCode(feedSetTopResult.getCode());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                result.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
