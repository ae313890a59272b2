/*
 * Read-only team page whose entries sit two levels down, under anim and then data, so a caller
 * goes through getAnim().getData(). Either step returns null when unset.
 */
package com.zendatia.app.me.bean;

import java.util.List;

/**
 * One page of a team's animations and folders.
 */
public class TeamAnimsListBean {

    private AnimBean anim;

    public AnimBean getAnim() {
        return anim;
    }

    public static class AnimBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * An entry of type "anim" (with thumb and author) or "folder".
         */
        public static class DataBean {
            private String id;
            /**
             * A plain string, so comparing it with the kinds needs equals; nothing here checks it
             * against which of thumb and nickname are set.
             */
            private String type;
            private String title;
            private String thumb;
            private String nickname;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
