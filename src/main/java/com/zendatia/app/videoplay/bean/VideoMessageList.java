/*
 * Data holder for a response envelope with a status code, a message and one feed result, plus
 * nested types for counts, author info, avatar URLs and comments. Every field is public and also
 * has a getter and setter, and boolean getters use the is_ form, such as is_like(). The types
 * nest: ResultLs holds a CountsLs, a UserInfoLs and a list of CommentsLs; each CommentsLs carries
 * its own UserInfoLs, and each UserInfoLs holds an AvatarLs. Nothing is validated or defaulted
 * here, so absent objects and strings stay null, absent numbers stay 0 and absent booleans stay
 * false.
 */
package com.zendatia.app.videoplay.bean;

import java.util.List;

public class VideoMessageList {


    /**
     * code : 0
     * msg : ok
     */

    public int code;
    public String msg;
    /**
     * A single ResultLs rather than a list; it stays null until set, so callers must check it
     * before reading feed fields.
     */
    public ResultLs result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultLs getResult() {
        return result;
    }

    public void setResult(ResultLs result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints msg in quotes and result through ResultLs.toString, so one call dumps the nested
        // objects that toString covers.
        return "VideoMessageList{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * One feed item: content, timing, like and favorite state, author, counts and inline comments.
     */
    public static class ResultLs {

        public String client_info;
        public String content;
        public CountsLs counts;
        public String feed_id;
        public String publish_time;
        public boolean is_like;
        /**
         * Held as a String here, while CommentsLs.like_count and CountsLs.likes are ints, so
         * comparing them needs a parse.
         */
        public String like_count;
        /**
         * A String here but an int in CommentsLs, so the two timestamps cannot be assigned to each
         * other directly.
         */
        public String timestamp;
        public String uid;
        public UserInfoLs user_info;
        public String content_cover;
        /**
         * The element type is left open, so items come back untyped and each use must cast them.
         */
        public List<?> attach_list;
        public List<CommentsLs> comments;
        public boolean is_fav;
        /**
         * Stored separately from counts.comments; neither value is computed from the other, so
         * they can disagree.
         */
        public int comment_count;
        public String anim_id;
        public int remix;
        public String subject;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getRemix() {
            return remix;
        }

        public void setRemix(int remix) {
            this.remix = remix;
        }

        public String getAnim_id() {
            return anim_id;
        }

        public void setAnim_id(String anim_id) {
            this.anim_id = anim_id;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        /**
         * Named is_fav() rather than in the isX form; its setter is setIs_fav.
         */
        public boolean is_fav() {
            return is_fav;
        }

        public void setIs_fav(boolean is_fav) {
            this.is_fav = is_fav;
        }

        /**
         * Declared among the methods but an ordinary field; it is 0 when never set.
         */
        public int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public void setContent_cover(String content_cover) {
            this.content_cover = content_cover;
        }

        public List<?> getAttach_list() {
            return attach_list;
        }

        public void setAttach_list(List<?> attach_list) {
            this.attach_list = attach_list;
        }

        public String getClient_info() {
            return client_info;
        }

        public void setClient_info(String client_info) {
            this.client_info = client_info;
        }

        public List<CommentsLs> getComments() {
            return comments;
        }

        public void setComments(List<CommentsLs> comments) {
            this.comments = comments;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public CountsLs getCounts() {
            return counts;
        }

        public void setCounts(CountsLs counts) {
            this.counts = counts;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public boolean is_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public UserInfoLs getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoLs user_info) {
            this.user_info = user_info;
        }

        @Override
        public String toString() {
            // Covers client_info through user_info but leaves out content_cover, attach_list,
            // is_fav, comment_count, anim_id, remix, subject and type, so those never show in
            // logged output.
            return "ResultLs{" +
                    "client_info='" + client_info + '\'' +
                    ", comments=" + comments +
                    ", content='" + content + '\'' +
                    ", counts=" + counts +
                    ", feed_id='" + feed_id + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    ", is_like=" + is_like +
                    ", like_count=" + like_count +
                    ", timestamp='" + timestamp + '\'' +
                    ", uid='" + uid + '\'' +
                    ", user_info=" + user_info +
                    '}';
        }


    }

    /**
     * Three totals for a feed item; each defaults to 0 when not set.
     */
    public static class CountsLs {
        @Override
        public String toString() {
            // Called when ResultLs.toString prints its counts field.
            return "CountsLs{" +
                    "comments=" + comments +
                    ", likes=" + likes +
                    ", favorites=" + favorites +
                    '}';
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getFavorites() {
            return favorites;
        }

        public void setFavorites(int favorites) {
            this.favorites = favorites;
        }

        /**
         * comments : 3
         * likes : 3
         * favorites : 0
         */

        public int comments;
        public int likes;
        public int favorites;

    }

    /**
     * Author data shared by feed items and comments.
     */
    public static class UserInfoLs {
        @Override
        public String toString() {
            // Prints gid without quotes even though it is a String, unlike nickname.
            return "UserInfoLs{" +
                    "avatar=" + avatar +
                    ", gid=" + gid +
                    ", nickname='" + nickname + '\'' +
                    ", is_follow=" + is_follow +
                    '}';
        }

        public AvatarLs getAvatar() {
            return avatar;
        }

        public void setAvatar(AvatarLs avatar) {
            this.avatar = avatar;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Named is_follow() with setter setIs_follow, the same pattern as the other boolean
         * fields.
         */
        public boolean is_follow() {
            return is_follow;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public AvatarLs avatar;
        public String gid;
        public String nickname;
        public boolean is_follow;

    }

    /**
     * The same avatar image as URL strings at several sizes, plus imgtype; any of them may be null
     * when not set.
     */
    public static class AvatarLs {

        public String imgtype;
        public String tiny;
        public String small;
        public String middle;
        public String large;

        public String getImgtype() {
            return imgtype;
        }

        public void setImgtype(String imgtype) {
            this.imgtype = imgtype;
        }

        public String getTiny() {
            return tiny;
        }

        public void setTiny(String tiny) {
            this.tiny = tiny;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        @Override
        public String toString() {
            // imgtype is printed unquoted, while the four URL fields are quoted.
            return "AvatarLs{" +
                    "imgtype=" + imgtype +
                    ", tiny='" + tiny + '\'' +
                    ", small='" + small + '\'' +
                    ", middle='" + middle + '\'' +
                    ", large='" + large + '\'' +
                    '}';
        }
    }

    /**
     * One comment on a feed: the same shape as a feed item but without counts, covers or nested
     * comments, and with int timestamp and like_count.
     */
    public static class CommentsLs {
        @Override
        public String toString() {
            // Prints every field, including the nested author through UserInfoLs.toString.
            return "CommentsLs{" +
                    "uid='" + uid + '\'' +
                    ", feed_id='" + feed_id + '\'' +
                    ", timestamp=" + timestamp +
                    ", publish_time='" + publish_time + '\'' +
                    ", like_count=" + like_count +
                    ", is_like=" + is_like +
                    ", client_info='" + client_info + '\'' +
                    ", content='" + content + '\'' +
                    ", user_info=" + user_info +
                    '}';
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        /**
         * Returned as an int, unlike ResultLs.getTimestamp, which returns a String.
         */
        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        /**
         * An int here, so code that moves a feed item's String like_count into a comment must
         * parse it first.
         */
        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean is_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public String getClient_info() {
            return client_info;
        }

        public void setClient_info(String client_info) {
            this.client_info = client_info;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public UserInfoLs getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoLs user_info) {
            this.user_info = user_info;
        }

        public String uid;
        public String feed_id;
        public int timestamp;
        public String publish_time;
        public int like_count;
        public boolean is_like;
        public String client_info;
        public String content;
        /**
         * The comment author, built the same way as the feed author in ResultLs.user_info.
         */
        public UserInfoLs user_info;


    }
}
