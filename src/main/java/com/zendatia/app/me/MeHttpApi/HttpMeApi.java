/*
 * Builds xUtils RequestParams for the profile, password, avatar, storage-token, phone-binding,
 * list and animation endpoints and sends them, turning each JSON reply into a bean passed to a
 * callback. Most features come in pairs: a RequestParams... builder produces params that the
 * caller hands to the matching load... method, while a few methods build and send in one step. Two
 * callback styles are used: HttpSuccessResult receives onReturnCode(code) and gets parse failures
 * through onHttpError, whereas HttpReturnResult receives onReturnCode(code, msg) and gets parse
 * failures as a code with a fixed message. Every parsed reply counts as success only when its code
 * is 0. Cancellation and completion are ignored everywhere.
 */
package com.zendatia.app.me.MeHttpApi;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.HttpReturnResult;
import com.zendatia.app.data.bean.StorageTokenData;
import com.zendatia.app.http.bean.HttpReturnData;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.UpdateImgVo;
import com.zendatia.app.me.bean.AtListBean;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.me.bean.ListShowBean;
import com.zendatia.app.me.bean.ListSowCommentBean;
import com.zendatia.app.me.bean.MyAnim;
import com.zendatia.app.publish.bean.StorageTokenUp;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的 相关信息的请求
 */

public class HttpMeApi {
    /**
     * Shared by all loaders and reassigned from GsonHelper just before most parses;
     * loadAvatarToken and both storage-token loaders use a local Gson instead.
     */
    public static Gson gson;

    //获取用户信息
    public static RequestParams RequestParamsUserInfoReqult(String token) {
        // The token is concatenated without URL encoding, so it must already be query-safe; an &
        // or # inside it would change the query.
        String http_url = "http://a2.api.example/passport/profile?tokenId=" + token;
        RequestParams params = new RequestParams(http_url);
        return params;
    }

    public static void loadUserInfoMessage(RequestParams params, final HttpSuccessResult<LoginDataBean> result) {


        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "用户资料json：" + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    LoginDataBean userInfoPerson = gson.fromJson(s, LoginDataBean.class);
                    // Gson returns null for an empty body, so this toString throws a
                    // NullPointerException, which the catch reports through onHttpError.
                    Log.d("pik", "用户资料bean：" + userInfoPerson.toString());
                    // onReturnCode fires for every parsed reply, before any success callback, so
                    // for code 0 the caller gets onReturnCode(0) and then onSuccessResult.
                    result.onReturnCode(userInfoPerson.getCode());
                    if (userInfoPerson.getCode() == 0) {
                        result.onSuccessResult(userInfoPerson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and null failures reuse the network-error callback, passing false as
                    // the flag.
                    result.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("pik", "用户资料错误的时候:" + throwable.toString());
                result.onHttpError(throwable, b);
            }

            // Cancellation reaches no callback, so a caller waiting on this request gets neither
            // success nor error.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //修改密码接口
    public static RequestParams RequestParamsUpdatePassReqult(String token, String oldPassword, String password) {
        // Posts tokenId, oldPassword and password as form fields to AppConfig.CHANGEPWD.
        RequestParams params = new RequestParams(AppConfig.CHANGEPWD);
        params.addBodyParameter("tokenId", token);
        params.addBodyParameter("oldPassword", oldPassword);
        params.addBodyParameter("password", password);
        return params;
    }


    //修改密码接口------网络请求
    public static void loadUpdatePssword(RequestParams params, final HttpSuccessResult<LoginDataBean> login) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "修改密码json:" + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    LoginDataBean loginBean = gson.fromJson(s, LoginDataBean.class);
                    // As with the user-info loader, onReturnCode runs for every parsed reply and
                    // precedes onSuccessResult on code 0.
                    login.onReturnCode(loginBean.getCode());
                    Log.d("pik", "修改密码bean:" + loginBean.toString());
                    if (loginBean.getCode() == 0) {
                        login.onSuccessResult(loginBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    login.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                login.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //修改个人资料的接口
    public static RequestParams RequestParamsReqult(String tokenId, String sex, String intro, String nickname, String birthday, String _provider,
                                                    String _name, String _result, String policy, String sign, String action) {
        // The bracketed keys group the fields under extendInfo, baseInfo and avatarInfo. The six
        // avatarInfo values correspond one to one with the fields of the UpdateImgVo.ResultImg
        // returned by loadAvatarToken.
        RequestParams params = new RequestParams("http://a2.api.example/passport/changeProfile");
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("extendInfo[sex]", sex);
        params.addBodyParameter("extendInfo[intro]", intro);
        params.addBodyParameter("baseInfo[nickname]", nickname);
        params.addBodyParameter("extendInfo[birthday]", birthday);
        params.addBodyParameter("avatarInfo[_provider]", _provider);
        params.addBodyParameter("avatarInfo[_name]", _name);
        params.addBodyParameter("avatarInfo[_result]", _result);
        params.addBodyParameter("avatarInfo[policy]", policy);
        params.addBodyParameter("avatarInfo[sign]", sign);
        params.addBodyParameter("avatarInfo[action]", action);
        return params;
    }


    //修改个人资料的接口---网络请求
    public static void loadChangeProfile(RequestParams params, final HttpSuccessResult<LoginDataBean> profile) {


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "修改返回的json:" + s);
                try {
                    // The code is read with JSONObject before Gson runs. If the later Gson step
                    // throws, the caller therefore gets onReturnCode followed by onHttpError. A
                    // reply with no integer code field throws at getInt, so only onHttpError
                    // fires.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    profile.onReturnCode(code);
                    Log.d("pik", "修改返回的code：" + code);
                    gson = GsonHelper.getGsonInstance();
                    LoginDataBean loginBean = gson.fromJson(s, LoginDataBean.class);
                    Log.d("pik", "修改返回的bean:" + loginBean.toString());
                    if (loginBean.getCode() == 0) {
                        profile.onSuccessResult(loginBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    profile.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                profile.onHttpError(throwable, b);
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
     * 获取头像图片上传的token
     */
    public static void loadAvatarToken(String tokenId,HttpReturnResult<UpdateImgVo> callback) {
        // Builds and sends in one call; only tokenId is posted.
        RequestParams params = new RequestParams("http://a2.api.example/passport/avatar/token");
        params.addBodyParameter("tokenId",tokenId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","UpYun:返回的json:"+s);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    UpdateImgVo updateImgVo = gson.fromJson(s, UpdateImgVo.class);
                    Log.d("pik","UpYun:返回的bean:"+updateImgVo.toString());
                    // Exactly one callback fires per parsed reply. Code 0 hands over the whole
                    // UpdateImgVo, whose result holds the upload policy, sign and action, and any
                    // other code goes to onReturnCode with the server's msg.
                    if (updateImgVo.getCode() == 0) {
                        callback.onSuccessResult(updateImgVo);
                    }else {
                        callback.onReturnCode(updateImgVo.getCode(),updateImgVo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure becomes code -1 with a fixed message instead of onHttpError.
                    callback.onReturnCode(-1, "解析json失败!");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.onHttpError(throwable, b);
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
     * 获取指定的云服务Token
     * @param mToken 用户登录的Token
     * @param provider 具体云服务
     */
    public static void loadStorageToken(String mToken,String provider, HttpReturnResult<StorageTokenData> callback) {
        // Posts provider and tokenId as form fields to AppConfig.QN_TOKEN.
        RequestParams params = new RequestParams(AppConfig.QN_TOKEN);
        params.addBodyParameter("provider",provider);
        params.addBodyParameter("tokenId",mToken);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","loadStorageToken:返回的json:"+s);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    StorageTokenData storageTokenData = gson.fromJson(s, StorageTokenData.class);
                    // Code 0 passes the whole StorageTokenData; other codes go to onReturnCode
                    // with the server msg.
                    if (storageTokenData.getCode() == 0) {
                        callback.onSuccessResult(storageTokenData);
                    }else {
                        callback.onReturnCode(storageTokenData.getCode(), storageTokenData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure here reports code 1, while loadAvatarToken uses -1 for the
                    // same case.
                    callback.onReturnCode(1, "解析json失败!");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("pik","获取指定的云服务Token出错");
                callback.onHttpError(throwable, b);
            }
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*获取指定的云服务Token*/
    public static void loadupyunStorageToken(String mToken, String provider, HttpReturnResult<StorageTokenUp> callback) {
        // Same endpoint as loadStorageToken, but sent as GET with the values in the query string,
        // under the key token rather than tokenId; neither value is encoded.
        RequestParams params = new RequestParams(AppConfig.QN_TOKEN+"?token="+mToken+"&provider="+provider);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","loadupyunStorageToken:返回的json:"+s);
                try {
                    Gson gson = GsonHelper.getGsonInstance();
                    StorageTokenUp storageTokenData = gson.fromJson(s, StorageTokenUp.class);
                    Log.d("pik","loadupyunStorageToken:解析完后的数据："+storageTokenData);
                    if (storageTokenData.getCode() == 0) {
                        callback.onSuccessResult(storageTokenData);
                    }else {
                        callback.onReturnCode(storageTokenData.getCode(), storageTokenData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onReturnCode(1, "解析json失败!");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.onHttpError(throwable, b);
            }
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //----又拍云的文件上传接口  的其他的参数
    public static final String PROVIDER_UPYUN="upyun";
    /**
     * action is used as the full upload URL, so it must be an absolute address such as
     * ResultImg.action.
     */
    public static RequestParams RequestParamsImgUpYunReqult(String policy,String action,String sign,String filepath) {
        //又拍云的文件上传接口
        RequestParams params = new RequestParams(action);
        // The sign value is sent under the form name signature, not sign.
        params.addBodyParameter("policy",policy);
        params.addBodyParameter("signature",sign);
        // new File only wraps the path and does not check that the file exists.
        params.addBodyParameter("file",new File(filepath));
        params.setMultipart(true); // xUtils 3.8 sends a File body parameter only in a multipart body
        return params;
    }

    //又拍云的文件上传接口---网络请求
    public static void uploadUpYunImage(RequestParams params,final HttpReturnResult<String> upyun) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","UpYun:返回的Token:"+s);
                // The raw body is passed on unparsed and with no code check, so the caller has to
                // interpret it.
                upyun.onSuccessResult(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                upyun.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }




    //手机绑定的接口
    public static RequestParams RequestParamsMobileBindReqult(String url,String token,String authcode,String regionCode,String mobile,String password) {
        // The endpoint comes from the caller, and all five values are posted as form fields.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("tokenId",token);
        params.addBodyParameter("authcode",authcode);
        params.addBodyParameter("regionCode",regionCode);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("password",password);
        return params;
    }
    //手机绑定的接口---网络请求
    public static void loadMobile(RequestParams params,final HttpSuccessResult<LoginDataBean> mobile) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "手机绑定json:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // As in loadChangeProfile, the code is read with JSONObject first, so
                    // onReturnCode can fire before a later Gson failure also triggers onHttpError.
                    int code = jsonObject.getInt("code");
                    mobile.onReturnCode(code);
                    Log.d("pik", "手机登录返回code：" + code);
                    gson = GsonHelper.getGsonInstance();
                    LoginDataBean loginBean = gson.fromJson(s, LoginDataBean.class);
                    if (loginBean.getCode() == 0) {
                        mobile.onSuccessResult(loginBean);
                    }

                    // Runs after onSuccessResult, so an exception thrown inside the caller's
                    // success handler is caught below and also reported as onHttpError.
                    Log.d("pik", "手机登录bean:" + loginBean.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    mobile.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mobile.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //登录之用户忘记了密码，重设密码
    public static void resetPassword(RequestParams params, final HttpSuccessResult<HttpReturnData> mobile) {
        // Takes ready-made params from the caller and parses the reply only as the base
        // HttpReturnData, which holds code and msg.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "手机绑定json:" + s);
                try {
                    HttpReturnData returnData = GsonHelper.getGsonInstance().fromJson(s, HttpReturnData.class);
                    int code = returnData.getCode();
                    mobile.onReturnCode(code);
                    Log.d("pik", "手机登录返回code：" + code);

                    // onReturnCode has already fired for any code; a nonzero code additionally
                    // calls CodeReturn.setOnToastError.
                    if (code == 0) {
                        mobile.onSuccessResult(returnData);
                    }else {
                        CodeReturn.setOnToastError();
                    }

                    Log.d("pik", "手机登录bean:" + returnData.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    mobile.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mobile.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //我的关注，粉丝，收藏列表上传的参数+url
    public static RequestParams RequestParamList(String url,String token,String uid,String pageNum) {
        // The token is placed into the URL by concatenation, while uid and page are added as query
        // parameters. For example, RequestParamList(u, "abc", "5", "2") targets u?token=abc with
        // uid=5 and page=2 appended.
        String http_url = url + "?token=" + token;
        RequestParams params = new RequestParams(http_url);
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("page", pageNum);
        return params;
    }
    public static RequestParams RequestParamList(String url,String token,String uid) {
        // Unpaged variant that passes null as the page value.
        return RequestParamList(url, token, uid, null);
    }
    //关注，收藏，关注列表---网络请求

    public static void loadListShow(RequestParams params, final HttpSuccessResult<List<ListBeanData.ResultBean>> data) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "关注，收藏，粉丝 json: " + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    ListBeanData listBean = gson.fromJson(s, ListBeanData.class);
                    // Code 0 passes only the result list, not the wrapper bean. onReturnCode fires
                    // only for nonzero codes, unlike the user-info and profile loaders.
                    if (listBean.getCode() == 0) {
                        List<ListBeanData.ResultBean> result = listBean.getResult();
                        data.onSuccessResult(result);
                    } else {
                        data.onReturnCode(listBean.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
              data.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //秀场，点赞我的，评论我的，@我的
    public static RequestParams RequestParamMeListShow(String url,String token) {
        //点赞我的---请求的参数
           String http_url = url + "?token=" + token;
            // Only the token goes into the URL; the same builder serves the show, like, comment
            // and @ lists.
            RequestParams params = new RequestParams(http_url);
        return params;
    }

    //秀场，点赞我的---网络请求
    public static void loadMeListShowLike(RequestParams params, final HttpSuccessResult<List<ListShowBean.ResultBean>> data) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "赞 列表json : " + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    ListShowBean listBean = gson.fromJson(s, ListShowBean.class);
                    // A nonzero code reaches no callback here, unlike in loadListShow.
                    if (listBean.getCode() == 0) {
                        List<ListShowBean.ResultBean> result = listBean.getResult();
                        Log.d("pik", "赞 列表bean : " + result);
                        data.onSuccessResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                data.onHttpError(throwable, b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //评论我的---网络请求
    public static void loadMeListShowCommnetList(RequestParams params, final HttpSuccessResult<List<ListSowCommentBean.ResultBean>> data) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "评论 列表json : " + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    ListSowCommentBean listBean = gson.fromJson(s, ListSowCommentBean.class);
                    // Same pattern as the like list: code 0 passes the result list, and other
                    // codes produce no callback.
                    if (listBean.getCode() == 0) {
                        List<ListSowCommentBean.ResultBean> result = listBean.getResult();
                        Log.d("pik", "评论列表bean : " + result);
                        data.onSuccessResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                data.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //@我的的---网络请求
    public static void loadMeListShowAtList(RequestParams params, final HttpSuccessResult<List<AtListBean.ResultBean>> data) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik", "@人 列表json : " + s);
                try {
                    gson = GsonHelper.getGsonInstance();
                    AtListBean listBean = gson.fromJson(s, AtListBean.class);
                    // Same pattern as the like and comment lists, using AtListBean.
                    if (listBean.getCode() == 0) {
                        List<AtListBean.ResultBean> result = listBean.getResult();
                        Log.d("pik", "@人 列表bean : " + result);
                        data.onSuccessResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data.onHttpError(e, false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                data.onHttpError(throwable,b);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //我的动画
    public static void loadAnimMy(String tokenId,String start,String length,final HttpSuccessResult<List<MyAnim.ResultBean>> animDate) {
        // tokenId, start and length are concatenated into the URL without encoding; for example,
        // start "0" and length "20" produce ?tokenId=...&start=0&length=20.
        String http_urls = AppConfig.MY_ANIM + "?tokenId=" + tokenId+"&start="+start+"&length="+length;
        // Logs only the base URL, not the query that is actually sent.
        Log.d("pik","我的动画 Ulr:"+AppConfig.MY_ANIM);
        RequestParams paramsd = new RequestParams(http_urls);
        x.http().get(paramsd, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","动画返回的Json:"+s);
                // A blank or whitespace-only body counts as an empty list instead of being parsed,
                // since Gson would return null for it.
                if (s.trim().length()==0) {
                    animDate.onSuccessResult(new ArrayList<MyAnim.ResultBean>());
                }else {
                    gson = GsonHelper.getGsonInstance();
                    MyAnim myAnim = gson.fromJson(s, MyAnim.class);
                    // Code 0 passes the result list; any other code goes to onReturnCode.
                    if (myAnim.getCode() == 0) {
                        animDate.onSuccessResult(myAnim.getResult());
                    }else {
                        animDate.onReturnCode(myAnim.getCode());
                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                animDate.onHttpError(throwable,b);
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
