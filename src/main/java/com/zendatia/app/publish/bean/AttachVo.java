/*
 * Plain value holder for one untyped list, attach_list, set through the constructor or setter; the
 * list is stored as given, and toString prints its contents.
 */
package com.zendatia.app.publish.bean;

import java.util.List;

public class AttachVo {

    private List<Object> attach_list;

    public List<Object> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<Object> attach_list) {
        this.attach_list = attach_list;
    }

    public AttachVo(List<Object> attach_list) {
        this.attach_list = attach_list;
    }

    @Override
    public String toString() {
        return "AttachVo{" +
                "attach_list=" + attach_list +
                '}';
    }
}
