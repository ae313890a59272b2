/*
 * Links the feed record to its nested beans: UserInfoBean, with an embedded AvatarBean and
 * CountBean, for the author, and SpecialBean for a topic. SpecialBean holds AnthologyListBean,
 * RemixListBean and MakeListBean lists, and each MakeListBean carries a LinkParamBean. Every bean
 * is Parcelable in the same pattern: writeToParcel writes each field in declaration order, a
 * protected Parcel constructor reads them back in that order, and a static CREATOR builds
 * instances. Child beans are written through their own writeToParcel. clone() gives a feed copy
 * whose list fields can change without touching the original, and getBackgroundColorInt turns a
 * topic's colour text into a colour int.
 */
package com.zendatia.app.application.topic.bean;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendatia.app.application.feed.bean.AtNameTag;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed as the server sends it (field names are the JSON keys): an animation, a topic
 * (special), a picture-and-text post, a forward, or a comment, which uses the same shape. Room
 * keeps it in the FeedBean table, with user_info and special flattened into prefixed columns and
 * the lists stored as JSON by Converter. The @Ignore fields are not stored: original_feed,
 * comments and original_comment come with the response, lastPlayIndex and videoCompleted are
 * list playback state. Parcelable so lists of feeds can travel in intents.
 */
@Entity
public class FeedBean implements Parcelable, Cloneable {
    /**
     * A plain column; the author's gid lives separately in user_info, and nothing here ties the
     * two together.
     */
    private String uid;
    /**
     * Room keys the table on feed_id, so two feeds with the same feed_id map to one row.
     */
    @PrimaryKey
    private String feed_id;
    private String original_id;
    private int remix;
    private int type;
    private int content_type;
    private String anim_id;
    private String timestamp;
    private String micro_timestamp;
    private String publish_time;
    private String content;
    private String content_cover;
    private String client_info;
    private String video;
    private String image_strip;
    private String subject;
    /**
     * is_like and like_count, like is_fav and fav_count, are separate values. Setting one never
     * updates the other, so callers changing a like or a favourite must set both.
     */
    private boolean is_like;
    private int like_count;
    private int comment_count;
    private int visit_count;
    private int forward_count;
    private int share_count;
    private int remix_count;
    private int fav_count;
    private boolean is_fav;
    private String activity;
    private String activity_id;
    private String activity_title;
    private String special_id;
    /**
     * images and labels are stored through the Converter and parcelled as string lists; their
     * getters return the stored list itself.
     */
    private List<String> images;
    private List<String> labels;
    private boolean is_deleted;
    /**
     * May be null on a feed built any way other than clone(); only a clone() copy is sure to have
     * a list here.
     */
    private List<AtNameTag> at_list;
    /**
     * Public, unlike the other fields, so it can be read or set directly as well as through isTop
     * and setTop.
     */
    public boolean top;
    private String intro;
    private boolean show_comment;
    private float vote_priority;
    private float recommend_priority;
    private boolean has_vote;
    private boolean activity_over;
    private boolean isAddedHotValue;
    private long video_duration;
    private long video_size;
    private long video_runin_duration;
    private long video_runout_duration;
    /**
     * The author's columns are named UserInfoBean plus the field name, e.g. UserInfoBeannickname.
     * The avatar and count fields nested inside get the same prefix, e.g. UserInfoBeantiny.
     */
    @Embedded(prefix = "UserInfoBean")
    private UserInfoBean user_info;
    /**
     * Topic columns get the SpecialBean prefix, e.g. SpecialBeantitle, so they never clash with
     * the feed's own content or cover columns.
     */
    @Embedded(prefix = "SpecialBean")
    private SpecialBean special;
    @Ignore
    private FeedBean original_feed;
    @Ignore
    private List<FeedBean> comments;
    @Ignore
    private FeedBean original_comment;
    /**
     * Parcelled with the feed, so the value survives an intent, while a feed loaded by Room starts
     * with 0.
     */
    @Ignore
    private int lastPlayIndex;
    @Ignore
    private boolean videoCompleted;

    public FeedBean() {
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

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public int getRemix() {
        return remix;
    }

    public void setRemix(int remix) {
        this.remix = remix;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getAnim_id() {
        return anim_id;
    }

    public void setAnim_id(String anim_id) {
        this.anim_id = anim_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMicro_timestamp() {
        return micro_timestamp;
    }

    public void setMicro_timestamp(String micro_timestamp) {
        this.micro_timestamp = micro_timestamp;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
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

    public String getClient_info() {
        return client_info;
    }

    public void setClient_info(String client_info) {
        this.client_info = client_info;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage_strip() {
        return image_strip;
    }

    public void setImage_strip(String image_strip) {
        this.image_strip = image_strip;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getRemix_count() {
        return remix_count;
    }

    public void setRemix_count(int remix_count) {
        this.remix_count = remix_count;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    /**
     * Returns the stored list, so adding to it changes this feed; clone() first to change a copy.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public boolean is_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public List<AtNameTag> getAt_list() {
        return at_list;
    }

    public void setAt_list(List<AtNameTag> at_list) {
        this.at_list = at_list;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isShow_comment() {
        return show_comment;
    }

    public void setShow_comment(boolean show_comment) {
        this.show_comment = show_comment;
    }

    public float getVote_priority() {
        return vote_priority;
    }

    public void setVote_priority(float vote_priority) {
        this.vote_priority = vote_priority;
    }

    public float getRecommend_priority() {
        return recommend_priority;
    }

    public void setRecommend_priority(float recommend_priority) {
        this.recommend_priority = recommend_priority;
    }

    public boolean isHas_vote() {
        return has_vote;
    }

    public void setHas_vote(boolean has_vote) {
        this.has_vote = has_vote;
    }

    public boolean isActivity_over() {
        return activity_over;
    }

    public void setActivity_over(boolean activity_over) {
        this.activity_over = activity_over;
    }

    public boolean isAddedHotValue() {
        return isAddedHotValue;
    }

    public void setAddedHotValue(boolean isAddedHotValue) {
        this.isAddedHotValue = isAddedHotValue;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public long getVideo_size() {
        return video_size;
    }

    public void setVideo_size(long video_size) {
        this.video_size = video_size;
    }

    public long getVideo_runin_duration() {
        return video_runin_duration;
    }

    public void setVideo_runin_duration(long video_runin_duration) {
        this.video_runin_duration = video_runin_duration;
    }

    public long getVideo_runout_duration() {
        return video_runout_duration;
    }

    public void setVideo_runout_duration(long video_runout_duration) {
        this.video_runout_duration = video_runout_duration;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    public FeedBean getOriginal_feed() {
        return original_feed;
    }

    public void setOriginal_feed(FeedBean original_feed) {
        this.original_feed = original_feed;
    }

    /**
     * The list itself is returned, and clone() keeps it shared between copies.
     */
    public List<FeedBean> getComments() {
        return comments;
    }

    public void setComments(List<FeedBean> comments) {
        this.comments = comments;
    }

    public FeedBean getOriginal_comment() {
        return original_comment;
    }

    public void setOriginal_comment(FeedBean original_comment) {
        this.original_comment = original_comment;
    }

    public int getLastPlayIndex() {
        return lastPlayIndex;
    }

    public void setLastPlayIndex(int lastPlayIndex) {
        this.lastPlayIndex = lastPlayIndex;
    }

    public boolean isVideoCompleted() {
        return videoCompleted;
    }

    public void setVideoCompleted(boolean videoCompleted) {
        this.videoCompleted = videoCompleted;
    }

    /**
     * A copy whose list fields are new lists, so adding to the copy's at_list, images or labels
     * leaves this feed as it is; at_list is an empty list when this feed has none. Nested beans
     * are shared with this feed.
     */
    @Override
    public FeedBean clone() {
        try {
            // super.clone() copies every field as is, so the comments list is shared too: adding a
            // comment to the copy's list also adds it here.
            FeedBean copy = (FeedBean) super.clone();
            // With at_list [A], adding B to the copy's at_list leaves this feed with [A]; the
            // AtNameTag objects themselves are shared.
            copy.at_list = at_list == null ? new ArrayList<AtNameTag>() : new ArrayList<>(at_list);
            // images and labels stay null when null here, unlike at_list.
            copy.images = images == null ? null : new ArrayList<>(images);
            copy.labels = labels == null ? null : new ArrayList<>(labels);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since FeedBean implements Cloneable; an AssertionError reports a
            // broken invariant if it ever does.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in FeedBean(Parcel) field for field and type
        // for type. A new field goes at the same place in both; otherwise every later field reads
        // shifted data.
        dest.writeString(this.uid);
        dest.writeString(this.feed_id);
        dest.writeString(this.original_id);
        // Ints, and the floats and longs below, are read back with the matching read call.
        // Changing writeInt to writeLong on one side only would shift everything after it.
        dest.writeInt(this.remix);
        dest.writeInt(this.type);
        dest.writeInt(this.content_type);
        dest.writeString(this.anim_id);
        dest.writeString(this.timestamp);
        dest.writeString(this.micro_timestamp);
        dest.writeString(this.publish_time);
        dest.writeString(this.content);
        dest.writeString(this.content_cover);
        dest.writeString(this.client_info);
        dest.writeString(this.video);
        dest.writeString(this.image_strip);
        dest.writeString(this.subject);
        // Booleans travel as one byte, 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.visit_count);
        dest.writeInt(this.forward_count);
        dest.writeInt(this.share_count);
        dest.writeInt(this.remix_count);
        dest.writeInt(this.fav_count);
        dest.writeByte(this.is_fav ? (byte) 1 : (byte) 0);
        dest.writeString(this.activity);
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_title);
        dest.writeString(this.special_id);
        // writeStringList marks a null list, so a null images or labels comes back null rather
        // than empty; writeTypedList below does the same.
        dest.writeStringList(this.images);
        dest.writeStringList(this.labels);
        dest.writeByte(this.is_deleted ? (byte) 1 : (byte) 0);
        // Each AtNameTag is written through its own writeToParcel, nickname then uid.
        dest.writeTypedList(this.at_list);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeString(this.intro);
        dest.writeByte(this.show_comment ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.vote_priority);
        dest.writeFloat(this.recommend_priority);
        dest.writeByte(this.has_vote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activity_over ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddedHotValue ? (byte) 1 : (byte) 0);
        dest.writeLong(this.video_duration);
        dest.writeLong(this.video_size);
        dest.writeLong(this.video_runin_duration);
        dest.writeLong(this.video_runout_duration);
        // writeParcelable records the bean's class name before its fields, which is why the reads
        // pass a class loader. A null bean is read back as null.
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.special, flags);
        // original_feed and comments are FeedBeans, so writing them runs this same method again
        // for each. A forwarded feed with comments nests as deep as its data.
        dest.writeParcelable(this.original_feed, flags);
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.original_comment, flags);
        // The @Ignore fields are parcelled too, so playback state survives an intent even though
        // Room does not store it.
        dest.writeInt(this.lastPlayIndex);
        dest.writeByte(this.videoCompleted ? (byte) 1 : (byte) 0);
    }

    @Ignore
    protected FeedBean(Parcel in) {
        this.uid = in.readString();
        this.feed_id = in.readString();
        this.original_id = in.readString();
        this.remix = in.readInt();
        this.type = in.readInt();
        this.content_type = in.readInt();
        this.anim_id = in.readString();
        this.timestamp = in.readString();
        this.micro_timestamp = in.readString();
        this.publish_time = in.readString();
        this.content = in.readString();
        this.content_cover = in.readString();
        this.client_info = in.readString();
        this.video = in.readString();
        this.image_strip = in.readString();
        this.subject = in.readString();
        this.is_like = in.readByte() != 0;
        this.like_count = in.readInt();
        this.comment_count = in.readInt();
        this.visit_count = in.readInt();
        this.forward_count = in.readInt();
        this.share_count = in.readInt();
        this.remix_count = in.readInt();
        this.fav_count = in.readInt();
        this.is_fav = in.readByte() != 0;
        this.activity = in.readString();
        this.activity_id = in.readString();
        this.activity_title = in.readString();
        this.special_id = in.readString();
        this.images = in.createStringArrayList();
        this.labels = in.createStringArrayList();
        this.is_deleted = in.readByte() != 0;
        // AtNameTag.CREATOR builds each element, so the list again holds AtNameTag objects.
        this.at_list = in.createTypedArrayList(AtNameTag.CREATOR);
        this.top = in.readByte() != 0;
        this.intro = in.readString();
        this.show_comment = in.readByte() != 0;
        this.vote_priority = in.readFloat();
        this.recommend_priority = in.readFloat();
        this.has_vote = in.readByte() != 0;
        this.activity_over = in.readByte() != 0;
        this.isAddedHotValue = in.readByte() != 0;
        this.video_duration = in.readLong();
        this.video_size = in.readLong();
        this.video_runin_duration = in.readLong();
        this.video_runout_duration = in.readLong();
        // The class loader lets readParcelable find the class named in the stream; it returns null
        // where null was written.
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.special = in.readParcelable(SpecialBean.class.getClassLoader());
        this.original_feed = in.readParcelable(FeedBean.class.getClassLoader());
        // FeedBean.CREATOR calls back into this constructor for each comment.
        this.comments = in.createTypedArrayList(FeedBean.CREATOR);
        this.original_comment = in.readParcelable(FeedBean.class.getClassLoader());
        this.lastPlayIndex = in.readInt();
        this.videoCompleted = in.readByte() != 0;
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild a FeedBean from a Parcel;
     * createFromParcel just calls the Parcel constructor.
     */
    public static final Creator<FeedBean> CREATOR = new Creator<FeedBean>() {
        @Override
        public FeedBean createFromParcel(Parcel source) {
            return new FeedBean(source);
        }

        @Override
        public FeedBean[] newArray(int size) {
            // Only allocates; every slot starts null.
            return new FeedBean[size];
        }
    };

    /**
     * Author data, kept as prefixed columns of the feed row and parcelled with the feed.
     */
    public static class UserInfoBean implements Parcelable {
        private String gid;
        private String sex;
        private String nickname;
        private String intro;
        private String cover;
        /**
         * A String here, while HotIpRecommend.DatasBean keeps an int, so any numeric check on it
         * needs a parse.
         */
        private String role_type;
        private String official_intro;
        private boolean is_follow;
        @Embedded
        private AvatarBean avatar;
        @Embedded
        private CountBean count;

        /**
         * Also the avatar type of HotIpRecommend's users.
         */
        public static class AvatarBean implements Parcelable {
            private String tiny;
            private String small;
            private String middle;
            private String large;
            private String imgtype;

            public AvatarBean() {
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

            public String getImgtype() {
                return imgtype;
            }

            public void setImgtype(String imgtype) {
                this.imgtype = imgtype;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five strings, read back in the same order by AvatarBean(Parcel).
                dest.writeString(this.tiny);
                dest.writeString(this.small);
                dest.writeString(this.middle);
                dest.writeString(this.large);
                dest.writeString(this.imgtype);
            }

            @Ignore

            protected AvatarBean(Parcel in) {
                this.tiny = in.readString();
                this.small = in.readString();
                this.middle = in.readString();
                this.large = in.readString();
                this.imgtype = in.readString();
            }

            public static final Creator<AvatarBean> CREATOR = new Creator<AvatarBean>() {
                @Override
                public AvatarBean createFromParcel(Parcel source) {
                    return new AvatarBean(source);
                }

                @Override
                public AvatarBean[] newArray(int size) {
                    return new AvatarBean[size];
                }
            };
        }

        /**
         * Four ints; as primitives they are 0, never null, on a fresh CountBean.
         */
        public static class CountBean implements Parcelable {
            private int following;
            private int fans;
            private int feeds;
            private int fav_feeds;

            public CountBean() {
            }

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
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // CountBean(Parcel) reads following, fans, feeds and fav_feeds back in this same
                // order.
                dest.writeInt(this.following);
                dest.writeInt(this.fans);
                dest.writeInt(this.feeds);
                dest.writeInt(this.fav_feeds);
            }

            @Ignore

            protected CountBean(Parcel in) {
                this.following = in.readInt();
                this.fans = in.readInt();
                this.feeds = in.readInt();
                this.fav_feeds = in.readInt();
            }

            public static final Creator<CountBean> CREATOR = new Creator<CountBean>() {
                @Override
                public CountBean createFromParcel(Parcel source) {
                    return new CountBean(source);
                }

                @Override
                public CountBean[] newArray(int size) {
                    return new CountBean[size];
                }
            };
        }

        public UserInfoBean() {
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getRole_type() {
            return role_type;
        }

        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }

        public String getOfficial_intro() {
            return official_intro;
        }

        public void setOfficial_intro(String official_intro) {
            this.official_intro = official_intro;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public AvatarBean getAvatar() {
            return avatar;
        }

        public void setAvatar(AvatarBean avatar) {
            this.avatar = avatar;
        }

        public CountBean getCount() {
            return count;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gid);
            dest.writeString(this.sex);
            dest.writeString(this.nickname);
            dest.writeString(this.intro);
            dest.writeString(this.cover);
            dest.writeString(this.role_type);
            dest.writeString(this.official_intro);
            dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
            // Nested beans go through writeParcelable, so a user without avatar or count comes
            // back with null there.
            dest.writeParcelable(this.avatar, flags);
            dest.writeParcelable(this.count, flags);
        }

        @Ignore

        protected UserInfoBean(Parcel in) {
            this.gid = in.readString();
            this.sex = in.readString();
            this.nickname = in.readString();
            this.intro = in.readString();
            this.cover = in.readString();
            this.role_type = in.readString();
            this.official_intro = in.readString();
            this.is_follow = in.readByte() != 0;
            this.avatar = in.readParcelable(AvatarBean.class.getClassLoader());
            this.count = in.readParcelable(CountBean.class.getClassLoader());
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
    }

    /**
     * Topic data embedded in the feed row under the SpecialBean prefix; its three lists are stored
     * through the Converter, like the feed's own lists.
     */
    public static class SpecialBean implements Parcelable {
        private String id;
        private String title;
        private String subtitle;
        private String dynamic_title;
        private String cover;
        private String content;
        /**
         * Colour text as received; getBackgroundColorInt turns it into a colour int.
         */
        private String background_color;
        private String banner_url;
        private String anthology_title;
        private String anthology_subtitle;
        private String make_title;
        private String remix_title;
        private String remix_subtitle;
        private List<AnthologyListBean> anthology_list;
        private List<MakeListBean> make_list;
        private List<RemixListBean> remix_list;
        private boolean is_fav;

        /**
         * An episode of the topic, and the base of RemixListBean, which adds only its own CREATOR.
         */
        public static class AnthologyListBean implements Parcelable {
            private String feed_id;
            private String title;
            private String subtitle;
            private String cover;
            private int visit_count;
            private int like_count;
            private int comment_count;
            private String timestamp;

            public AnthologyListBean() {
            }

            public String getFeed_id() {
                return feed_id;
            }

            public void setFeed_id(String feed_id) {
                this.feed_id = feed_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getVisit_count() {
                return visit_count;
            }

            public void setVisit_count(int visit_count) {
                this.visit_count = visit_count;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is shared with AnthologyListBean(Parcel) and so with RemixListBean,
                // which reads through super(in).
                dest.writeString(this.feed_id);
                dest.writeString(this.title);
                dest.writeString(this.subtitle);
                dest.writeString(this.cover);
                dest.writeInt(this.visit_count);
                dest.writeInt(this.like_count);
                dest.writeInt(this.comment_count);
                dest.writeString(this.timestamp);
            }

            /**
             * Reads four strings, then visit_count, like_count and comment_count as ints, and
             * timestamp last.
             */
            protected AnthologyListBean(Parcel in) {
                this.feed_id = in.readString();
                this.title = in.readString();
                this.subtitle = in.readString();
                this.cover = in.readString();
                this.visit_count = in.readInt();
                this.like_count = in.readInt();
                this.comment_count = in.readInt();
                this.timestamp = in.readString();
            }

            public static final Creator<AnthologyListBean> CREATOR = new Creator<AnthologyListBean>() {
                @Override
                public AnthologyListBean createFromParcel(Parcel source) {
                    return new AnthologyListBean(source);
                }

                @Override
                public AnthologyListBean[] newArray(int size) {
                    return new AnthologyListBean[size];
                }
            };
        }

        /**
         * A remix of the topic; it carries the same fields as an episode.
         */
        public static class RemixListBean extends AnthologyListBean {

            public RemixListBean() {
            }

            /**
             * Reading through the parent constructor keeps the order identical to
             * AnthologyListBean.writeToParcel, which RemixListBean inherits for writing.
             */
            protected RemixListBean(Parcel in) {
                super(in);
            }

            /**
             * SpecialBean(Parcel) needs this CREATOR so that createTypedArrayList builds
             * RemixListBean objects, which AnthologyListBean.CREATOR would not.
             */
            public static final Creator<RemixListBean> CREATOR = new Creator<RemixListBean>() {
                @Override
                public RemixListBean createFromParcel(Parcel source) {
                    return new RemixListBean(source);
                }

                @Override
                public RemixListBean[] newArray(int size) {
                    return new RemixListBean[size];
                }
            };
        }

        /**
         * A make entry: a title, a link string and the LinkParamBean that goes with it.
         */
        public static class MakeListBean implements Parcelable {
            private String title;
            private String link;
            private LinkParamBean link_param;

            /**
             * Nine optional strings carried with a make link, all written and read in declaration
             * order.
             */
            public static class LinkParamBean implements Parcelable {
                private String feedid;
                private String animid;
                private String activity;
                private String activity_id;
                private String activity_title;
                private String title;
                private String materialId;
                private String themeId;
                private String themeName;

                public LinkParamBean() {
                }

                public String getFeedid() {
                    return feedid;
                }

                public void setFeedid(String feedid) {
                    this.feedid = feedid;
                }

                public String getAnimid() {
                    return animid;
                }

                public void setAnimid(String animid) {
                    this.animid = animid;
                }

                public String getActivity() {
                    return activity;
                }

                public void setActivity(String activity) {
                    this.activity = activity;
                }

                public String getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(String activity_id) {
                    this.activity_id = activity_id;
                }

                public String getActivity_title() {
                    return activity_title;
                }

                public void setActivity_title(String activity_title) {
                    this.activity_title = activity_title;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getMaterialId() {
                    return materialId;
                }

                public void setMaterialId(String materialId) {
                    this.materialId = materialId;
                }

                public String getThemeId() {
                    return themeId;
                }

                public void setThemeId(String themeId) {
                    this.themeId = themeId;
                }

                public String getThemeName() {
                    return themeName;
                }

                public void setThemeName(String themeName) {
                    this.themeName = themeName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Must stay in step with LinkParamBean(Parcel): feedid first, themeName last.
                    dest.writeString(this.feedid);
                    dest.writeString(this.animid);
                    dest.writeString(this.activity);
                    dest.writeString(this.activity_id);
                    dest.writeString(this.activity_title);
                    dest.writeString(this.title);
                    dest.writeString(this.materialId);
                    dest.writeString(this.themeId);
                    dest.writeString(this.themeName);
                }

                protected LinkParamBean(Parcel in) {
                    this.feedid = in.readString();
                    this.animid = in.readString();
                    this.activity = in.readString();
                    this.activity_id = in.readString();
                    this.activity_title = in.readString();
                    this.title = in.readString();
                    this.materialId = in.readString();
                    this.themeId = in.readString();
                    this.themeName = in.readString();
                }

                public static final Creator<LinkParamBean> CREATOR = new Creator<LinkParamBean>() {
                    @Override
                    public LinkParamBean createFromParcel(Parcel source) {
                        return new LinkParamBean(source);
                    }

                    @Override
                    public LinkParamBean[] newArray(int size) {
                        return new LinkParamBean[size];
                    }
                };
            }

            public MakeListBean() {
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public LinkParamBean getLink_param() {
                return link_param;
            }

            public void setLink_param(LinkParamBean link_param) {
                this.link_param = link_param;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.link);
                // writeParcelable stores the class name, hence the class loader in
                // MakeListBean(Parcel); a null link_param is read back as null.
                dest.writeParcelable(this.link_param, flags);
            }

            protected MakeListBean(Parcel in) {
                this.title = in.readString();
                this.link = in.readString();
                this.link_param = in.readParcelable(LinkParamBean.class.getClassLoader());
            }

            public static final Creator<MakeListBean> CREATOR = new Creator<MakeListBean>() {
                @Override
                public MakeListBean createFromParcel(Parcel source) {
                    return new MakeListBean(source);
                }

                @Override
                public MakeListBean[] newArray(int size) {
                    return new MakeListBean[size];
                }
            };
        }

        public SpecialBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDynamic_title() {
            return dynamic_title;
        }

        public void setDynamic_title(String dynamic_title) {
            this.dynamic_title = dynamic_title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getAnthology_title() {
            return anthology_title;
        }

        public void setAnthology_title(String anthology_title) {
            this.anthology_title = anthology_title;
        }

        public String getAnthology_subtitle() {
            return anthology_subtitle;
        }

        public void setAnthology_subtitle(String anthology_subtitle) {
            this.anthology_subtitle = anthology_subtitle;
        }

        public String getMake_title() {
            return make_title;
        }

        public void setMake_title(String make_title) {
            this.make_title = make_title;
        }

        public String getRemix_title() {
            return remix_title;
        }

        public void setRemix_title(String remix_title) {
            this.remix_title = remix_title;
        }

        public String getRemix_subtitle() {
            return remix_subtitle;
        }

        public void setRemix_subtitle(String remix_subtitle) {
            this.remix_subtitle = remix_subtitle;
        }

        /**
         * These three list getters return the stored lists, which are null after parcelling if
         * null was written.
         */
        public List<AnthologyListBean> getAnthology_list() {
            return anthology_list;
        }

        public void setAnthology_list(List<AnthologyListBean> anthology_list) {
            this.anthology_list = anthology_list;
        }

        public List<MakeListBean> getMake_list() {
            return make_list;
        }

        public void setMake_list(List<MakeListBean> make_list) {
            this.make_list = make_list;
        }

        public List<RemixListBean> getRemix_list() {
            return remix_list;
        }

        public void setRemix_list(List<RemixListBean> remix_list) {
            this.remix_list = remix_list;
        }

        public boolean is_fav() {
            return is_fav;
        }

        public void setIs_fav(boolean is_fav) {
            this.is_fav = is_fav;
        }

        /**
         * background_color as a colour int; a value without the leading '#' is read as hex too,
         * and a missing or unreadable value gives dark gray.
         */
        public int getBackgroundColorInt() {
            // TextUtils.isEmpty is true for both null and "", so neither value reaches
            // Color.parseColor.
            if (!TextUtils.isEmpty(background_color)) {
                try {
                    // "ff0000" becomes "#ff0000" and gives opaque red, and "#80ff0000" keeps its
                    // alpha byte. "red" becomes "#red", which parseColor rejects, so the result is
                    // DKGRAY.
                    return Color.parseColor(background_color.startsWith("#") ? background_color : "#" + background_color);
                } catch (IllegalArgumentException e) {
                    // not a colour the platform can read; falls through to the default
                }
            }
            return Color.DKGRAY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen strings, then the three typed lists and the is_fav byte;
            // SpecialBean(Parcel) reads them in the same order.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.dynamic_title);
            dest.writeString(this.cover);
            dest.writeString(this.content);
            dest.writeString(this.background_color);
            dest.writeString(this.banner_url);
            dest.writeString(this.anthology_title);
            dest.writeString(this.anthology_subtitle);
            dest.writeString(this.make_title);
            dest.writeString(this.remix_title);
            dest.writeString(this.remix_subtitle);
            // writeTypedList writes each element without its class name, so the reader must pass
            // the element CREATOR; a null list comes back null.
            dest.writeTypedList(this.anthology_list);
            dest.writeTypedList(this.make_list);
            dest.writeTypedList(this.remix_list);
            dest.writeByte(this.is_fav ? (byte) 1 : (byte) 0);
        }

        @Ignore

        protected SpecialBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.dynamic_title = in.readString();
            this.cover = in.readString();
            this.content = in.readString();
            this.background_color = in.readString();
            this.banner_url = in.readString();
            this.anthology_title = in.readString();
            this.anthology_subtitle = in.readString();
            this.make_title = in.readString();
            this.remix_title = in.readString();
            this.remix_subtitle = in.readString();
            this.anthology_list = in.createTypedArrayList(AnthologyListBean.CREATOR);
            this.make_list = in.createTypedArrayList(MakeListBean.CREATOR);
            // RemixListBean.CREATOR is used here, not AnthologyListBean's, so remix_list holds
            // elements of its declared type.
            this.remix_list = in.createTypedArrayList(RemixListBean.CREATOR);
            this.is_fav = in.readByte() != 0;
        }

        public static final Creator<SpecialBean> CREATOR = new Creator<SpecialBean>() {
            @Override
            public SpecialBean createFromParcel(Parcel source) {
                return new SpecialBean(source);
            }

            @Override
            public SpecialBean[] newArray(int size) {
                return new SpecialBean[size];
            }
        };
    }
}
