/*
 * Read-only page of organizations: a list of DataBean entries, each with an id, a name and a
 * member count. The list itself is null if never set.
 */
package com.zendatia.app.me.bean;

import java.util.List;

/**
 * One page of the organizations the user belongs to.
 */
public class OrganizationListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String org_id;
        private String name;
        private int member_count;

        public String getOrg_id() {
            return org_id;
        }

        public String getName() {
            return name;
        }

        public int getMember_count() {
            return member_count;
        }
    }
}
