package com.zendatia.app.information.bean;

import java.util.List;

/**
 * Answer of the user's themes: a status ("0" is success) and the themes, each with its materials
 * grouped in categories.
 */
public class MyThemeResult {

    private String status;
    private List<ThemeBean> list;

    public String getStatus() {
        return status;
    }

    public List<ThemeBean> getList() {
        return list;
    }

    public static class ThemeBean {
        private String theme_id;
        private String theme_title;
        private List<MaterialsCategoryBean> materialsListBeenArray;

        public String getTheme_id() {
            return theme_id;
        }

        public String getTheme_title() {
            return theme_title;
        }

        public List<MaterialsCategoryBean> getMaterialsListBeenArray() {
            return materialsListBeenArray;
        }

        /**
         * A named group of materials; maxNum (4 or 8) caps how many show in the theme page, type
         * is sent when asking for the whole group.
         */
        public static class MaterialsCategoryBean {
            private String name;
            private String type;
            private Integer maxNum;
            private List<MaterialsBean> list;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public Integer getMaxNum() {
                return maxNum;
            }

            public List<MaterialsBean> getList() {
                return list;
            }

            /**
             * One material: id, title, thumbnail and its author's copyright name.
             */
            public static class MaterialsBean {
                private String id;
                private String title;
                private String thumb;
                private String copyright;

                public String getId() {
                    return id;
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
    }
}
