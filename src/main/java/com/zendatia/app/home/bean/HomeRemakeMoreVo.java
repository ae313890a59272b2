package com.zendatia.app.home.bean;

import java.util.List;

/**
 * Answer of the remake activity page: its categories, each a home section with banner and items.
 */
public class HomeRemakeMoreVo {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<HomeBeanVo.HomeListData> categorys;

        public List<HomeBeanVo.HomeListData> getCategorys() {
            return categorys;
        }
    }
}
