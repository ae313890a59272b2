package com.zendatia.app.application.user.bean;

/**
 * A user as shown in the recommended users row: id, nickname, avatar and vip level.
 */
public class UserBean {

    private String gid;
    private String nickname;
    private int role_type;
    private AvatarBean avatar;

    public String getGid() {
        return gid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRole_type() {
        return role_type;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public static class AvatarBean {
        private String middle;

        public String getMiddle() {
            return middle;
        }
    }
}
