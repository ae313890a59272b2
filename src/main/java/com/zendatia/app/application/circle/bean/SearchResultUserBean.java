/*
 * Holds a parsed user search answer in the nesting of its JSON: the outer object, then its hits
 * object with the count and page, then each hit with a uid and a profile. toString chains down
 * through the levels, so printing the outer bean prints every hit on the page.
 */
package com.zendatia.app.application.circle.bean;

import java.util.List;

/**
 * User search answer: hits.total matching users, hits.hits the requested page. Each hit's _id is
 * the user's uid and _source the indexed profile.
 */
public class SearchResultUserBean {

    private HitsBeanX hits;

    public HitsBeanX getHits() {
        return hits;
    }

    public void setHits(HitsBeanX hits) {
        this.hits = hits;
    }

    @Override
    public String toString() {
        return "SearchResultUserBean{" +
                "hits=" + hits +
                '}';
    }

    public static class HitsBeanX {
        /**
         * Counts all matching users, while a page holds fewer of them, for example total 120 with
         * 20 hits; an unset value reads as 0.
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
            // Prints the whole hits list, each element through HitsBean.toString.
            return "HitsBeanX{" +
                    "total=" + total +
                    ", hits=" + hits +
                    '}';
        }

        public static class HitsBean {
            private String _id;
            /**
             * Profile of the user whose uid is in _id.
             */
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
                // _id is quoted, and _source is printed through SourceBean.toString.
                return "HitsBean{" +
                        "_id='" + _id + '\'' +
                        ", _source=" + _source +
                        '}';
            }

            public static class SourceBean {
                private String nickname;
                private String intro;
                private String official_intro;
                /**
                 * A plain int, so a profile without this value reads as 0.
                 */
                private int role_type;
                private String avatar_middle;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getOfficial_intro() {
                    return official_intro;
                }

                public void setOfficial_intro(String official_intro) {
                    this.official_intro = official_intro;
                }

                public int getRole_type() {
                    return role_type;
                }

                public void setRole_type(int role_type) {
                    this.role_type = role_type;
                }

                public String getAvatar_middle() {
                    return avatar_middle;
                }

                public void setAvatar_middle(String avatar_middle) {
                    this.avatar_middle = avatar_middle;
                }

                @Override
                public String toString() {
                    // Lists only nickname and role_type, so intro, official_intro and
                    // avatar_middle never appear in log output.
                    return "SourceBean{" +
                            "nickname='" + nickname + '\'' +
                            ", role_type=" + role_type +
                            '}';
                }
            }
        }
    }
}
