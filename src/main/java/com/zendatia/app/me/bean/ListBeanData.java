package com.zendatia.app.me.bean;

import java.util.List;

/**
 * Answer of the attention, fans and collection user lists: a code (0 is success) and the users.
 */
public class ListBeanData {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One user row: id, nickname, avatar, vip level and whether the current user follows them.
     */
    public static class ResultBean {
        private String gid;
        private String nickname;
        private boolean is_follow;
        private int role_type;
        private AvatarBean avatar;

        public String getGid() {
            return gid;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public int getRole_type() {
            return role_type;
        }

        public AvatarBean getAvatar() {
            return avatar;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "gid='" + gid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", is_follow=" + is_follow +
                    '}';
        }

        public static class AvatarBean {
            private String middle;

            public String getMiddle() {
                return middle;
            }
        }
    }
}
