package com.zendatia.app.jpush;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 推送设备ID关联用户ID 接口返回的数据，code 为 0 时关联成功
 */
public class BindingUserID extends HttpReturnData {
}
