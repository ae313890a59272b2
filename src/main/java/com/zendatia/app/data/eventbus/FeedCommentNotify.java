/*
 * Pairs a feed id with an int comment number. Nothing checks the number, so any value, including
 * zero or a negative one, is stored as given.
 */
package com.zendatia.app.data.eventbus;

public class FeedCommentNotify {
    private String feedId;
    private int addCommentNum;

    public FeedCommentNotify(String feedId, int addCommentNum) {
        this.feedId = feedId;
        this.addCommentNum = addCommentNum;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getAddCommentNum() {
        return addCommentNum;
    }

    public void setAddCommentNum(int addCommentNum) {
        this.addCommentNum = addCommentNum;
    }

    /**
     * Leaves feedId null and addCommentNum at 0 until the setters are called.
     */
    public FeedCommentNotify() {
    }
}
