/*
 * Pairs a feed id with an add-or-remove flag, the same shape as CollectNotify. Both values are
 * given to the only constructor and can be replaced through setters afterward.
 */
package com.zendatia.app.data.eventbus;

public class FeedCollectNotify {
    private String feedId;
    private boolean isAdd;

    public FeedCollectNotify(String feedId, boolean isAdd) {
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
        return "CollectNotify{" +
                "feedId='" + feedId + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
}
