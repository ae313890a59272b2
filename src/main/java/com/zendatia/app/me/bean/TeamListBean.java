package com.zendatia.app.me.bean;

/**
 * One team of the user: its owner id, company name and the owner's nickname.
 */
public class TeamListBean {

    private String oid;
    private String company;
    private String nickname;

    public String getOid() {
        return oid;
    }

    public String getCompany() {
        return company;
    }

    public String getNickname() {
        return nickname;
    }
}
