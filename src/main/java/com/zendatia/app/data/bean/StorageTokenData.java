package com.zendatia.app.data.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 功能描述：获取指定云服务Token的返回结果，code为0时成功
 */
public class StorageTokenData extends HttpReturnData {
}
