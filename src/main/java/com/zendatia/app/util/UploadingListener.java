package com.zendatia.app.util;

/**
 * Result of the share-upload check: the share data on success, or the server code on failure.
 */
public interface UploadingListener {

    void onUploadingSucceed(String shareUrl, String shareImg, String content, String titeName);

    void onUploadingSucceedFailure(int failure);
}
