/*
 * Static helpers that build xUtils requests and run them through x.http(), turning each JSON reply
 * into a bean passed to a HttpSuccessResult callback. The server's status or code value decides
 * between onReturnCode and onSuccessResult. A network failure reaches onHttpError with the
 * library's flag, and a parse failure reaches it with false. Cancelled requests call nothing back.
 * uploadImg2UPCloud chains two calls from HttpMeApi: first it gets an upload token, then it
 * uploads the file, and it builds the image addresses from the reply.
 */
package com.zendatia.app.information.HttpPersonApi;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.HttpReturnResult;
import com.zendatia.app.information.bean.MaterialsCategoryResult;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.information.bean.ThemeCollectionResult;
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.information.bean.UploadImg2UPCloudResult;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.publish.bean.StorageTokenUp;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**网络请求类
 */
public class PersonHttpApi {
    /**
     * Overwritten on each successful loadPersonList reply and shared by all callers, so it always
     * holds the most recent page.
     */
    public static List<CircleList.CircleResultVo> mList;
    /**
     * Assigned from GsonHelper inside loadPersonList callbacks; the other loaders use a local Gson
     * instead.
     */
    public static Gson gson ;

    /**
     * Builds a GET request carrying token, page and uid as query parameters; the timestamp is sent
     * under the name "endtime".
     */
    public static RequestParams RequestParamsPersonReqult(String url, String token, String page, String uid, String timestamp) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("endtime", timestamp);
        return params;
    }
    public static void loadPersonList(RequestParams params, final HttpSuccessResult<List<CircleList.CircleResultVo>> success) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "我的帖子json：" + s);

                try {
                    gson = GsonHelper.getGsonInstance();
                    CircleList circleList= gson.fromJson(s, CircleList.class);
                    Log.d("pik", "我的帖子bean：" +circleList.toString());
                    // The code is reported before the list, and onSuccessResult runs only for code
                    // 0. A reply that parses to null throws here and goes to onHttpError.
                    success.onReturnCode(circleList.getCode());
                    if(circleList.getCode()==0) {
                        mList =circleList.getResult();
                        success.onSuccessResult(mList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    success.onHttpError(e,false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                success.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

   /* 关注请求*/
    public static RequestParams RequestParamsMessage(String token, String u_id) {
        // token and uid are added straight into the query string, not through
        // addQueryStringParameter as in RequestParamsPersonReqult.
        String http_url = "https://p1.app.example/relation/profile?token=" +token +"&uid="+u_id;
        RequestParams params = new RequestParams(http_url);


        return params;
    }

    /**
     * 加载个人资料: the "result" of the answer is the person; code 0 means success, any other code
     * goes to onReturnCode.
     */
    public static void loadPersonMessage(RequestParams params, final HttpSuccessResult<UserInfoPerson> success) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("http", "个人资料返回：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-numeric "code" reads as -1, so such a reply goes to
                    // onReturnCode instead of being treated as success.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        // optString returns an empty string when "result" is missing, and Gson
                        // gives null for empty input, so onSuccessResult can receive null.
                        UserInfoPerson userInfoPerson = GsonHelper.getGsonInstance().fromJson(
                                jsonObject.optString("result"), UserInfoPerson.class);
                        success.onSuccessResult(userInfoPerson);
                    } else {
                        success.onReturnCode(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                success.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /*
加载我的主题
*/
    public static void loadMyThemes(String uid, final HttpSuccessResult<MyThemeResult> success) {
        // The uid is added as a body parameter on a GET request; how xUtils sends it on GET is up
        // to that library.
        final String http_url = "http://store.app.example/storelist/getUserThemeList";

        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("http","我的主题返回："+s);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    MyThemeResult myThemeResult = gson.fromJson(s, MyThemeResult.class);
                    LogUtil.i("http","我的主题返回的实体累："+myThemeResult);
                    // The status arrives as a string. Integer.valueOf throws on null or
                    // non-numeric text, and the catch below turns that into onHttpError(e, false).
                    int returnCode = Integer.valueOf(myThemeResult.getStatus());
                    // onReturnCode is always called first, and onSuccessResult follows only when
                    // the status is 0, so callers see both on success.
                    success.onReturnCode(returnCode);
                    if (returnCode == 0) {
                        success.onSuccessResult(myThemeResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success.onHttpError(e,false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                success.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 加载素材分类“更多”页面的主题内容
     */

    public static void loadMaterialsCategory(String type,String themeId,int start,int size, final HttpSuccessResult<MaterialsCategoryResult> success) {
        // start and size page through the theme's materials; they are turned into strings because
        // body parameters are strings.
        final String http_url = "http://store.app.example/storelist/getThemeMatterList";
        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("type", type);
        params.addBodyParameter("themeId", themeId);
        params.addBodyParameter("start", start+"");
        params.addBodyParameter("size", size+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("http","素材分类更多返回的："+s);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    MaterialsCategoryResult materialsCategoryResult = gson.fromJson(s, MaterialsCategoryResult.class);
                    LogUtil.i("http","素材分类更多返回的实体类："+materialsCategoryResult);
                    // Same status handling as loadMyThemes: parse the status string, report it,
                    // and deliver the bean only for 0.
                    int returnCode = Integer.valueOf(materialsCategoryResult.getStatus());
                    success.onReturnCode(returnCode);
                    if (returnCode == 0) {
                        success.onSuccessResult(materialsCategoryResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success.onHttpError(e,false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                success.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载收藏的主题列表
     * @param start
     * @param size
     * @param success
     */
    public static void loadThemesCollection( String tokenId, String uid, int start, int size, final HttpSuccessResult<ThemeCollectionResult> success){
        // Pages the user's saved themes by start and size; the token and uid identify the user.
        final String http_url = "http://store.app.example/favorite/getThemeList";
        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("token", tokenId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("start", start+"");
        params.addBodyParameter("size", size+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    LogUtil.i("http","请求收藏的主题列表："+s);
                    Gson gson = GsonHelper.getGsonInstance();
                    ThemeCollectionResult themeCollectionResult = gson.fromJson(s, ThemeCollectionResult.class);
                    // A missing status or a reply that parses to null ends in the catch and
                    // reaches the caller as onHttpError with false.
                    int returnCode = Integer.valueOf(themeCollectionResult.getStatus());
                    success.onReturnCode(returnCode);
                    if (returnCode == 0) {
                        success.onSuccessResult(themeCollectionResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success.onHttpError(e,false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                success.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * If the file does not exist the method returns without calling the callback, so the caller
     * gets no answer at all.
     */
    public static void uploadImg2UPCloud(final String filePath, final HttpSuccessResult<UploadImg2UPCloudResult> callBack) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Step one: ask for an "upyun" storage token for the current user. A failure here is
        // passed on through onReturnCode or onHttpError, and the upload never starts.
        HttpMeApi.loadupyunStorageToken(UserInfoData.getUserToken(), "upyun", new HttpReturnResult<StorageTokenUp>() {

                    @Override
                    public void onReturnCode(int returnCode, String msg) {
                        callBack.onReturnCode(returnCode);
                    }

                    @Override
                    public void onSuccessResult(StorageTokenUp upStorageToken) {
                        String policy = upStorageToken.getResult().getPolicy();
                        String action = upStorageToken.getResult().getAction();
                        String sign = upStorageToken.getResult().getSign();
                        // Step two: the policy, action and sign from the token reply are used to
                        // build the upload request for this file's absolute path.
                        RequestParams requestParams = HttpMeApi.RequestParamsImgUpYunReqult(policy, action, sign, file.getAbsolutePath());
                        HttpMeApi.uploadUpYunImage(requestParams, new HttpReturnResult<String>() {

                            @Override
                            public void onReturnCode(int returnCode, String msg) {
                                // Both steps report their non-success codes through the same
                                // callBack.onReturnCode, so the caller cannot tell which step
                                // failed.
                                callBack.onReturnCode(returnCode);

                            }

                            @Override
                            public void onSuccessResult(String result) {
                                try {
                                    Log.d("pik", "上传条漫到UpYun:" + result.toString());
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws JSONException when "url" is missing, which
                                    // goes to onHttpError. For a url "/a/b.jpg", originUrl is
                                    // "/a/b.jpg!middle".
                                    String originUrl = jsonObject.getString("url")+"!middle";
                                    // uploadUrl keeps the "{upyun-image-sns}" placeholder in front
                                    // of originUrl, and showUrl puts AppConfig.UPAIYUN in front of
                                    // the same path.
                                    String uploadUrl = "{upyun-image-sns}"+originUrl;
                                    String showUrl = AppConfig.UPAIYUN+originUrl;

                                    UploadImg2UPCloudResult uploadImg2UPCloudResult = new UploadImg2UPCloudResult();
                                    // Code 0 is set here because no server code exists at this
                                    // point; it marks the upload as successful for the caller.
                                    uploadImg2UPCloudResult.setCode(0);
                                    uploadImg2UPCloudResult.setOriginUrl(originUrl);
                                    uploadImg2UPCloudResult.setShowUrl(showUrl);
                                    uploadImg2UPCloudResult.setUploadUrl(uploadUrl);

                                    callBack.onSuccessResult(uploadImg2UPCloudResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onHttpError(e,false);
                                }
                            }

                            @Override
                            public void onHttpError(Throwable e, boolean r) {
                                LogUtil.i("pik", "上传条漫失败uploadUpYunImageuploadQiniuMergeImage:" + e);
                                callBack.onHttpError(e, r);
                            }
                        });
                    }

                    @Override
                    public void onHttpError(Throwable e, boolean r) {
                        callBack.onHttpError(e, r);
                    }
                }

        );
    }
}
