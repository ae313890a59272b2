package com.zendatia.app.application.home.bean;

import java.util.List;
import java.util.Map;

/**
 * Home page result: the banner carousel, the top tab entries and the list of sections.
 */
public class ResultHomeData {

    private BannerBean banner;
    private TopBean top;
    private List<CateItem> item_list;

    public BannerBean getBanner() {
        return banner;
    }

    public TopBean getTop() {
        return top;
    }

    public List<CateItem> getItem_list() {
        return item_list;
    }

    public static class BannerBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One banner image and where a tap on it leads.
         */
        public static class DataBean {
            private String title;
            private String content_cover;
            private String item_link;
            private Map<String, String> item_param;

            public String getTitle() {
                return title;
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
        }
    }

    public static class TopBean {
        private List<DataBeanTop> data;

        public List<DataBeanTop> getData() {
            return data;
        }

        /**
         * One round tab entry under the banner: like a banner image, a title, a cover and a link.
         */
        public static class DataBeanTop extends BannerBean.DataBean {
        }
    }
}
