/*
 * Carries one JPushMessageVo with a receiver id and a sender id for delivery to a page. The fields
 * are public and also have getters and setters, and toString quotes both ids. The constructor sets
 * all three fields and checks none of them.
 */
package com.zendatia.app.jpush;

/**
 * APP 返回给页面的 消息格式, 供页面接收
 * msg : 接收的消息体
 * recId : 接收方id  -》自己
 * sendId : 发送方id  -》公众号
 */
public class SendJsParameter {
    public JPushMessageVo msg;
    //接收方id  -》自己
    public String recId;
    //发送方id  -》公众号
    public String sendId;

    @Override
    public String toString() {
        return "SendJsParameter{" +
                "msg=" + msg +
                ", recId='" + recId + '\'' +
                ", sendId='" + sendId + '\'' +
                '}';
    }

    public SendJsParameter(JPushMessageVo msg, String recId, String sendId) {
        this.msg = msg;
        this.recId = recId;
        this.sendId = sendId;
    }

    public JPushMessageVo getMsg() {
        return msg;
    }

    public void setMsg(JPushMessageVo msg) {
        this.msg = msg;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
}
