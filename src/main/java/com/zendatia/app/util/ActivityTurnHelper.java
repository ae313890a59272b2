/*
 * Seeds a NoSQL bucket with scheduled promotional entries once per install. On resume, it opens
 * the first entry whose time window covers the current time and that has not been shown yet.
 * activityTurnDBInit must have run before onResumeActivityTurn finds anything, and a preferences
 * flag stops the seed from being saved again on later calls. Each entry carries begin and end
 * times in epoch milliseconds, a relative page path, a status and a show flag. After an entry is
 * opened, its show flag is set to 1 and the bucket is rewritten, so that entry is skipped on later
 * resumes.
 */
package com.zendatia.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zendatia.app.home.HomeRemakeMoreActivity;
import com.zendatia.app.home.bean.ActivityTurnControlItem;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.nosql.NoSQL;
import com.zendatia.nosql.NoSQLEntity;
import com.zendatia.nosql.RetrievalCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityTurnHelper {


    public static final String ACTIVITY_CONTROL_BUCKET_ID = "activityTurn";
    public static final String ACTIVITY_CONCROL_DB_INIT = "activity_concrol_db_init";

    public static void activityTurnDBInit(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDbInit = sp.getBoolean(ACTIVITY_CONCROL_DB_INIT,false);
        if(!isDbInit){
            List<NoSQLEntity<ActivityTurnControlItem>> items = new ArrayList<>();
            /*2017春节活动*/
            ActivityTurnControlItem item = new ActivityTurnControlItem(1484928000000l,1486051200000l,
                    "public/activity?id=2017chunjie",1,0);
            // 2017元宵节
            ActivityTurnControlItem item2 = new ActivityTurnControlItem(1486569600000l,1486828799000l,
                    "public/activity?id=2017yuanxiao",1,0);
            // 2017情人节
            ActivityTurnControlItem item3 = new ActivityTurnControlItem(1486828800000l,1487088000000l,
                    "public/activity?id=20170214",1,0);

            // Every entity gets the same bucket id, which is the id onResumeActivityTurn retrieves
            // by.
            NoSQLEntity<ActivityTurnControlItem> itemEntity = new NoSQLEntity<>(ACTIVITY_CONTROL_BUCKET_ID);
            itemEntity.setData(item);

            NoSQLEntity<ActivityTurnControlItem> item2Entity = new NoSQLEntity<>(ACTIVITY_CONTROL_BUCKET_ID);
            item2Entity.setData(item2);

            NoSQLEntity<ActivityTurnControlItem> item3Entity = new NoSQLEntity<>(ACTIVITY_CONTROL_BUCKET_ID);
            item3Entity.setData(item3);

            items.add(itemEntity);
            items.add(item2Entity);
            items.add(item3Entity);
            NoSQL.with(context).using(ActivityTurnControlItem.class).save(items);
            // commit writes synchronously, so the flag is stored by the time this method returns.
            sp.edit().putBoolean(ACTIVITY_CONCROL_DB_INIT,true).commit();
        }

    }

    public static void onResumeActivityTurn(final Context context){
        NoSQL.with(context)
                .using(ActivityTurnControlItem.class)
                .bucketId(ACTIVITY_CONTROL_BUCKET_ID)
                .retrieve(new RetrievalCallback<ActivityTurnControlItem>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ActivityTurnControlItem>> retrievedEntities) {
                        // The callback receives every entity in the bucket, and a null list leaves
                        // nothing to do.
                        if(retrievedEntities != null){
                            for (NoSQLEntity<ActivityTurnControlItem> entity: retrievedEntities) {
                                ActivityTurnControlItem item = entity.getData();
                                // The formatter only builds readable dates for the log line below.
                                SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
                                long currentTime = System.currentTimeMillis();
                                LogUtil.i("pik","活动跳转item："+item + "\n"
                                        +(item.getBegintime() < currentTime)+"--"+ (currentTime < item.getEndtime()) +"\n"
                                        + format.format(new Date(item.getBegintime()))+"--"+format.format(new Date(item.getEndtime()))
                                );
                                // An entry qualifies only when begin < now < end, with both bounds
                                // exclusive, and status is 1 and show is 0; for example, with
                                // begin 1000 and end 2000, a time of 1500 opens the entry but 2000
                                // does not.
                                if(item != null
                                        && item.getBegintime() < currentTime
                                        && currentTime   < item.getEndtime()
                                        && item.getStatus() == 1
                                        && item.getShow() == 0){//当前活动正在进行
                                    // Changing the retrieved object itself means the list saved
                                    // back below already carries the new show flag.
                                    item.setShow(1);
                                    String suffiux = item.getUrl();
                                    // The stored relative path is appended to a fixed host to form
                                    // the page address that is opened.
                                    String url = "http://p1.videoapp.example/" + suffiux;
                                    HomeRemakeMoreActivity.startActivity(context,"",url);
                                    NoSQLEntity<ActivityTurnControlItem> temp = new NoSQLEntity<>(ACTIVITY_CONTROL_BUCKET_ID);
                                    temp.setData(item);
                                    // The bucket is cleared and the whole retrieved list is saved
                                    // again, so the modified entry replaces its old copy.
                                    NoSQL.with(context).using(ActivityTurnControlItem.class).delete();
                                    NoSQL.with(context).using(ActivityTurnControlItem.class).save(retrievedEntities);
                                    // Stops at the first match, so at most one page opens per
                                    // resume.
                                    break;
                                }
                            }
                        }
                    }
                });

    }
}
