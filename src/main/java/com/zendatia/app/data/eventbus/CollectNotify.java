/*
 * Pairs a feed id with an add-or-remove flag. Both are required by the only constructor, can be
 * changed later through setters, and are printed by toString.
 */
package com.zendatia.app.data.eventbus;

public class CollectNotify {
    private String feedId;
    private boolean isAdd;

    public CollectNotify(String feedId, boolean isAdd) {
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
