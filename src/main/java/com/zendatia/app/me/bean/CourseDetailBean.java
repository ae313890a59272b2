/*
 * Read-only course data: a course holds a list of OpusBean works, each nesting its author as
 * UserInfoBean and the author's picture as AvatarBean. A caller reaches an author's picture
 * through getOpus(), getUser_info(), getAvatar() and getMiddle() in turn. There are only getters,
 * and object fields never set stay null, so any step of that chain can yield null.
 */
package com.zendatia.app.me.bean;

import java.util.List;

/**
 * A course: its title, cover, video, opus count and a page of the opus made for it.
 */
public class CourseDetailBean {

    /**
     * An int, so a course without this value reads as 0 rather than null.
     */
    private int course_id;
    private String title;
    private String content_cover;
    private String video;
    /**
     * Stored apart from the opus list and not computed from its size, so it can differ from
     * getOpus().size() when the list holds one page.
     */
    private int opus_count;
    private List<OpusBean> opus;

    public int getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_cover() {
        return content_cover;
    }

    public String getVideo() {
        return video;
    }

    public int getOpus_count() {
        return opus_count;
    }

    public List<OpusBean> getOpus() {
        return opus;
    }

    /**
     * One work made for the course; micro_timestamp is the cursor for the next page.
     */
    public static class OpusBean {
        private String anim_id;
        private String content_cover;
        private String publish_time;
        private String micro_timestamp;
        private UserInfoBean user_info;

        public String getAnim_id() {
            return anim_id;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getMicro_timestamp() {
            return micro_timestamp;
        }

        public UserInfoBean getUser_info() {
            return user_info;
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
