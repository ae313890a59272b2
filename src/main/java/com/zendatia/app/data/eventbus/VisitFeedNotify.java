package com.zendatia.app.data.eventbus;

/**
 * Posted when a feed's detail page is opened, so lists can raise that feed's visit count.
 */
public class VisitFeedNotify {
    private String feedId;

    public VisitFeedNotify(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public String toString() {
        return "VisitFeedNotify{" +
                "feedId='" + feedId + '\'' +
                '}';
    }
}
