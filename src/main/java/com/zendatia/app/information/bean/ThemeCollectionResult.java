package com.zendatia.app.information.bean;

import java.util.List;

/**
 * One page of the themes a user collected: a status ("0" is success) and the themes.
 */
public class ThemeCollectionResult {

    private String status;
    private List<CollectTheme> list;

    public String getStatus() {
        return status;
    }

    public List<CollectTheme> getList() {
        return list;
    }

    /**
     * A collected theme: its id, its owner's uid, title, thumbnail and copyright name.
     */
    public static class CollectTheme {
        private String id;
        private String uid;
        private String title;
        private String thumb;
        private String copyright;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCopyright() {
            return copyright;
        }
    }
}
