/*
 * Holds one user's profile as a Room table row. The row is keyed by gid and also stores counters,
 * unread totals, notification flags and org/team references. Avatar URLs and follow/fan/feed
 * counts live in two nested holder classes whose fields Room flattens into the same row. Callers
 * read and write everything through plain getters and setters. The avatar and count getters create
 * an empty holder when none is set, so chained reads need no null check.
 */
package com.zendatia.app.information.bean;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Room maps this class to its own table, with one column per persisted field, including each field
 * of the two embedded holders.
 */
@Entity
public class UserInfoPerson {

    @PrimaryKey
    @NonNull
    public String gid;
    public String nickname;
    public String intro;
    public int sex;

    @Embedded
    public AvatarInfoVo avatar;
    /**
     * Adds following, fans, feeds and fav_feeds as plain columns of this table. fav_feeds is a
     * separate column from fav_feed_count.
     */
    @Embedded
    public UserCount count;
    public boolean is_follow;
    public int fav_theme_count;
    public int fav_feed_count;
    public int fav_special_count;
    /**
     * Room can't reach private fields directly, so it goes through accessors. Each private field
     * from here down has a matching get/is method and set method, and any new private field needs
     * both.
     */
    private String cover;
    private int role_type;
    private String official_intro;
    private int unread_comment_count;
    private int unread_at_count;
    private int unread_like_count;
    private int unread_follow_count;
    private int unread_badge;
    private boolean like_switch;
    private boolean comment_switch;
    private boolean at_switch;
    private boolean follow_switch;
    private String org_id;
    private int org_count;
    private int team_count;
    private String team_id;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Lazily replaces a null holder with a new UserCount whose four counts are 0, and keeps it in
     * the field. Every later call returns that same object, so changes made through it stick to
     * this user.
     */
    public UserCount getCount() {
        if (count == null) {
            count = new UserCount();
        }
        return count;
    }

    public void setCount(UserCount count) {
        this.count = count;
    }

    @NonNull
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
     * Works like getCount: a null avatar becomes a new AvatarInfoVo with all five URLs null,
     * stored back so later calls share it. A non-null result does not mean any URL is set.
     */
    public AvatarInfoVo getAvatar() {
        if (avatar == null) {
            avatar = new AvatarInfoVo();
        }
        return avatar;
    }

    public void setAvatar(AvatarInfoVo avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the public is_follow field, so reading the field directly gives the same value.
     */
    public boolean is_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public String getOfficial_intro() {
        return official_intro;
    }

    /**
     * The three fav counts are public fields, so both direct writes and these setters change the
     * stored value.
     */
    public int getFav_theme_count() {
        return fav_theme_count;
    }
    public void setFav_theme_count(int fav_theme_count) {
        this.fav_theme_count = fav_theme_count;
    }

    public int getFav_feed_count() {
        return fav_feed_count;
    }

    public void setFav_feed_count(int fav_feed_count) {
        this.fav_feed_count = fav_feed_count;
    }

    public int getFav_special_count() {
        return fav_special_count;
    }

    public void setFav_special_count(int fav_special_count) {
        this.fav_special_count = fav_special_count;
    }

    /**
     * Setter for official_intro, kept apart from its getter but still paired with it for Room.
     */
    public void setOfficial_intro(String official_intro) {
        this.official_intro = official_intro;
    }

    public int getUnread_comment_count() {
        return unread_comment_count;
    }

    public void setUnread_comment_count(int unread_comment_count) {
        this.unread_comment_count = unread_comment_count;
    }

    public int getUnread_at_count() {
        return unread_at_count;
    }

    public void setUnread_at_count(int unread_at_count) {
        this.unread_at_count = unread_at_count;
    }

    public int getUnread_like_count() {
        return unread_like_count;
    }

    public void setUnread_like_count(int unread_like_count) {
        this.unread_like_count = unread_like_count;
    }

    public int getUnread_follow_count() {
        return unread_follow_count;
    }

    public void setUnread_follow_count(int unread_follow_count) {
        this.unread_follow_count = unread_follow_count;
    }

    /**
     * unread_badge is stored as given. Nothing here adds up the four unread counters to produce
     * it, so callers must keep it consistent themselves.
     */
    public int getUnread_badge() {
        return unread_badge;
    }

    public void setUnread_badge(int unread_badge) {
        this.unread_badge = unread_badge;
    }

    /**
     * Each switch is stored on its own. Nothing in this class ties a switch to its unread counter
     * or clears a counter when its switch is false.
     */
    public boolean isLike_switch() {
        return like_switch;
    }

    public void setLike_switch(boolean like_switch) {
        this.like_switch = like_switch;
    }

    public boolean isComment_switch() {
        return comment_switch;
    }

    public void setComment_switch(boolean comment_switch) {
        this.comment_switch = comment_switch;
    }

    public boolean isAt_switch() {
        return at_switch;
    }

    public void setAt_switch(boolean at_switch) {
        this.at_switch = at_switch;
    }

    public boolean isFollow_switch() {
        return follow_switch;
    }

    public void setFollow_switch(boolean follow_switch) {
        this.follow_switch = follow_switch;
    }

    public int getOrg_count() {
        return org_count;
    }

    public void setOrg_count(int org_count) {
        this.org_count = org_count;
    }

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Holds the avatar URL variants and an image type. All are null until set, and none are
     * checked.
     */
    public static class AvatarInfoVo {
        public String tiny;
        public String small;
        public String middle;
        public String large;
        public String imgtype;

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

        public String getImgtype() {
            return imgtype;
        }

        public void setImgtype(String imgtype) {
            this.imgtype = imgtype;
        }

        /**
         * Wraps each value in quotes, so a missing URL shows as 'null'.
         */
        @Override
        public String toString() {
            return "AvatarInfoVo{" +
                    "tiny='" + tiny + '\'' +
                    ", small='" + small + '\'' +
                    ", middle='" + middle + '\'' +
                    ", large='" + large + '\'' +
                    ", imgtype='" + imgtype + '\'' +
                    '}';
        }
    }

    /**
     * Counts default to 0, so a holder made lazily by getCount reports zero for each.
     */
    public static class UserCount {
        public int following;
        public int fans;
        public int feeds;
        public int fav_feeds;

        public int getFollowing() {
            return following;
        }

        public void setFollowing(int following) {
            this.following = following;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFeeds() {
            return feeds;
        }

        public void setFeeds(int feeds) {
            this.feeds = feeds;
        }

        public int getFav_feeds() {
            return fav_feeds;
        }

        public void setFav_feeds(int fav_feeds) {
            this.fav_feeds = fav_feeds;
        }

        @Override
        public String toString() {
            return "UserCount{" +
                    "following=" + following +
                    ", fans=" + fans +
                    ", feeds=" + feeds +
                    ", fav_feeds=" + fav_feeds +
                    '}';
        }
    }

    /**
     * Reads avatar and count straight from the fields rather than through the getters, so it never
     * creates them. A fresh object prints avatar=null, count=null, but after one getCount() call
     * it prints count=UserCount{following=0, fans=0, feeds=0, fav_feeds=0}.
     */
    @Override
    public String toString() {
        return "UserInfoPerson{" +
                "gid='" + gid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", intro='" + intro + '\'' +
                ", sex=" + sex +
                ", avatar=" + avatar +
                ", count=" + count +
                ", is_follow=" + is_follow +
                ", fav_theme_count=" + fav_theme_count +
                ", fav_feed_count=" + fav_feed_count +
                ", fav_special_count=" + fav_special_count +
                ", cover='" + cover + '\'' +
                ", role_type=" + role_type +
                ", official_intro='" + official_intro + '\'' +
                ", unread_comment_count=" + unread_comment_count +
                ", unread_at_count=" + unread_at_count +
                ", unread_like_count=" + unread_like_count +
                ", unread_follow_count=" + unread_follow_count +
                ", unread_badge=" + unread_badge +
                ", like_switch=" + like_switch +
                ", comment_switch=" + comment_switch +
                ", at_switch=" + at_switch +
                ", follow_switch=" + follow_switch +
                ", org_id=" + org_id +"'" +
                ", org_count=" + org_count +
                ", team_count=" + team_count +
                ", team_id=" + team_id +"'" +
                '}';
    }
}
