package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 分享接口的返回结果，code为0表示成功
 */
public class ShareBean extends HttpReturnData {

}
