/*
 * Uploads a video file to Qiniu storage when the server asks for it, registers the stored key and
 * then confirms the video can be shared. Uploading posts videoReady. On code 9 it uploads the file
 * with the storage token from the response, on 0 it reports the existing share details, and on 200
 * it reports only the share URL. After a successful upload, HttpQiNiuKey posts the returned key to
 * updateVideoStatus, and on code 0 Uploading_IsReady posts isReady to fetch the final share data.
 * Every stage reports through the same UploadingListener, using 4 for request errors and 404 for
 * upload or status failures.
 */
package com.zendatia.app.net;

import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.home.bean.VideoPlayerVo;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.UploadingListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadingVideo {

    /**
     * Overwritten by each videoReady response in Uploading. Being static, it is shared by all
     * uploads that run at the same time.
     */
    public static VideoPlayerVo.ShareToKen shareToKen;
    public static Gson gson = GsonHelper.getGsonInstance();
    public static UploadingHttp uploadingHttp = new UploadingHttp();
    public static double percents = 0d;
    /**
     * file, weiboId, token and the listener are captured by the callbacks and carried through
     * every later request in the chain.
     */
    public static void Uploading(final File file, final String weiboId, final String toKen, final UploadingListener uploading) {

        String urlPATH = "http://sns.example/index.php?app=api&api_version=Pik&mod=Share&act=videoReady&weibo_id=" + weiboId + "&token=" + toKen;

        Log.d("懒惰", "weiboId------>>>>" + weiboId);

        RequestParams params = new RequestParams(urlPATH);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {

                Log.d("pik", "七牛上传视频datajson------>>>" + s);

                shareToKen = gson.fromJson(s, VideoPlayerVo.ShareToKen.class);

                String code = shareToKen.getCode();
                // Code 9 starts the upload, while 0 and 200 finish at once. Any other code leaves
                // the listener uncalled.
                if (code.equals(Integer.toString(9))) {

                    // With these numbers, files above 524288 bytes are sent in chunks of 262144
                    // bytes. Each request gets one retry and 10-second connect and response
                    // timeouts, and no recorder is set.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)  //分片上传时，每片的大小
                            .retryMax(1)
                            .putThreshhold(512 * 1024)  //启用分片上传阀值
                            .connectTimeout(10)           //连接超时，秒
                            .responseTimeout(10)          //服务器响应超时，秒
                            .recorder(null)  //recorder分片上传时，已上传片记录器
                            .zone(FixedZone.zone0)      //设置七牛云存储上传点
                            .build();
                    UploadManager uploadManager = new UploadManager(config);

                    // The server-issued token authorizes the put. The key argument is null, so the
                    // stored key is read back from the response JSON instead.
                    String result = shareToKen.getResult().getStorage_provider_token();

                    // The trailing null passes no upload options, so no progress callback is
                    // registered.
                    uploadManager.put(file, null,result, new UpCompletionHandler() {

                                @Override
                                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {

                                    Log.d("pik", "responseInfo.isOK:-:-:-:-" +  responseInfo.isOK());
                                    Log.d("pik", "String:" + s + ",\r\n ResponseInfo：" + responseInfo + ",\r\n JSONObject：" + jsonObject);


                                    // Only a successful response continues. Its JSON body is
                                    // parsed as QiNiuKey to get the key the file was stored under.
                                    if (responseInfo.isOK()) {
                                        Log.d("pik", s + ",\r\n " + responseInfo + ",\r\n " + jsonObject );
                                        String keyJson = String.valueOf(jsonObject);

                                            if (keyJson != null) {

                                                VideoPlayerVo.QiNiuKey niuKey = gson.fromJson(keyJson, VideoPlayerVo.QiNiuKey.class);

                                                String niuKeyKey = niuKey.getKey();
                                                Log.d("pik", "--niuKeyKey-->>>>" + niuKeyKey);
                                                // Hands off to the status update. The listener is
                                                // called later in that chain, not here.
                                                HttpQiNiuKey(niuKeyKey, weiboId, toKen,uploading);
                                            }

                                    }else {
                                        // A failed upload reports 404 to the listener.
                                        uploading.onUploadingSucceedFailure(404);
                                    }

                                }
                            }, null);


                } else if (code.equals(Integer.toString(0))) {

                    String share_url = shareToKen.getResult().getShare_url();
                    String share_img = shareToKen.getResult().getAnim().getThumb();
                    String description = shareToKen.getResult().getDescription();
                    String author = shareToKen.getResult().getAuthor();
                    uploading.onUploadingSucceed(share_url,share_img,description,author);

                    /**已上传过，可直接分享*/

                }else if(code.equals(Integer.toString(200))){

                    // Code 200 reports only the share URL and passes null for the thumbnail,
                    // description and author. UploadingHttp instead treats 200 as a failure.
                    String share_url = shareToKen.getResult().getShare_url();
                    uploading.onUploadingSucceed(share_url,null,null,null);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Request errors report code 4, like every other stage.
                uploading.onUploadingSucceedFailure(4);

            }

            @Override
            public void onCancelled(CancelledException e) {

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



    /**
     * Registers the stored key for the weibo. weibo_id and storage_key go in the POST body, while
     * the token stays in the query string. weiboid goes through Integer.parseInt, so a non-numeric
     * id throws NumberFormatException before any request is sent, and an id like "007" is sent as
     * "7".
     */
    private static void HttpQiNiuKey(String niuKey, final String weiboid, final String toKen, final UploadingListener uploading) {

        int parseInt = Integer.parseInt(weiboid);
        String postUrl = "http://sns.example/index.php?app=api&api_version=Pik&mod=Share&act=updateVideoStatus&token=" + toKen;

        RequestParams params = new RequestParams(postUrl);
        params.addBodyParameter("weibo_id",String.valueOf(parseInt));
        params.addBodyParameter("storage_key",niuKey);

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {
                VideoPlayerVo.VideoStatusVo VideoStatus = gson.fromJson(s, VideoPlayerVo.VideoStatusVo.class);

                // Code 0 means the status was accepted and the readiness check follows. Any other
                // code reports 404.
                if (VideoStatus.getCode().equals(Integer.toString(0))){
                    Uploading_IsReady(weiboid,toKen,uploading);
                } else {
                    uploading.onUploadingSucceedFailure(404);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                uploading.onUploadingSucceedFailure(4);
            }

            @Override
            public void onCancelled(CancelledException e) {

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

    /**
     * Final check after the upload. Unlike UploadingHttp's version, code 1 reports 404 rather than
     * 1, code 0 gives full share details and code 200 gives only the share URL.
     */
    private static void Uploading_IsReady(final String weiboId, final String toKen, final UploadingListener uploading) {


        String path_url = "http://sns.example/index.php?app=api&api_version=Pik&mod=Share&act=isReady&weibo_id=" + weiboId + "&token=" + toKen;

        RequestParams params = new RequestParams(path_url);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {

//                code:0 表示视频可以分享，数据在result对象里。
//                code:1 表示视频还未处理好。
                VideoPlayerVo.ShareToKen shareToKen = gson.fromJson(s, VideoPlayerVo.ShareToKen.class);

                // While the video is still being processed the chain ends here with 404, and
                // nothing polls again.
                if (shareToKen.getCode().equals(Integer.toString(1))) {

                    shareToKen.getResult().getStorage_provider_token();
                    uploading.onUploadingSucceedFailure(404);

                } else if (shareToKen.getCode().equals(Integer.toString(0))) {

                    String url_share = shareToKen.getResult().getShare_url();
                    String share_img = shareToKen.getResult().getAnim().getThumb();
                    String description = shareToKen.getResult().getDescription();
                    String author = shareToKen.getResult().getAuthor();
                    uploading.onUploadingSucceed(url_share, share_img, description, author);

                }else if(shareToKen.getCode().equals(Integer.toString(200))){
                    String url_share = shareToKen.getResult().getShare_url();
                    uploading.onUploadingSucceed(url_share,null,null,null);

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Request errors report code 4, as in every stage.
                uploading.onUploadingSucceedFailure(4);
            }

            @Override
            public void onCancelled(CancelledException e) {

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
