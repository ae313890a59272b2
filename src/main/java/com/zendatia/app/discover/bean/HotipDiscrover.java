/*
 * Holds a parsed hot-IP answer. The code and msg fields are inherited from HttpReturnData, and the
 * payload sits in result. Its ResultBean adds a page count to the user list it inherits from
 * HotIpRecommend.
 */
package com.zendatia.app.discover.bean;

import com.zendatia.app.application.discover.bean.HotIpRecommend;
import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 热门IP接口的返回结果，code为0时result是一页推荐用户
 */
public class HotipDiscrover extends HttpReturnData {

    /**
     * Stays null until set, so callers check it before reading totalPage or the users.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HotipDiscrover{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * 一页推荐用户（datas，用户即HotIpRecommend.DatasBean）和总页数
     */
    public static class ResultBean extends HotIpRecommend {
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        @Override
        public String toString() {
            // Reads the user list through the inherited getDatas(), because the list is not
            // declared in this class.
            return "ResultBean{" +
                    "totalPage=" + totalPage +
                    ", datas=" + getDatas() +
                    '}';
        }
    }
}
