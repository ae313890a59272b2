package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 点赞、取消点赞的返回结果，code为0表示成功
 */
public class FeedLikeResult extends HttpReturnData {

}
