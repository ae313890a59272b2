/*
 * Saves login results in the LoginResult table and reads them back by uid.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.zendatia.app.login.bean.LoginDataBean;

@Dao
public interface LoginResultDao {

    /**
     * REPLACE overwrites a conflicting stored result. getLoginResult returns null when no row has
     * the uid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLoginResult(LoginDataBean.LoginResult result);

    @Query("select * from LoginResult where uid = :uid")
    LoginDataBean.LoginResult getLoginResult(String uid);
}
