package com.zendatia.app.home.bean;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Home page answer: a code (0 is success) and the list of home sections.
 */
public class HomeBeanVo {

    private int code;
    private List<HomeListData> result;

    public int getCode() {
        return code;
    }

    public List<HomeListData> getResult() {
        return result;
    }

    /**
     * One home section: its title, column count, how many items to show, the items, and for
     * activity sections the banner, background colour and links.
     */
    public static class HomeListData implements Serializable {
        public String cate_title;
        public String cate_name;
        public int cate_column;
        public int cate_count;
        public String banner;
        public String background_color;
        public String activity;
        public String activity_title;
        public String item_link;
        public List<HomeData> data;

        public String getCate_title() {
            return cate_title;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public int getCate_column() {
            return cate_column;
        }

        public void setCate_column(int cate_column) {
            this.cate_column = cate_column;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }

        /**
         * background_color as a colour int; "#ff4f52" and "ff4f52" both work. 0 when it is empty
         * or cannot be read.
         */
        public int getBackgroudColorInt() {
            if (TextUtils.isEmpty(background_color)) {
                return 0;
            }
            String color = background_color.trim();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return 0;
            }
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public String getItem_link() {
            return item_link;
        }

        public void setItem_link(String item_link) {
            this.item_link = item_link;
        }

        public List<HomeData> getData() {
            return data;
        }

        /**
         * The first count items (all of them when there are fewer).
         */
        public List<HomeData> getData(int count) {
            return data.subList(0, Math.min(count, data.size()));
        }

        public void setData(List<HomeData> data) {
            this.data = data;
        }
    }

    /**
     * One home item: a feed with its cover, title, visit count and optional link.
     */
    public static class HomeData implements Serializable {
        private String id;
        private String anim_id;
        private String title;
        private String content_cover;
        private int visitCount;
        private String item_link;

        public String getId() {
            return id;
        }

        public String getAnim_id() {
            return anim_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public String getItem_link() {
            return item_link;
        }
    }
}
