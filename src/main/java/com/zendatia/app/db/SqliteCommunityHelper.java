/*
 * Creates community_list.db's single table through SQLiteOpenHelper, as one shared instance.
 * onCreate runs the CREATE TABLE text from getCheckUrl when the file is first created, giving an
 * auto-increment _id key and a VARCHAR result column. onUpgrade is empty, with the version fixed
 * at 1.
 */
package com.zendatia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteCommunityHelper extends SQLiteOpenHelper {
    private Context context;
    private String name;
    private static SqliteCommunityHelper instrents;
    /**
     * Only ID_SQL, SQL_RESULT, SQL_TABLE, VARCHAR, PRIMARYKEY, AUTOINCREMENT, COMMA and the
     * brackets feed the table definition. The other column names are not part of it.
     */
    public static final String ID_SQL = "_id";
    public static final String SQL_RESULT = "result";
    public static final String TEXT = " TEXT ";
    public static final String SQL_TABLE = "zendatia_community";
    public static final String SQL_ID = "id";
    public static final String SQL_BODY = "body";
    public static final String SQL_TIME = "time";
    public static final String VARCHAR = " VARCHAR ";
    public static final String SQL_SELF = "self";
    public static final String SQL_AVATAR = "avatar";
    public static final String SQL_NAME = "name";
    public static final String SQL_REC_AVATAR = "rec_avatar";

    public static final String SQL_USER_ID = "userId";

    public static final String SQL_REC_ID = "rec_id";
    public static final String SQL_READ = "read";
    public static final String COMMA = ",";
    /**
     * The leading space keeps it apart from the column name, giving "_id integer primary key".
     */
    public static final String PRIMARYKEY = " integer primary key";
    public static final String AUTOINCREMENT = " AUTOINCREMENT";
    public static final String LEFT_BRACKET = "(";
    public static final String REIGHT_BRACKET = ")";

    /**
     * The first caller's context and name fix the database file for the whole process, and any
     * later name is ignored. Version 1 is passed to SQLiteOpenHelper.
     */
    public static synchronized SqliteCommunityHelper getInstrents(Context context, String name) {
        if (instrents == null) {
            instrents = new SqliteCommunityHelper(context, name, null, 1);
        }
        return instrents;
    }

    /**
     * Builds "CREATE TABLE zendatia_community(_id integer primary key AUTOINCREMENT,result VARCHAR
     * )". SQLite accepts AUTOINCREMENT only directly after an INTEGER PRIMARY KEY, so PRIMARYKEY
     * must be appended before AUTOINCREMENT.
     */
    public static String getCheckUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(SQL_TABLE).append(LEFT_BRACKET)
                .append(ID_SQL).append(PRIMARYKEY).append(AUTOINCREMENT)
                .append(COMMA)
                .append(SQL_RESULT).append(VARCHAR)
                .append(REIGHT_BRACKET);
        return sb.toString();
    }

    private SqliteCommunityHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper only when the file has no database yet. A change to this
        // schema reaches existing installs only through a version bump and onUpgrade.
        String sqlstr = getCheckUrl();
        db.execSQL(sqlstr);
    }

    /**
     * Runs only when the stored version is lower than the requested one, and both are 1 here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
