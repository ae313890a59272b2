/*
 * Asks the server whether an animation's share video exists and reports the outcome through an
 * UploadingListener. Uploading_IsReady posts the videoReady request. Code 0 passes the share URL,
 * thumbnail, description and author to onUploadingSucceed, code 9 chains to
 * Umeng_Uploading_IsReady, and code 200 reports failure 200 and shows a toast.
 * Umeng_Uploading_IsReady posts isReady and reports failure 1 or success. Each request error
 * reports failure code 4, and Sharedialog builds a share prompt.
 */
package com.zendatia.app.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.base.BaseActivity;
import com.zendatia.app.home.bean.VideoPlayerVo;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.UploadingListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadingHttp{
    /**
     * Shared by both requests to parse the JSON body into ShareToKen.
     */
    public static Gson gson = GsonHelper.getGsonInstance();
    public UploadingHttp Uploading_IsReady = null;


    public static void Uploading_IsReady(final String weiboId, final String toKen,final Activity activity, final UploadingListener uploading) {

        // weiboId and token travel in the query string even though the request is a POST.
        String path_url = "http://sns.example/index.php?app=api&api_version=Pik&mod=Share&act=videoReady&weibo_id=" + weiboId + "&token=" + toKen;

        RequestParams params = new RequestParams(path_url);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {

//        code:9 表示需要上传视频，
//        code:0 表示视频已经分享过了。

                Log.d("懒惰", "datajson----->>>>" + s);

                VideoPlayerVo.ShareToKen shareToKen = gson.fromJson(s, VideoPlayerVo.ShareToKen.class);

                // Codes are compared as strings built from ints, so the JSON code must be exactly
                // "9", "0" or "200". Any other code leaves the listener uncalled.
                if (shareToKen.getCode().equals(Integer.toString(9))) {

                    shareToKen.getResult().getStorage_provider_token();

                    // The second check reuses the same weiboId and token, and from here on it does
                    // the reporting to the listener.
                    Umeng_Uploading_IsReady(weiboId,toKen,uploading);

                } else if (shareToKen.getCode().equals(Integer.toString(0))) {

                    String url_share = shareToKen.getResult().getShare_url();
                    // The thumbnail is read from the nested anim object, so a code-0 result must
                    // carry one.
                    String share_img = shareToKen.getResult().getAnim().getThumb();
                    String description = shareToKen.getResult().getDescription();
                    String author = shareToKen.getResult().getAuthor();

                   uploading.onUploadingSucceed(url_share,share_img,description,author);

                }else if(shareToKen.getCode().equals(Integer.toString(200))){

                    // The activity is used only here, as the context for the toast.
                    uploading.onUploadingSucceedFailure(200);
                    Toast toast=Toast.makeText(activity,"此视频暂不能分享",Toast.LENGTH_SHORT);
                    toast.show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // All request errors become failure code 4. Cancellation and completion do
                // nothing, so a cancelled request reports nothing to the listener.
                uploading.onUploadingSucceedFailure(4);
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
     * Builds and shows the prompt immediately with the given activity as context. The cancel
     * button only dismisses it.
     */
    protected static void Sharedialog(BaseActivity activity){

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("此动画还未被分享过，是否现在生成视频分享？");

        builder.setTitle("提示");

        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();



    }

    /**
     * Second stage of the check, posting isReady for the same weibo. It reports failure 1 while
     * the video is still being processed and full share details on code 0. Other codes call
     * nothing.
     */
    private static void Umeng_Uploading_IsReady(final String weiboId, final String toKen, final UploadingListener uploading) {


        String path_url = "http://sns.example/index.php?app=api&api_version=Pik&mod=Share&act=isReady&weibo_id=" + weiboId + "&token=" + toKen;

        RequestParams params = new RequestParams(path_url);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {

                Log.d("pik", "Umeng_Uploading_IsReady------>>>>" + s);
//                code:0 表示视频可以分享，数据在result对象里。
//                code:1 表示视频还未处理好。
                VideoPlayerVo.ShareToKen shareToKen = gson.fromJson(s, VideoPlayerVo.ShareToKen.class);

                if (shareToKen.getCode().equals(Integer.toString(1))) {


                    uploading.onUploadingSucceedFailure(1);



                } else if (shareToKen.getCode().equals(Integer.toString(0))) {

                    // Same four fields and order as the code-0 branch of the first request.
                    String url_share = shareToKen.getResult().getShare_url();
                    String share_img = shareToKen.getResult().getAnim().getThumb();
                    String description = shareToKen.getResult().getDescription();
                    String author = shareToKen.getResult().getAuthor();
                    uploading.onUploadingSucceed(url_share,share_img,description,author);

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Same error mapping as the first request: failure code 4.
                uploading.onUploadingSucceedFailure(4);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });


    }
}
