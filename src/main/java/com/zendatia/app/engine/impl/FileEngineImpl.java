/*
 * Obtains Qiniu upload tokens from the app server and uploads local files with the Qiniu
 * UploadManager, reporting progress, a bucket-prefixed path or failure to an OnFileUploadListener.
 * The sync and async token methods share one request builder. Uploading without a usable token
 * first fetches one and then re-enters the token-taking overload, which configures the upload,
 * names the remote key and interprets the completion. After one particular failure status a single
 * token refresh and re-upload is allowed.
 */
package com.zendatia.app.engine.impl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.bean.StorageToken;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.home.bean.VideoPlayerVo;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class FileEngineImpl implements FileEngine {

  /**
   * Blocks the calling thread until the token request finishes; any exception is printed and
   * swallowed, so callers must handle a null result.
   */
  @Override
  public StorageToken getStorageTokenSync(String bucket_type) {
    StorageToken storageToken = null;
    try {
      storageToken = buildGetStorageTokenCall(bucket_type).syncExecute(new TypeToken<StorageToken>() {
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return storageToken;
  }

  @Override
  public void getStorageToken(String bucket_type, BaseHttpCallBack callBack) {
    buildGetStorageTokenCall(bucket_type).execute(callBack);
  }

  /**
   * Builds the token request as a GET with bucket_type as its only parameter, so the sync and
   * async paths send identical requests.
   */
  private HttpRequestCall buildGetStorageTokenCall(String bucket_type) {
    return HttpRequestCall.get()
        .url(AppConfig.QN_NEW_TOKEN)
        .addParam("bucket_type", bucket_type)
        .build();
  }

  /**
   * Public entry point that passes true, permitting one token refresh when the completion handler
   * sees the status it checks.
   */
  @Override
  public void uploadFile(StorageToken token, final String bucket_type, final File file, final OnFileUploadListener listener) {
    uploadFile(token, bucket_type, file, listener, true);
  }

  private void uploadFile(StorageToken token, final String bucket_type, final File file, final OnFileUploadListener listener, final boolean retryOnInvalidToken) {
    // A null token or an empty token string switches to the path that fetches a fresh token before
    // uploading.
    if (token == null || TextUtils.isEmpty(token.getToken())) {
      uploadFile(bucket_type, file, listener);
    } else {
      final String dirPath = PathUtils.getUploadFileCachePath();
      try {
        // If creating the recorder or any later setup step throws, the catch below reports
        // onFailed to the listener.
        FileRecorder fileRecorder = new FileRecorder(dirPath);
        Configuration builder = new Configuration.Builder()
            .chunkSize(256 * 1024)         // 分片上传时，每片的大小
            .putThreshhold(512 * 1024)      // 启用分片上传阀值
            .connectTimeout(10)           // 链接超时（秒）
            .responseTimeout(60)          // 服务器响应超时（秒）
            .recorder(fileRecorder)        // 分片上传时，已上传片记录器
            .retryMax(3)
            .build();

        // Only the progress handler is set; it forwards the library's percent value to the
        // listener.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
          @Override
          public void progress(String key, double percent) {
            if (listener != null) {
              listener.onProgressChange(percent);
            }
          }
        }, null);

        UploadManager uploadManager = new UploadManager(builder);
        String fileTypeSuffix = "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Only the last dot-separated part becomes the suffix: "photo.png" gives ".png",
        // "a.tar.gz" gives ".gz", and a name without a dot leaves the suffix empty.
        final String[] fileNames = file.getName().split("\\.");
        if (fileNames.length > 1) {
          fileTypeSuffix = "." + fileNames[fileNames.length - 1];
        }
        LogUtil.i("test", "上传文件的地址：" + file.getAbsolutePath() + "上传图片文件的宽高：" + options.outWidth + "---" + options.outHeight);
        // The remote key joins a random UUID with the decoded width and height, e.g.
        // "<uuid>_<width>_<height>_.png"; with an empty suffix the key ends in "_".
        uploadManager.put(file, UUID.randomUUID().toString() + "_" + options.outWidth + "_" + options.outHeight + "_" + fileTypeSuffix, token.getToken(), new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
              String key_json = String.valueOf(response);
              LogUtil.i("test", "上传文件成功:" + key_json);
              if (key_json != null) {
                Gson gson = GsonHelper.getGsonInstance();
                // The server reply is turned back into JSON text and parsed into QiNiuKey to read
                // the key the file was stored under.
                VideoPlayerVo.QiNiuKey qiNiuKey = gson.fromJson(key_json, VideoPlayerVo.QiNiuKey.class);
                String content_key = qiNiuKey.getKey();
                String fileUrl = "";
                // Prefixes the stored key with a placeholder for its bucket, e.g. bucket
                // "video-sns" and key "k" give "{qiniu-video-sns}/k"; any other bucket type leaves
                // fileUrl empty and onComplete still receives it.
                switch (bucket_type) {
                  case "image-sns":
                    fileUrl = "{qiniu-image-sns}/" + content_key;
                    break;
                  case "video-sns":
                    fileUrl = "{qiniu-video-sns}/" + content_key;
                    break;
                  case "image-passport":
                    fileUrl = "{qiniu-image-passport}/" + content_key;
                    break;
                  case "image-donghua":
                    fileUrl = "{qiniu-image-donghua}/" + content_key;
                    break;
                }
                if (listener != null) {
                  listener.onComplete(fileUrl);
                }
              }

            } else if (info.statusCode == -5 && retryOnInvalidToken) {
              // token 无效时重新获取 token 后再上传
              getStorageToken(bucket_type, new HttpCommonCallBack<StorageToken>() {
                @Override
                public void onResponse(StorageToken response) {
                  // Passing false stops a second refresh, so a repeated rejection falls to the
                  // final else branch and onFailed.
                  uploadFile(response, bucket_type, file, listener, false);
                }

                @Override
                public void onError(Exception e) {
                  if (listener != null) {
                    listener.onFailed();
                  }
                }
              });
            } else {
              if (listener != null) {
                listener.onFailed();
              }
            }
          }
        }, uploadOptions);
      } catch (Exception e) {
        e.printStackTrace();
        if (listener != null) {
          listener.onFailed();
        }
      }
    }
  }

  /**
   * Fetches a token first, then hands it to the four-argument overload, which permits one refresh;
   * a failed token request reports onFailed.
   */
  @Override
  public void uploadFile(final String bucket_type, final File file, final OnFileUploadListener listener) {
    LogUtil.i("test", "请求token，上传gif图");

    getStorageToken(bucket_type, new HttpCommonCallBack<StorageToken>() {
      @Override
      public void onResponse(StorageToken response) {
        uploadFile(response, bucket_type, file, listener);
      }

      @Override
      public void onError(Exception e) {
        if (listener != null) {
          listener.onFailed();
        }
      }
    });


  }
}
