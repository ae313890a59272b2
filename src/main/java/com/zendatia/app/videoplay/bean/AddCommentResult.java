package com.zendatia.app.videoplay.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * Answer of the add-comment request; code 0 means the comment was accepted.
 */
public class AddCommentResult extends HttpReturnData {
}
