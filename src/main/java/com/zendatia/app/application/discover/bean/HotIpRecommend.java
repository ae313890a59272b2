/*
 * Holds one page of recommended users as plain data: a list of DatasBean entries, each with a
 * user's gid, names, intro texts, role code, follow flag, paging timestamp and avatar. Nothing
 * here computes anything; callers walk getDatas() and read each entry's getters. The avatar reuses
 * the AvatarBean nested in FeedBean's user info, so a recommended user's picture has the same
 * shape as a feed author's.
 */
package com.zendatia.app.application.discover.bean;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

/**
 * One page of recommended users; the last user's micro_timestamp is the cursor of the next page.
 */
public class HotIpRecommend {

    /**
     * Stays null until setDatas is called, so callers must check for null. getDatas hands back
     * this same list, so any change made to it changes the page.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * A recommended user. role_type 0-9 is a normal user (intro shown), 10-19 an official one
     * (official_intro shown).
     */
    public static class DatasBean {
        private String gid;
        private String nickname;
        private String intro;
        private String official_intro;
        /**
         * An int here, while FeedBean.UserInfoBean keeps role_type as a String, so comparing the
         * two needs a conversion.
         */
        private int role_type;
        private boolean is_follow;
        private String micro_timestamp;
        private FeedBean.UserInfoBean.AvatarBean avatar;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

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

        public boolean isIs_follow() {
            return is_follow;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public String getMicro_timestamp() {
            return micro_timestamp;
        }

        public void setMicro_timestamp(String micro_timestamp) {
            this.micro_timestamp = micro_timestamp;
        }

        public FeedBean.UserInfoBean.AvatarBean getAvatar() {
            return avatar;
        }

        public void setAvatar(FeedBean.UserInfoBean.AvatarBean avatar) {
            this.avatar = avatar;
        }
    }
}
