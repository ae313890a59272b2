/*
 * Holds a link and a map of string parameters; the setter keeps the given map reference and the
 * getter returns that same reference.
 */
package com.zendatia.app.application.feed.bean;

import java.util.Map;

public class QrcodeBean {

    private String item_link;
    private Map<String ,String> item_param;

    public String getItem_link() {
        return item_link;
    }

    public void setItem_link(String item_link) {
        this.item_link = item_link;
    }

    public Map<String, String> getItem_param() {
        return item_param;
    }

    public void setItem_param(Map<String, String> item_param) {
        this.item_param = item_param;
    }
}
