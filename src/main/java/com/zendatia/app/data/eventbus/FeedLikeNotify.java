/*
 * Pairs an animation feed id with a like or unlike flag. Both are set in the constructor and
 * printed by toString, and setters allow either to be changed afterward.
 */
package com.zendatia.app.data.eventbus;

public class FeedLikeNotify {
    //动画ID
    private String feedId;
    private boolean isAdd;//true 增加点赞 false 取消点赞

    public FeedLikeNotify(String feedId, boolean isAdd) {
        this.feedId = feedId;
        this.isAdd = isAdd;
    }


    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public String toString() {
        return "FeedLikeNotify{" +
                "feedId='" + feedId + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
}
