/*
 * Keeps the hits part of a user search answer as plain fields: the top level holds a count and a
 * hit list, and each HitsBean pairs an id with a SourceBean of display fields. Nothing here checks
 * or converts values, each getter returns what was set, and unset fields stay null or 0.
 */
package com.zendatia.app.discover.bean;

import java.util.List;

/**
 * 搜索用户接口返回的hits部分：total为命中总数，hits为命中的用户（_source里是用户信息）
 */
public class SeekBean {

    /**
     * total and hits are set independently, and nothing here ties total to hits.size().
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

    @Override
    public String toString() {
        return "SeekBean{" +
                "total=" + total +
                ", hits=" + hits +
                '}';
    }

    /**
     * 一条命中：_id是用户的uid
     */
    public static class HitsBean {
        /**
         * _id and _source are set separately, so either can be null on its own.
         */
        private String _id;
        private SourceBean _source;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public SourceBean get_source() {
            return _source;
        }

        public void set_source(SourceBean _source) {
            this._source = _source;
        }

        @Override
        public String toString() {
            return "HitsBean{" +
                    "_id='" + _id + '\'' +
                    ", _source=" + _source +
                    '}';
        }
    }

    /**
     * 命中用户的信息
     */
    public static class SourceBean {
        private String nickname;
        private String avatar_middle;
        /**
         * Kept as a raw string, and no allowed values are defined here.
         */
        private String role_type;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar_middle() {
            return avatar_middle;
        }

        public void setAvatar_middle(String avatar_middle) {
            this.avatar_middle = avatar_middle;
        }

        public String getRole_type() {
            return role_type;
        }

        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }

        @Override
        public String toString() {
            return "SourceBean{" +
                    "nickname='" + nickname + '\'' +
                    ", avatar_middle='" + avatar_middle + '\'' +
                    ", role_type='" + role_type + '\'' +
                    '}';
        }
    }
}
