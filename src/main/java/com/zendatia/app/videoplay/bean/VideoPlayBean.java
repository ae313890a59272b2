package com.zendatia.app.videoplay.bean;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.http.bean.HttpReturnData;

import java.util.List;

/**
 * Comment list of a video: a status code (0 is success) and the comments in result.
 */
public class VideoPlayBean extends HttpReturnData {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "VideoPlayBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * One comment: its id, text, display time, the mentions as the JSON text the server sent, and
     * the commenter.
     */
    public static class ResultBean {
        private String feed_id;
        private String content;
        private String publish_time;
        private String at_list;
        private FeedBean.UserInfoBean user_info;

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getAt_list() {
            return at_list;
        }

        public void setAt_list(String at_list) {
            this.at_list = at_list;
        }

        public FeedBean.UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(FeedBean.UserInfoBean user_info) {
            this.user_info = user_info;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "feed_id='" + feed_id + '\'' +
                    ", content='" + content + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    '}';
        }
    }
}
