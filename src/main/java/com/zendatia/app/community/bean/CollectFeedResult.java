package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 收藏帖子的返回结果，code为0表示收藏成功
 */
public class CollectFeedResult extends HttpReturnData {

}
