/*
 * Declares the Room database over four entity types, with value conversion from Converter, and
 * hands out one lazily built instance. Room generates the bodies of the four abstract accessors,
 * each returning the DAO for its table.
 */
package com.zendatia.app.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;

import com.zendatia.app.PikApplication;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.bean.TestBean;
import com.zendatia.app.db.converter.Converter;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.db.dao.LoginResultDao;
import com.zendatia.app.db.dao.TestBeanDao;
import com.zendatia.app.db.dao.UserInfoPersonDao;
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.login.bean.LoginDataBean;

@Database(entities = {TestBean.class, LoginDataBean.LoginResult.class, UserInfoPerson.class, FeedBean.class},
        version = 1, exportSchema = false)
@TypeConverters({Converter.class})
public abstract class MyDatabase extends RoomDatabase {
    private static MyDatabase database;
    public static MyDatabase getInstance(){
        if (database == null) {
            // Built on the first call against the PikApplication instance in a file named
            // zendatia; later calls return the same object. allowMainThreadQueries lets DAO calls
            // run on the main thread, where Room otherwise throws.
            database = Room.databaseBuilder(PikApplication.getInstance(),
                    MyDatabase.class, "zendatia")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    public abstract TestBeanDao getTestBeanDao();

    public abstract LoginResultDao getLoginResultDao();

    public abstract UserInfoPersonDao getUserInfoPersonDao();

    public abstract FeedBeanDao getFeedBeanDao();

    // Migration from schema version 1 to 2 with an empty migrate body, while the annotation above
    // declares version 1.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

}
