/*
 * Wraps a list of JPushMessageVo as the result field of a message passed from the app to a page.
 * toString prints the list, and the list may be replaced through the setter.
 */
package com.zendatia.app.jpush;

import java.util.List;

/**
 * APP 返回给页面的 消息格式, 供页面接收
 * SendJpushMsg : 消息体
 * result : 接收的消息体
 */
public class SendJpushMsg {
    public List<JPushMessageVo> result;

    public SendJpushMsg(List<JPushMessageVo> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SendJpushMsg{" +
                "result=" + result +
                '}';
    }

    public List<JPushMessageVo> getResult() {
        return result;
    }

    public void setResult(List<JPushMessageVo> result) {
        this.result = result;
    }
}
