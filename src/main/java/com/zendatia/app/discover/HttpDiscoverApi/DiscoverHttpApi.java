/*
 * Builds xUtils request parameters for the hot IP list, the newest animation feed and a nickname
 * search, and runs GET requests that hand the parsed JSON to a HttpSuccessResult callback. A
 * caller first builds a RequestParams with one of the builder methods, then passes it to the
 * matching load method. Bodies are parsed with the shared Gson from GsonHelper. Any exception
 * thrown while parsing inside onSuccess is sent through the callback's own onError, so the
 * caller's onHttpError receives both network failures and malformed responses. Cancel and finish
 * events are ignored.
 */
package com.zendatia.app.discover.HttpDiscoverApi;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.discover.bean.HotipDiscrover;
import com.zendatia.app.discover.bean.NewAnimList;
import com.zendatia.app.discover.bean.SeekBean;
import com.zendatia.app.http.util.HttpTokenHelper;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DiscoverHttpApi {
    /**
     * Reassigned from GsonHelper inside the hot IP and search success handlers before each parse;
     * loadNewAnim uses a local variable instead.
     */
    public static Gson gson;

    /**
     * 获取热门IP 的接口
     */
    public static RequestParams RequestParamsHotipReqult(String accessTokenString, String page) {
        // The token and page are concatenated as given, and offset is fixed at 6, so page "2"
        // produces currentPage=2&offset=6 and asks for six entries per page.
        RequestParams requestParams = new RequestParams(AppConfig.HOTIP + "?token=" + accessTokenString + "&currentPage=" + page + "&offset=" + 6);
        return requestParams;
    }

    /**
     * 获取最新动画 的接口
     */
    public static RequestParams requestParamsNewAnim(String timesStamp) {
        String url = AppConfig.NEW_ANIM;
        // The token is added by HttpTokenHelper here, unlike the hot IP builder, which appends it
        // by hand; endtime is then added through xUtils as a separate query parameter holding the
        // caller's timestamp string unchanged.
        url = HttpTokenHelper.addTokenParam(url);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addQueryStringParameter("endtime", timesStamp);
        return requestParams;
    }

    public static void loadHotipData(RequestParams requestParams, final HttpSuccessResult<HotipDiscrover> mData) {
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("pik", "热门ip json: " + result);
                try {
                    gson = GsonHelper.getGsonInstance();
                    HotipDiscrover hotipDiscrover = gson.fromJson(result, HotipDiscrover.class);
                    // The return code is reported for every parsed response, zero or not, and
                    // onSuccessResult follows only when the code is 0. If getResult() is null, the
                    // next log line throws and the catch then calls onHttpError, after
                    // onReturnCode has already run.
                    mData.onReturnCode(hotipDiscrover.getCode());
                    Log.d("pik", "热门ip bean: " + hotipDiscrover.getResult().toString());
                    if (hotipDiscrover.getCode() == 0) {
                        hotipDiscrover.getResult();
                        mData.onSuccessResult(hotipDiscrover);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reusing this.onError sends a parse failure to mData.onHttpError with
                    // isOnCallback false, the same route a network failure takes.
                    this.onError(e, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mData.onHttpError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 搜索的接口
     */
    public static RequestParams RequestParamsSeekReqult(String message) throws UnsupportedEncodingException {
        String encodeing = "utf8";
        // The text is URL-encoded before it goes into the nickname: clause, so "a b" is sent as
        // "a+b". An unrecognised charset name makes this throw UnsupportedEncodingException.
        String message1 = URLEncoder.encode(message, encodeing);
        Log.d("pik","message~~:"+message1);
        // This URL uses a fixed search host rather than AppConfig and carries no token parameter.
        RequestParams requestParams = new RequestParams("http://search.app.example/_search?q=nickname:" + message1);
        return requestParams;
    }

    public static void loadSeekData(RequestParams requestParams, final HttpSuccessResult<List<SeekBean.HitsBean>> mData) {
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("pik", "搜索 json: " + result);
                try {
                    // Only the top-level "hits" object is parsed into SeekBean, and its inner hits
                    // array becomes the result list. A body without "hits" throws JSONException,
                    // which is routed to onError.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("hits");
                    Log.d("pik", "object:" + object.toString());
                    gson = GsonHelper.getGsonInstance();
                    SeekBean seekBean = gson.fromJson(object.toString(), SeekBean.class);
                    List<SeekBean.HitsBean> list = seekBean.getHits();
                    Log.d("pik", "搜索bean:" + list.toString());
                    // Search responses get no code check and onReturnCode is never called; an
                    // empty hits array is delivered as an empty list.
                    mData.onSuccessResult(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onError(e, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mData.onHttpError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void loadNewAnim(RequestParams requestParams, final HttpSuccessResult<List<CircleList.CircleResultVo>> resultCall) {
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("pik", "请求最新动画返回：" + result);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    NewAnimList newAnimList = gson.fromJson(result, NewAnimList.class);
                    // A non-zero code becomes a Throwable carrying the server's msg and is passed
                    // to onHttpError, so the caller sees business failures on the same path as
                    // network errors. Only the feeds list inside result is delivered on success.
                    if (newAnimList.getCode() == 0) {
                        resultCall.onSuccessResult(newAnimList.getResult().getFeeds());
                    } else {
                        resultCall.onHttpError(new Throwable(newAnimList.getMsg()), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onError(e, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                resultCall.onHttpError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
