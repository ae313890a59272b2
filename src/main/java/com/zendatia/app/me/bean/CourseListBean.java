package com.zendatia.app.me.bean;

import java.util.List;

/**
 * An organization's name and one page of its courses.
 */
public class CourseListBean {

    private String name;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One course; micro_timestamp is the cursor for the next page.
     */
    public static class DataBean {
        private int course_id;
        private String title;
        private String sub_title;
        private String content_cover;
        private String micro_timestamp;

        public int getCourse_id() {
            return course_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public String getMicro_timestamp() {
            return micro_timestamp;
        }
    }
}
