/*
 * Static helpers that issue GET requests with the xUtils HTTP client and report through
 * HttpSuccessResult callbacks. The two loaders parse the body with the Gson from GsonHelper; parse
 * failures reach onHttpError with false and network errors carry the client's flag. loadData also
 * checks the response code and forwards only the result list, while addVisitNum just logs the
 * reply. Cancellation and completion events are ignored by every request.
 */
package com.zendatia.app.home.HttpHomeApi;

import com.google.gson.Gson;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.home.bean.HomeRemakeMoreVo;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页网络加载
 */

public class HomeHttpApi {
    /**
     * Reassigned from GsonHelper on each loadData response; loadDataForRemakeMore reads GsonHelper
     * directly instead.
     */
    public static Gson gson;

    /**
     * 翻拍进入更多界面的数据加载
     * @param url 接口地址
     * @param httpSuccessResult 结果回调
     */
    public static void loadDataForRemakeMore(String url, final HttpSuccessResult<HomeRemakeMoreVo> httpSuccessResult) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtil.i("http", "翻拍活动返回的数据json：" + result);

                // The try also wraps the callback, so an exception thrown inside onSuccessResult
                // is reported as onHttpError with false.
                try {
                    // Unlike loadData, no response code is checked; the parsed object, null for an
                    // empty body, goes straight to onSuccessResult.
                    HomeRemakeMoreVo homeRemakeMoreVo= GsonHelper.getGsonInstance().fromJson(result, HomeRemakeMoreVo.class);
                    httpSuccessResult.onSuccessResult(homeRemakeMoreVo);

                } catch (Exception e) {
                    httpSuccessResult.onHttpError(e,false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                httpSuccessResult.onHttpError(ex,isOnCallback);

            }

            // With these empty, a cancelled request reaches none of the caller's callbacks.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static RequestParams RequestParamsReqult(String url){
        RequestParams params = new RequestParams(url);
        return params;
    }

    /**
     * 加载首页数据
     *
     * @param url 接口地址
     * @param httpSuccessResult 结果回调
     */
    public static void loadData(String url,final HttpSuccessResult<List<HomeBeanVo.HomeListData>> httpSuccessResult) {
        RequestParams params =RequestParamsReqult(url);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("http", "首页返回的数据json：" + result);
                try {

                    gson = GsonHelper.getGsonInstance();
                    HomeBeanVo info = gson.fromJson(result, HomeBeanVo.class);
                    // Code 0 means success and only the result list is forwarded; other codes go
                    // to onReturnCode without the payload. A null info from an empty body throws
                    // here and ends in onHttpError.
                    if (info.getCode() == 0) { //请求成功
                        httpSuccessResult.onSuccessResult(info.getResult());
                    } else {
                        httpSuccessResult.onReturnCode(info.getCode());
                    }
                } catch (Exception e) {
                    httpSuccessResult.onHttpError(e,false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                httpSuccessResult.onHttpError(ex, isOnCallback);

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
     * 进入某一首页时在网络上增加人气
     * @param feed_id 首页条目的id
     */
    public static void addVisitNum(String feed_id) {
        // String concatenation turns a null id into the text null in the query.
        String url="http://p1.app.example/feeds/incrVisit?feed_id="+feed_id;
        RequestParams param = new RequestParams(url);
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("http", "成功后添加人气返回：" + json);
            }

            // Errors are dropped; only a successful reply is logged.
            @Override
            public void onError(Throwable throwable, boolean b) {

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
