/*
 * Pairs a feed id with a delete flag, both set by the constructor. EventBus hands the same
 * instance to every subscriber, so a setter call in one changes what later subscribers read.
 */
package com.zendatia.app.data.eventbus;

/**
 * Posted after a feed was deleted, so every list holding it can drop the feed.
 */
public class DeleteFeedNotify {
    private String feedId;
    private boolean isDelete;

    public DeleteFeedNotify(String feedId, boolean isDelete) {
        this.feedId = feedId;
        this.isDelete = isDelete;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    public String toString() {
        return "DeleteFeedNotify{" +
                "feedId='" + feedId + '\'' +
                ", isDelete=" + isDelete +
                '}';
    }
}
