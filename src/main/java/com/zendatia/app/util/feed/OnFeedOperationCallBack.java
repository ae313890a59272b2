/*
 * Callback that FeedOperationHelper invokes with the server's true or false result.
 */
package com.zendatia.app.util.feed;

public interface OnFeedOperationCallBack {
    void onSuccess();
    void onFail();
}
