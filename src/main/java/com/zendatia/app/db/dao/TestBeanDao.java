/*
 * Room access interface for TestBean: an insert overwrites any clashing row, and getAll returns
 * every stored row.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.zendatia.app.data.bean.TestBean;

import java.util.List;

@Dao
public interface TestBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TestBean bean);

    @Query("select * from TestBean")
    List<TestBean> getAll();
}
