/*
 * Wraps a single FeedBean that is given at construction and can be replaced through its setter.
 */
package com.zendatia.app.data.eventbus;

import com.zendatia.app.application.topic.bean.FeedBean;

public class ForwardFeedSuccessNotify {

    private FeedBean feedBean;

    public ForwardFeedSuccessNotify(FeedBean feedBean) {
        this.feedBean = feedBean;
    }

    public FeedBean getFeedBean() {
        return feedBean;
    }

    public void setFeedBean(FeedBean feedBean) {
        this.feedBean = feedBean;
    }
}
