/*
 * Wraps one page of posts from a list request. code and msg come from HttpReturnData, result holds
 * CircleResultVo entries, and each entry carries its author as a CircleUserInfo.
 */
package com.zendatia.app.community.bean;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.http.bean.HttpReturnData;

import java.util.List;

/**
 * 圈儿（帖子）列表接口的返回结果，code为0时result是帖子列表
 */
public class CircleList extends HttpReturnData {

    /**
     * Nothing here sets a default, so an unset result stays null.
     */
    private List<CircleResultVo> result;

    public List<CircleResultVo> getResult() {
        return result;
    }

    public void setResult(List<CircleResultVo> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Includes code and msg inherited from HttpReturnData, and prints result in List's
        // bracketed form through each CircleResultVo.toString.
        return "CircleList{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * 一条帖子。timestamp 是发布时间的数值，用来给缓存的帖子排序（大的在前）
     */
    public static class CircleResultVo {
        private String feed_id;
        private String uid;
        private String anim_id;
        private int remix;
        /**
         * Unlike the other fields it is public and has no accessors, so code that sorts cached
         * posts reads it directly.
         */
        public long timestamp;
        /**
         * Kept as text next to the numeric timestamp; nothing in this class converts between the
         * two.
         */
        private String publish_time;
        private String subject;
        private String content;
        private String content_cover;
        /**
         * Attachments as plain strings; PublishReturnData.ResultBean carries an attach_list field
         * of the same type.
         */
        private List<String> attach_list;
        private boolean is_like;
        private boolean is_fav;
        /**
         * like_count and is_like are independent fields; setting one leaves the other unchanged.
         */
        private int like_count;
        /**
         * Author data typed as CircleUserInfo, which adds nothing to FeedBean.UserInfoBean, so the
         * same author handling applies to both.
         */
        private CircleUserInfo user_info;

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAnim_id() {
            return anim_id;
        }

        public void setAnim_id(String anim_id) {
            this.anim_id = anim_id;
        }

        public int getRemix() {
            return remix;
        }

        public void setRemix(int remix) {
            this.remix = remix;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public void setContent_cover(String content_cover) {
            this.content_cover = content_cover;
        }

        public List<String> getAttach_list() {
            return attach_list;
        }

        public void setAttach_list(List<String> attach_list) {
            this.attach_list = attach_list;
        }

        /**
         * The boolean getters keep the field names, is_like() and is_fav(), while the setters are
         * setIs_like and setIs_fav; callers use these names as written.
         */
        public boolean is_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public boolean is_fav() {
            return is_fav;
        }

        public void setIs_fav(boolean is_fav) {
            this.is_fav = is_fav;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public CircleUserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(CircleUserInfo user_info) {
            this.user_info = user_info;
        }

        /**
         * Prints only the ids, timestamp, subject and the like counter and flags. content, cover,
         * attachments, remix, anim_id, publish_time and user_info are left out.
         */
        @Override
        public String toString() {
            return "CircleResultVo{" +
                    "feed_id='" + feed_id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", timestamp=" + timestamp +
                    ", subject='" + subject + '\'' +
                    ", like_count=" + like_count +
                    ", is_like=" + is_like +
                    ", is_fav=" + is_fav +
                    '}';
        }
    }

    /**
     * 帖子作者的信息，与新版帖子里的 user_info 是同一结构
     */
    public static class CircleUserInfo extends FeedBean.UserInfoBean {

    }
}
