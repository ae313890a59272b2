package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 删除帖子、关注等操作的返回结果，code为0表示成功
 */
public class CommunityLike extends HttpReturnData {

}
