/*
 * Publish response: code and msg come from HttpReturnData, and result carries the created post's
 * id, subject, content, cover and attachment list.
 */
package com.zendatia.app.data.bean;

import com.zendatia.app.http.bean.HttpReturnData;

import java.util.List;

/**
 * 功能描述：发布帖子接口的返回结果，code为0时result是发布成功的帖子
 */
public class PublishReturnData extends HttpReturnData {

    /**
     * A single ResultBean, unlike the list of posts in CircleList.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holds a subset of CircleList.CircleResultVo's fields, with no author, timestamp, like or
     * favourite data.
     */
    public static class ResultBean {
        private String feed_id;
        private String subject;
        private String content;
        private String content_cover;
        /**
         * Attachments as plain strings, the same type as in CircleResultVo.
         */
        private List<String> attach_list;

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_cover() {
            return content_cover;
        }

        public void setContent_cover(String content_cover) {
            this.content_cover = content_cover;
        }

        public List<String> getAttach_list() {
            return attach_list;
        }

        public void setAttach_list(List<String> attach_list) {
            this.attach_list = attach_list;
        }
    }
}
