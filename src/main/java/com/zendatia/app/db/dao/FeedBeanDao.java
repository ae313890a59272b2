/*
 * Stores and loads FeedBean rows, with proxy methods that also keep a feed's original feed as its
 * own row. Insertion writes the attached original first and then the feed itself. Lookup reads the
 * feed, and if the feed has an original id and a type other than 1, it reads the original by that
 * id and attaches it.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.text.TextUtils;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class FeedBeanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertFeedBean2db(FeedBean bean);

    @Query("select * from FeedBean where feed_id = :feedId")
    protected abstract FeedBean getFeedBeanFromDb(String feedId);

    @Query("select * from FeedBean where feed_id in (:feedIds)")
    protected abstract List<FeedBean> getFeedBeanListFromDb(List<String> feedIds);

    /**
     * The bean must not be null. Both writes use REPLACE, so they overwrite a conflicting stored
     * row. The original is stored only when both its id and the object are present.
     */
    public void proxyInsertFeedBean(FeedBean bean) {
        FeedBean tempBean = bean.getOriginal_feed();
        if (!TextUtils.isEmpty(bean.getOriginal_id()) && tempBean != null) {
            insertFeedBean2db(tempBean);
        }
        insertFeedBean2db(bean);
    }

    public void proxyInsertFeedBeanList(List<FeedBean> feedBeans){
        if (feedBeans != null){
            for (FeedBean bean : feedBeans){
                proxyInsertFeedBean(bean);
            }
        }
    }

    public FeedBean proxyQueryFeedBean(String feed_id) {
        FeedBean bean = getFeedBeanFromDb(feed_id);
        if (bean != null){
            if (!TextUtils.isEmpty(bean.getOriginal_id()) && bean.getType() != 1){
                FeedBean tempBean = getFeedBeanFromDb(bean.getOriginal_id());
                // If no row matches the original id, the original feed is set to null.
                bean.setOriginal_feed(tempBean);
            }
        }
        return bean;
    }

    public List<FeedBean> proxyQueryFeedBeanList(List<String> feedIds){
        List<FeedBean> tempBeans = new ArrayList<>();
        if (feedIds != null && !feedIds.isEmpty()){
            // Results keep the order of feedIds and skip missing ids. A repeated id puts the feed
            // in the list twice.
            for (String id : feedIds){
                FeedBean bean = proxyQueryFeedBean(id);
                if (bean != null){
                    tempBeans.add(bean);
                }
            }
        }
        return tempBeans;
    }

    /**
     * Only the listed rows are deleted, and the originals stored with them stay.
     */
    @Query("delete from FeedBean where feed_id in (:feedIds)")
    public abstract void deleteFeedList(List<String> feedIds);
}
