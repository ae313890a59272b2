package com.zendatia.app.me.bean;

import java.util.List;

/**
 * Answer of the message lists (likes, comments and mentions of the user): a code (0 is success)
 * and the entries.
 */
public class ListShowBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One message: who (user_info, first entry), when, the text for comments and mentions, the
     * cover and the id of the feed it concerns.
     */
    public static class ResultBean {
        private String original_id;
        private String content;
        private String content_cover;
        private String publish_time;
        private List<UserInfoBean> user_info;

        public String getOriginal_id() {
            return original_id;
        }

        public String getContent() {
            return content;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public List<UserInfoBean> getUser_info() {
            return user_info;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "original_id='" + original_id + '\'' +
                    ", content='" + content + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    '}';
        }

        public static class UserInfoBean {
            private String gid;
            private String nickname;
            private AvatarBean avatar;

            public String getGid() {
                return gid;
            }

            public String getNickname() {
                return nickname;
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
    }
}
