/*
 * Wraps one page of feeds; getFeeds() returns the stored list itself, or null if none was ever
 * set.
 */
package com.zendatia.app.application.feed.bean;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

/**
 * One page of the newest animation feeds.
 */
public class NewFeedsResult {

    private List<FeedBean> feeds;

    public List<FeedBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedBean> feeds) {
        this.feeds = feeds;
    }
}
