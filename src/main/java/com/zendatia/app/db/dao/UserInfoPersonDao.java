/*
 * Room access interface for UserInfoPerson: an insert overwrites any clashing row, and the lookup
 * matches the gid column against the uid argument.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.zendatia.app.information.bean.UserInfoPerson;

@Dao
public interface UserInfoPersonDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfoPerson(UserInfoPerson userInfoPerson);

    @Query("select * from UserInfoPerson where gid = :uid")
    UserInfoPerson getUserInfoPerson(String uid);
}
