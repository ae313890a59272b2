package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 举报帖子的返回结果，code为0表示举报成功
 */
public class ReportFeedResult extends HttpReturnData {

}
