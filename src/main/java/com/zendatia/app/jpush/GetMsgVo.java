/*
 * Carries the conversation id that a page asks messages for, with a getter and a toString for
 * logging.
 */
package com.zendatia.app.jpush;

/**
 * 页面取消息的参数 {"recId":"jpId"}
 * recId : 会话对方的id，"0" 取每个会话的一条消息
 */
public class GetMsgVo {
    public String recId;

    public String getRecId() {
        return recId;
    }

    @Override
    public String toString() {
        return "GetMsgVo{" +
                "recId='" + recId + '\'' +
                '}';
    }
}
