/*
 * Saves beans through the NoSQL library, each under a bucket name: the login result under person,
 * user info under sum, home data under home, and each circle under community. Every method builds
 * a NoSQLEntity, sets the bean as its data, then saves through NoSQL bound to the given activity.
 */
package com.zendatia.app.db;

import android.app.Activity;
import android.util.Log;

import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.nosql.NoSQL;
import com.zendatia.nosql.NoSQLEntity;

import java.util.ArrayList;
import java.util.List;

public class PersonMessageDB {

    public static void initDBView(LoginDataBean loginDataBean,Activity mActivity) {
        // The person bucket is emptied before the save below, so the new login entity is written
        // into a cleared bucket.
        NoSQL.with(mActivity).using(LoginDataBean.class).bucketId("person").delete();
        // The entity id is the gid from the result's base info. A null result or base info throws
        // here, before anything is saved.
        NoSQLEntity<LoginDataBean> entity=new NoSQLEntity<LoginDataBean>("person",loginDataBean.getResult().getBaseInfo().getGid());
        Log.d("pik"," 报存到的数据的Gid:"+loginDataBean.getResult().getBaseInfo().getGid());
        loginDataBean.setResult(loginDataBean.getResult());
        entity.setData(loginDataBean);
        NoSQL.with(mActivity).using(LoginDataBean.class).save(entity);
    }

    public static void initSumDB(UserInfoPerson userInfoPerson,Activity mActivity) {
        // Keyed by the person's gid, so saving the same gid again uses the same id in the sum
        // bucket.
        NoSQLEntity<UserInfoPerson> entity=new NoSQLEntity<>("sum",userInfoPerson.getGid());
        entity.setData(userInfoPerson);
        NoSQL.with(mActivity).using(UserInfoPerson.class).save(entity);
    }

    public static void initHomeDB(HomeBeanVo homeListData,Activity mActivity) {
        // No id is passed here, unlike the person and sum entities.
        NoSQLEntity<HomeBeanVo> entity=new NoSQLEntity<>("home");
        entity.setData(homeListData);
        NoSQL.with(mActivity).using(HomeBeanVo.class).save(entity);
    }

    public static void initCommunityDB(List<CircleList.CircleResultVo> datas,Activity mActivity) {
        // One entity per circle, each in the community bucket without its own id, saved together
        // in one call. An empty list passes an empty batch to save, and a null list throws on
        // size.
        int len=datas.size();
       List<NoSQLEntity<CircleList.CircleResultVo>> entities =new ArrayList<>(len);
        for (int x=0;x<len;x++){
            NoSQLEntity<CircleList.CircleResultVo> entity=new NoSQLEntity<>("community");
            entity.setData(datas.get(x));
            entities.add(entity);
        }
        NoSQL.with(mActivity).using(CircleList.CircleResultVo.class).save(entities);
    }

}
