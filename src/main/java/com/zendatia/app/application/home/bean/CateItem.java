/*
 * Holds one home section as parsed data: its type string, title, column count, paging flag, cover,
 * link with parameters, and either feed-like items or users. getFeedBeanFromData turns each
 * DataBean into a new FeedBean, so a section's items can go to code that works on feeds.
 */
package com.zendatia.app.application.home.bean;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One home section (type FeedsItem, SpecialsItem, DiscoverUsersItem or ADItem), also the answer of
 * a section's own list page.
 */
public class CateItem {

    /**
     * A free string; nothing in this class checks it against the section kinds.
     */
    private String type;
    private String title;
    private int column;
    private boolean has_more;
    private String content_cover;
    private String item_link;
    private Map<String, String> item_param;
    /**
     * data holds the feed-like items and user_data the users; each getter returns its list as
     * stored, possibly null.
     */
    private List<DataBean> data;
    private List<UserBean> user_data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getColumn() {
        return column;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public String getContent_cover() {
        return content_cover;
    }

    public String getItem_link() {
        return item_link;
    }

    public Map<String, String> getItem_param() {
        return item_param;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<UserBean> getUser_data() {
        return user_data;
    }

    /**
     * The items as topic feeds: each item's title, content and cover make the feed's special part.
     */
    public List<FeedBean> getFeedBeanFromData() {
        // Each call builds a new list with new beans, so changes to the result leave data
        // unchanged; a null data gives an empty list.
        List<FeedBean> list = new ArrayList<>();
        if (data != null) {
            for (DataBean dataBean : data) {
                // Title, content and cover are copied twice: into the SpecialBean and into the
                // feed's own subject, content and content_cover. Fields not copied, such as uid
                // and user_info, keep their defaults of null, 0 or false.
                FeedBean.SpecialBean special = new FeedBean.SpecialBean();
                special.setTitle(dataBean.getTitle());
                special.setContent(dataBean.getContent());
                special.setCover(dataBean.getContent_cover());
                FeedBean feedBean = new FeedBean();
                feedBean.setFeed_id(dataBean.getFeed_id());
                feedBean.setType(dataBean.getType());
                feedBean.setContent_type(dataBean.getContent_type());
                feedBean.setSubject(dataBean.getTitle());
                feedBean.setContent(dataBean.getContent());
                feedBean.setContent_cover(dataBean.getContent_cover());
                // An item with visit 120 yields a feed whose getVisit_count() is 120.
                feedBean.setVisit_count(dataBean.getVisit());
                feedBean.setSpecial(special);
                list.add(feedBean);
            }
        }
        return list;
    }

    /**
     * One item of a section.
     */
    public static class DataBean {
        private String feed_id;
        private int type;
        private int content_type;
        private String title;
        private String content;
        private String content_cover;
        private int visit;

        public String getFeed_id() {
            return feed_id;
        }

        public int getType() {
            return type;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public int getVisit() {
            return visit;
        }

        /**
         * The only setter in the class, so visit is the one item value callers can change once the
         * bean exists.
         */
        public void setVisit(int visit) {
            this.visit = visit;
        }
    }
}
