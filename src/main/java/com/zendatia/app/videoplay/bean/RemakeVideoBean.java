package com.zendatia.app.videoplay.bean;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.http.bean.HttpReturnData;

import java.util.List;

/**
 * Remakes (remix feeds) of a video: a status code (0 is success) and the remake feeds in result,
 * newest first; the last one's micro_timestamp pages on.
 */
public class RemakeVideoBean extends HttpReturnData {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RemakeVideoBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * A remake is a feed of its own, with the same JSON fields (feed_id, subject, content,
     * content_cover, counts, micro_timestamp...).
     */
    public static class ResultBean extends FeedBean {
    }
}
