/*
 * Read-only list of the user's own animations: a result code with ResultBean entries, each nesting
 * a PreviewBean image and an ExtdataBean that carries the duration. Entries can be folders as well
 * as animations, told apart by isIsFolder(). The title is the one field with a setter, so it can
 * be changed in place after loading.
 */
package com.zendatia.app.me.bean;

import java.util.List;

/**
 * Answer of the user's own animations: a code (0 is success) and the animations.
 */
public class MyAnim {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One animation (or folder): id, title, preview, duration, update time, sort key and the
     * activity it was made for.
     */
    public static class ResultBean {
        private String id;
        private String title;
        /**
         * Read through isIsFolder(); false when never set.
         */
        private boolean isFolder;
        private PreviewBean preview;
        private ExtdataBean extdata;
        /**
         * Kept as strings; nothing here parses the time or the sort key.
         */
        private String updatedtime;
        private String sorting;
        /**
         * Three separate activity fields; nothing here keeps activity, activity_id and
         * activity_title consistent with one another.
         */
        private String activity;
        private String activity_id;
        private String activity_title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsFolder() {
            return isFolder;
        }

        public PreviewBean getPreview() {
            return preview;
        }

        public ExtdataBean getExtdata() {
            return extdata;
        }

        public String getUpdatedtime() {
            return updatedtime;
        }

        public String getSorting() {
            return sorting;
        }

        public String getActivity() {
            return activity;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_title() {
            return activity_title;
        }

        /**
         * Prints only id, title and updatedtime, so two entries that differ in other fields can
         * print the same.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", updatedtime='" + updatedtime + '\'' +
                    '}';
        }

        public static class PreviewBean {
            private String middle;

            public String getMiddle() {
                return middle;
            }
        }

        public static class ExtdataBean {
            /**
             * A double, so a duration can carry a fraction; 0.0 when never set.
             */
            private double duration;

            public double getDuration() {
                return duration;
            }
        }
    }
}
