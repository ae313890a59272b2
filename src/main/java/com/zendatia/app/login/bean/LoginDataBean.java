/*
 * Models the login and registration reply: the inherited code and msg plus a LoginResult, which is
 * also a Room entity with one row per uid. Room flattens the four nested info objects into columns
 * of that one table through @Embedded. The two objects that share the field names qq and weixin
 * get column prefixes, so no column name is used twice. The nested classes expose public fields,
 * and Room reads those directly, or goes through getters and setters for the one private field.
 */
package com.zendatia.app.login.bean;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 登录/注册接口返回的数据：code、msg 与登录结果 result
 */
public class LoginDataBean extends HttpReturnData {

    /**
     * Null until it is set, either by a deserialized reply or through setResult.
     */
    public LoginResult result;

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    /**
     * Prints the nested result through its own toString, so the whole login tree, including the
     * embedded info objects, appears in one string.
     */
    @Override
    public String toString() {
        return "LoginDataBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * 登录结果，按 uid 存入本地数据库的 LoginResult 表
     */
    @Entity
    public static class LoginResult {
        /**
         * uid is the primary key, so each uid has at most one stored row.
         */
        @PrimaryKey
        public String uid;
        /**
         * exkey, tokenId and the other top-level strings become columns named exactly as the
         * fields.
         */
        public String exkey;
        public String exkeyTimeout;
        public String loginType;
        public String tokenId;
        public String tokenTimeout;
        /**
         * No prefix, so the columns take the field names, for example nickname and mobile. None of
         * them clash with the columns of LoginResult or AvatarInfoVo.
         */
        @Embedded
        public LoginBaseInfoVo baseInfo;
        /**
         * The prefix is joined directly to each field name, so qq is stored as the column
         * LoginConnectVoqq. It is needed because LoginExtendInfoVo also has qq and weixin. Room
         * reads an embedded object back as null when all its columns are null, which can happen
         * here since every field is a String.
         */
        @Embedded(prefix = "LoginConnectVo")
        public LoginConnectVo connectInfo;
        /**
         * No prefix, because the names tiny, small, middle, large and imgtype clash with no other
         * column.
         */
        @Embedded
        public AvatarInfoVo avatarInfo;
        /**
         * Prefixed for the same qq and weixin clash, so its qq column is LoginExtendInfoVoqq,
         * distinct from LoginConnectVoqq.
         */
        @Embedded(prefix = "LoginExtendInfoVo")
        public LoginExtendInfoVo extendInfo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getExkey() {
            return exkey;
        }

        public String getTokenId() {
            return tokenId;
        }

        public LoginBaseInfoVo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(LoginBaseInfoVo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public LoginConnectVo getConnectInfo() {
            return connectInfo;
        }

        public void setConnectInfo(LoginConnectVo connectInfo) {
            this.connectInfo = connectInfo;
        }

        public AvatarInfoVo getAvatarInfo() {
            return avatarInfo;
        }

        public void setAvatarInfo(AvatarInfoVo avatarInfo) {
            this.avatarInfo = avatarInfo;
        }

        public LoginExtendInfoVo getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(LoginExtendInfoVo extendInfo) {
            this.extendInfo = extendInfo;
        }

        /**
         * The token and key values are printed in full along with the nested objects.
         */
        @Override
        public String toString() {
            return "LoginResult{" +
                    "uid='" + uid + '\'' +
                    ", exkey='" + exkey + '\'' +
                    ", exkeyTimeout='" + exkeyTimeout + '\'' +
                    ", loginType='" + loginType + '\'' +
                    ", tokenId='" + tokenId + '\'' +
                    ", tokenTimeout='" + tokenTimeout + '\'' +
                    ", baseInfo=" + baseInfo +
                    ", connectInfo=" + connectInfo +
                    ", avatarInfo=" + avatarInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 基本信息
     */
    public static class LoginBaseInfoVo {
        public String gid;
        public String regionCode;
        public String mobile;
        public String email;
        public String nickname;
        /**
         * A primitive boolean, so it reads false when it is never set.
         */
        public boolean isPassword;
        public String createdtime;
        /**
         * The only private field in these classes, so Room and callers reach it through
         * getRole_type and setRole_type.
         */
        private String role_type;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isPassword() {
            return isPassword;
        }

        public String getRole_type() {
            return role_type;
        }

        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }

        @Override
        public String toString() {
            return "LoginBaseInfoVo{" +
                    "gid='" + gid + '\'' +
                    ", regionCode='" + regionCode + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", email='" + email + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", isPassword=" + isPassword +
                    ", createdtime='" + createdtime + '\'' +
                    ", role_type='" + role_type + '\'' +
                    '}';
        }
    }

    /**
     * 第三方帐号绑定信息
     */
    public static class LoginConnectVo {
        public String weixin;
        public String qq;
        public String weibo;

        @Override
        public String toString() {
            return "LoginConnectVo{" +
                    "weixin='" + weixin + '\'' +
                    ", qq='" + qq + '\'' +
                    ", weibo='" + weibo + '\'' +
                    '}';
        }
    }

    /**
     * 头像
     */
    public static class AvatarInfoVo {
        public String tiny;
        public String small;
        public String middle;
        public String large;
        public String imgtype;

        public String getTiny() {
            return tiny;
        }

        public void setTiny(String tiny) {
            this.tiny = tiny;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public String getImgtype() {
            return imgtype;
        }

        public void setImgtype(String imgtype) {
            this.imgtype = imgtype;
        }

        @Override
        public String toString() {
            return "AvatarInfoVo{" +
                    "tiny='" + tiny + '\'' +
                    ", small='" + small + '\'' +
                    ", middle='" + middle + '\'' +
                    ", large='" + large + '\'' +
                    ", imgtype='" + imgtype + '\'' +
                    '}';
        }
    }

    /**
     * 扩展信息
     */
    public static class LoginExtendInfoVo {
        /**
         * sex and areacode are primitive ints, so they hold 0 rather than null when never set.
         */
        public int sex;
        public int areacode;
        public String birthday;
        /**
         * These qq and weixin fields share their names with LoginConnectVo, which is why both
         * embeddings in LoginResult carry a prefix.
         */
        public String qq;
        public String weixin;
        public String fullname;
        public String company;
        public String position;
        public String intro;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        @Override
        public String toString() {
            return "LoginExtendInfoVo{" +
                    "sex=" + sex +
                    ", areacode=" + areacode +
                    ", birthday='" + birthday + '\'' +
                    ", qq='" + qq + '\'' +
                    ", weixin='" + weixin + '\'' +
                    ", fullname='" + fullname + '\'' +
                    ", company='" + company + '\'' +
                    ", position='" + position + '\'' +
                    ", intro='" + intro + '\'' +
                    '}';
        }
    }
}
