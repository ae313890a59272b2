/*
 * Carries a list of user ids and a follow or unfollow flag, with a lookup for whether a given id
 * is in the list.
 */
package com.zendatia.app.data.eventbus;

import java.util.List;

public class AttentionPersonsNotify {
    //关注人ID
    private List<String> uids;
    private boolean isAdd;//true 关注 false 取消关注

    public AttentionPersonsNotify(List<String> uids, boolean isAdd) {
        this.uids = uids;
        this.isAdd = isAdd;
    }

    public List<String> getUids() {
        return uids;
    }

    /**
     * A linear scan using equals. A null list or a null uid gives false, so a null entry never
     * matches. For example, with ids ["a", "b"], hasUid("b") is true.
     */
    public boolean hasUid(String uid) {
        if(uids != null) {
            for(String str : uids){
                if (uid != null && uid.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public String toString() {
        return "AttentionPersonsNotify{" +
                "uids=" + uids +
                ", isAdd=" + isAdd +
                '}';
    }
}
