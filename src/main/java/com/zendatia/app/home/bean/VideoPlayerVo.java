/*
 * Data holders for video playback and related server responses, with no logic beyond accessors and
 * toString. VideoPlayerVo keeps a URL, a title and a comment URL. The nested static classes model
 * a response made of a code, a message and a ResultVo. The ResultVo carries an AnimVo, a share
 * URL, a Profile of user and storage fields, a storage token, a description and an author. There
 * are also a status response whose result is a plain string and a hash/key pair. Fields in the
 * nested classes are public and also have getters and setters, so they can be filled either way.
 */
package com.zendatia.app.home.bean;

/**
 * 描述：视频播放类
 */
public class VideoPlayerVo {


    private String url;
    private String title;
    private String commentUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Together with getcommentUrl, this lowercase-named pair is the only way to reach commentUrl,
     * since the field is private.
     */
    public void setcommentUrl(String commentul){
        this.commentUrl=commentul;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getcommentUrl(){
        return commentUrl;
    }

    @Override
    public String toString() {
        // Defers to Object, so the output is the class name and hash code rather than the field
        // values, unlike the nested classes.
        return super.toString();
    }

    /**
     * 获取token 的类
     */
    public static class ShareToKen{

        /**
         * code is kept as a String, so checking it against an expected value needs equals, not ==.
         */
        public String code;
        public String msg;
        /**
         * May be null when unset, and toString then prints "null" for it.
         */
        public ResultVo result;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(ResultVo resultVo) {
            this.result = resultVo;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ResultVo getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "ShareToKen{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    ", result=" + result +
                    '}';
        }
    }

    /**
     * Payload of ShareToKen, grouping the animation, the share link, the profile and storage data,
     * and descriptive text.
     */
    public static class ResultVo{
        public AnimVo anim;
        public String share_url;
        public Profile profile;
        public String storage_provider_token;
        public String description;
        public String author;

        public String getStorage_provider_token() {
            return storage_provider_token;
        }

        public void setStorage_provider_token(String storage_provider_token) {
            this.storage_provider_token = storage_provider_token;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public AnimVo getAnim() {
            return anim;
        }

        public String getShare_url() {
            return share_url;
        }

        public Profile getProfile() {
            return profile;
        }

        public void  setAnim(AnimVo animVo) {
            this.anim = animVo;
        }


        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setProfile(Profile profile) {
            this.profile = profile;
        }

        @Override
        public String toString() {
            // Leaves out description and author, so logged output does not show those two fields.
            return "ResultVo{" +
                    "anim=" + anim +
                    ", share_url='" + share_url + '\'' +
                    ", profile=" + profile +
                    ", storage_provider_token='" + storage_provider_token + '\'' +
                    '}';
        }
    }

    /**
     * Holds an id, a url and a thumb as strings, all printed by toString.
     */
    public static class AnimVo{
        public String id;
        public String url;
        public String thumb;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "AnimVo{" +
                    "id='" + id + '\'' +
                    ", url='" + url + '\'' +
                    ", thumb='" + thumb + '\'' +
                    '}';
        }
    }

    public static class Profile{
        /**
         * ctime is kept as the raw string and is not parsed here.
         */
        public String ctime;
        /**
         * The two ids are ints, so an unset id reads as 0 rather than null.
         */
        public int weibo_id;
        public int user_id;
        public String storage_key;
        public String storage_provider;


        public String getCtime() {
            return ctime;
        }

        public int getWeibo_id() {
            return weibo_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getStorage_provider() {
            return storage_provider;
        }

        public String getStorage_key() {
            return storage_key;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setStorage_key(String storage_key) {
            this.storage_key = storage_key;
        }

        public void setStorage_provider(String storage_provider) {
            this.storage_provider = storage_provider;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setWeibo_id(int weibo_id) {
            this.weibo_id = weibo_id;
        }

        @Override
        public String toString() {
            return "Profile{" +
                    "ctime='" + ctime + '\'' +
                    ", weibo_id=" + weibo_id +
                    ", user_id=" + user_id +
                    ", storage_key='" + storage_key + '\'' +
                    ", storage_provider='" + storage_provider + '\'' +
                    '}';
        }
    }

    /**
     * Same code and msg shape as ShareToKen, but result is a plain string instead of a nested
     * object.
     */
    public static class VideoStatusVo{
        public String code;
        public String msg;
        public String result;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getResult() {
            return result;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(String result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "VideoStatusVo{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    /**
     * Pairs a hash with a key, both plain strings, and toString prints both.
     */
    public static class QiNiuKey{

        public String hash;
        public String key;

        public String getKey() {
            return key;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "QiNiuKey{" +
                    "hash='" + hash + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }


    }




}
