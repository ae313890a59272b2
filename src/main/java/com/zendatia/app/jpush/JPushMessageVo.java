/*
 * Holds one chat message. Every field is public and is set at once by the constructor, then read
 * back through getters or printed by toString.
 */
package com.zendatia.app.jpush;

/**
 * 推送消息体，APP 与页面之间按此格式传递，并存入本地消息库
 * avatar : 发送方头像
 * body : 消息内容
 * id : 消息id
 * name : 发送方名称
 * rec_id : 会话对方的id
 * self : 1 为自己发出的消息，0 为收到的消息
 * time : 发送时间
 * rec_avatar : 会话对方的头像
 */
public class JPushMessageVo {
    public String avatar;
    public String body;
    public int id;
    public String name;
    public String rec_id;
    public int self;
    public String time;
    public String rec_avatar;

    /**
     * The arguments follow the field order. Because several neighbouring parameters share a type,
     * passing them in the wrong order still compiles but stores the values under the wrong fields,
     * for example name and rec_id, or time and rec_avatar.
     */
    public JPushMessageVo(String avatar, String body, int id, String name, String rec_id, int self, String time, String rec_avatar) {
        this.avatar = avatar;
        this.body = body;
        this.id = id;
        this.name = name;
        this.rec_id = rec_id;
        this.self = self;
        this.time = time;
        this.rec_avatar = rec_avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBody() {
        return body;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRec_id() {
        return rec_id;
    }

    public int getSelf() {
        return self;
    }

    public String getTime() {
        return time;
    }

    public String getRec_avatar() {
        return rec_avatar;
    }

    /**
     * Strings are printed in quotes and the two ints bare, so a null string shows as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "JPushMessageVo{" +
                "avatar='" + avatar + '\'' +
                ", body='" + body + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", self=" + self +
                ", time='" + time + '\'' +
                ", rec_avatar='" + rec_avatar + '\'' +
                '}';
    }
}
