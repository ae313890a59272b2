/*
 * Builds xUtils request parameters for publishing a feed post and for fetching an upload token,
 * and sends the publish request. A caller first builds RequestParams with one of the two
 * RequestParamsPublishReqult overloads, then passes them to loadPublishFollow. That method parses
 * the JSON reply into PublishReturnData and routes it to the HttpReturnResult callback: code 0
 * goes to onSuccessResult, any other code to onReturnCode, and transport failures to onHttpError.
 * All fields and methods are static, so the progress listener and the Gson field are shared by
 * every caller.
 */
package com.zendatia.app.publish.HttpPublishApi;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.HttpReturnResult;
import com.zendatia.app.data.bean.PublishReturnData;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublishHttpApi {

    public static List<String> str_key;
    /**
     * Reassigned from GsonHelper.getGsonInstance() on each successful publish response before
     * parsing, so it is not set until the first reply arrives.
     */
    public static com.google.gson.Gson gson;
    public static UpProgress mUpProgress;
    private static String[] img_key;

    /**
     * Progress listener that receives a double; only one instance is kept, in the static field
     * mUpProgress.
     */
    public  interface UpProgress {
        void onProgressTime(double time_size);

    }

    public static UpProgress getmUpProgress() {
        return mUpProgress;
    }

    /**
     * Replaces any listener set earlier; the listener stays referenced by the class until it is
     * replaced.
     */
    public static void setmUpProgress(UpProgress mUpProgress) {
        PublishHttpApi.mUpProgress = mUpProgress;
    }


    /**
     * The token goes into the query string of AppConfig.FEEDS and every other value goes into the
     * form body. Coordinates become text through String.valueOf, so a longitude of 116.4 is sent
     * as "116.4", while app and client are sent as the fixed values 0 and 2.
     */
    public static RequestParams RequestParamsPublishReqult(String token,String ip_address,String client_info,String content, double longitude,double latitude,String address,
                                                           String remix,String anim_id,String attach_list,String subject, String content_cover,String at_list,String originalId,String type){
        String http_url = AppConfig.FEEDS + "?token=" + token;
        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("type", type);//类型
        params.addBodyParameter("ip_address", ip_address);
        params.addBodyParameter("app", String.valueOf(0));
        params.addBodyParameter("client", String.valueOf(2));
        params.addBodyParameter("client_info", client_info);
        params.addBodyParameter("content", content);//动漫描述
        params.addBodyParameter("longitude", String.valueOf(longitude));//经度
        params.addBodyParameter("latitude", String.valueOf(latitude));//纬度
        params.addBodyParameter("address",address);//位置

        params.addBodyParameter("remix", remix);//是否可以混剪
        params.addBodyParameter("anim_id", anim_id);
        params.addBodyParameter("attach_list", attach_list);
        params.addBodyParameter("subject", subject);//标签
        params.addBodyParameter("content_cover", content_cover);//封面
        params.addBodyParameter("at_list", at_list);
        params.addBodyParameter("original_id", originalId);//原始帖子ID
        LogUtil.i("http","发布帖子带的参数type："+type+"attach_list:"+attach_list);
        return params;
    }


    /**
     * Same fields in the same order as the overload above, plus one extra body field, activity; a
     * change to the shared fields must be made in both overloads.
     */
    public static RequestParams RequestParamsPublishReqult(String token,String ip_address,String client_info,String content, double longitude,double latitude,String address,
                                                           String remix,String anim_id,String attach_list,String subject, String content_cover,String at_list,String originalId,String type ,String activity){
        String http_url = AppConfig.FEEDS + "?token=" + token;
        RequestParams params = new RequestParams(http_url);
        params.addBodyParameter("type", type);//类型
        params.addBodyParameter("ip_address", ip_address);
        params.addBodyParameter("app", String.valueOf(0));
        params.addBodyParameter("client", String.valueOf(2));
        params.addBodyParameter("client_info", client_info);
        params.addBodyParameter("content", content);//动漫描述
        params.addBodyParameter("longitude", String.valueOf(longitude));//经度
        params.addBodyParameter("latitude", String.valueOf(latitude));//纬度
        params.addBodyParameter("address",address);//位置

        params.addBodyParameter("remix", remix);//是否可以混剪
        params.addBodyParameter("anim_id", anim_id);
        params.addBodyParameter("attach_list", attach_list);
        params.addBodyParameter("subject", subject);//标签
        params.addBodyParameter("content_cover", content_cover);//封面
        params.addBodyParameter("at_list", at_list);
        params.addBodyParameter("original_id", originalId);//原始帖子ID
        params.addBodyParameter("activity", activity);
        LogUtil.i("http","发布帖子带的参数type："+type+"attach_list:"+attach_list);
        return params;
    }
    /**
     * Asynchronous: the method returns as soon as the POST is queued, and the outcome reaches the
     * caller only through the callback.
     */
    public static void loadPublishFollow(RequestParams params, final HttpReturnResult<PublishReturnData> callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pik","发布动画json："+s+"");
                gson= GsonHelper.getGsonInstance();
                PublishReturnData publishReturnData=gson.fromJson(s,PublishReturnData.class);
                // Only code 0 counts as success; any other code is passed on with the server's
                // message.
                if(publishReturnData.getCode()==0){
                    callback.onSuccessResult(publishReturnData);
                }else{

                    callback.onReturnCode(publishReturnData.getCode(),publishReturnData.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Forwards both the throwable and the boolean flag from xUtils unchanged before
                // printing the stack trace.
                callback.onHttpError(throwable,b);
                throwable.printStackTrace();
            }

            // Cancellation and completion are ignored, so a cancelled request reaches none of the
            // callback's methods.
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Only the URL is set, with the token as a query parameter; the caller chooses how to send the
     * request.
     */
    public static RequestParams RequestParamsQiNiuReqult(String token) {
        RequestParams params = new RequestParams(AppConfig.QN_TOKEN+"?token="+token);
        return params;
    }

}
