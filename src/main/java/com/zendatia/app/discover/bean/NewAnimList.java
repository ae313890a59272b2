/*
 * Wraps the latest-animation answer: result holds one list of feeds, each a
 * CircleList.CircleResultVo reused from the community feed model.
 */
package com.zendatia.app.discover.bean;

import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.http.bean.HttpReturnData;

import java.util.List;

/**
 * 最新动画接口的返回结果，code为0时result.feeds是一页帖子
 */
public class NewAnimList extends HttpReturnData {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Null unless set, so readers check it before iterating.
         */
        private List<CircleList.CircleResultVo> feeds;

        public List<CircleList.CircleResultVo> getFeeds() {
            return feeds;
        }

        public void setFeeds(List<CircleList.CircleResultVo> feeds) {
            this.feeds = feeds;
        }
    }
}
