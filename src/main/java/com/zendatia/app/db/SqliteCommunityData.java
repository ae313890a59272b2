/*
 * Keeps one shared instance that reaches community_list.db through the single
 * SqliteCommunityHelper. Each setCommunityList call opens the writable database, inserts one row
 * with the string in the result column, then closes it.
 */
package com.zendatia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Writes raw result strings into the zendatia_community table of community_list.db.
 */
public class SqliteCommunityData {

    private static SqliteCommunityData inserten;
    private SqliteCommunityHelper helper;
    private SQLiteDatabase db;
    private Context context;
    /**
     * Only SQL_RESULT and SQL_TABLE are used here. The other names copy SqliteCommunityHelper's
     * constants, but that helper's table has just _id and result.
     */
    public static final String SQL_RESULT = "result";
    public static final String TEXT = " TEXT ";
    public static final String SQL_TABLE = "zendatia_community";
    public static final String SQL_ID = "id";
    public static final String SQL_BODY = "body";
    public static final String SQL_TIME = "time";
    public static final String SQL_SELF = "self";
    public static final String SQL_AVATAR = "avatar";
    public static final String SQL_NAME = "name";
    public static final String SQL_REC_AVATAR = "rec_avatar";
    public static final String SQL_USER_ID = "userId";
    public static final String SQL_REC_ID = "rec_id";
    public static final String SQL_READ = "read";
    public static final String COMMA = ",";
    public static final String PRIMARYKEY = "primary key";
    public static final String AUTOINCREMENT = " AUTOINCREMENT";
    public static final String LEFT_BRACKET = "(";
    public static final String REIGHT_BRACKET = ")";

    /**
     * Synchronized, so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized SqliteCommunityData getinserten(Context context) {
        if (inserten == null) {
            inserten = new SqliteCommunityData(context);
        }
        return inserten;
    }

    private SqliteCommunityData(Context context) {
        this.helper = helper;
        // The helper is itself a single instance, so the file name only counts if this is the
        // helper's first caller.
        helper = SqliteCommunityHelper.getInstrents(context, "community_list.db");
    }


    public void setCommunityList(String result) {
        // Each call reopens the database, and it is closed again after the insert. Between calls
        // the db field therefore holds a closed handle.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A null result throws NullPointerException here, before anything is written.
        values.put(SQL_RESULT, result.toString());

        Log.d("pik", "添加的数据源" + result.toString());
        // The row id returned by insert is not used.
        db.insert(SQL_TABLE, null, values);

        db.close();
    }

}
