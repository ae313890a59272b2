/*
 * Declares fetching a storage token, both async and blocking, and uploading a file either with a
 * token already in hand or with only a path. Progress, completion with a path, or failure all
 * reach OnFileUploadListener.
 */
package com.zendatia.app.engine;

import com.zendatia.app.data.bean.StorageToken;
import com.zendatia.app.http.callback.BaseHttpCallBack;

import java.io.File;

public interface FileEngine {

    void getStorageToken(String path, BaseHttpCallBack callBack);
    StorageToken getStorageTokenSync(String path);
    void uploadFile(StorageToken token, String path, File file, OnFileUploadListener listener);
    void uploadFile(String path, File file, OnFileUploadListener listener);

    public interface OnFileUploadListener{
        void onProgressChange(double progress);
        void onComplete(String originPath);
        void onFailed();
    }
}
