/*
 * Holds a parsed feed search answer, nested as its JSON is: the outer object, then its hits object
 * with the count and page, then each hit with its id and feed.
 */
package com.zendatia.app.application.circle.bean;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

/**
 * Feed search answer: hits.total matching documents, hits.hits the requested page, each hit
 * carrying the feed itself in _source.
 */
public class SearchResultFeedsBean {

    private HitsBeanX hits;

    public HitsBeanX getHits() {
        return hits;
    }

    public void setHits(HitsBeanX hits) {
        this.hits = hits;
    }

    public static class HitsBeanX {
        /**
         * Counts all matches, so it can exceed the page size, for example total 57 with 20 hits on
         * the page; an unset value reads as 0.
         */
        private int total;
        private List<HitsBean> hits;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<HitsBean> getHits() {
            return hits;
        }

        public void setHits(List<HitsBean> hits) {
            this.hits = hits;
        }

        public static class HitsBean {
            /**
             * Id of the search document; the feed itself is held in _source.
             */
            private String _id;
            private FeedBean _source;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public FeedBean get_source() {
                return _source;
            }

            public void set_source(FeedBean _source) {
                this._source = _source;
            }
        }
    }
}
