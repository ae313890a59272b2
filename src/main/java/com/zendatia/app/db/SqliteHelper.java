/*
 * Owns the schema of jpush_messg.db as one shared SQLiteOpenHelper. getCheckUrl builds the CREATE
 * TABLE text from the column constants, onCreate runs it when the file is first created, and
 * onUpgrade is empty at version 1. SqliteData reads and writes rows under the same column names.
 */
package com.zendatia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
    private Context context;
    private String name;
    private static SqliteHelper instrents;
    /**
     * _id is the row key; the message id lives in the separate id column.
     */
    public static final String ID_SQL = "_id";
    public static final String TEXT = " TEXT ";
    public static final String SQL_TABLE = "zendatia";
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
    /**
     * The leading space keeps it apart from the column name, giving "_id integer primary key".
     */
    public static final String PRIMARYKEY = " integer primary key";
    public static final String AUTOINCREMENT = " AUTOINCREMENT";
    public static final String LEFT_BRACKET = "(";
    public static final String REIGHT_BRACKET = ")";

    /**
     * The first caller's context and name fix the database file for the whole process, and any
     * later name is ignored.
     */
    public static synchronized SqliteHelper getInstrents(Context context, String name) {
        if (instrents == null) {
            instrents = new SqliteHelper(context, name, null, 1);
        }
        return instrents;
    }

    /**
     * Builds "CREATE TABLE zendatia(_id integer primary key AUTOINCREMENT,id TEXT ,avatar TEXT
     * ,...,read TEXT )". _id is the row key. The message id is a plain TEXT column with no
     * uniqueness, and numbers put into the TEXT columns are stored as text.
     */
    public static String getCheckUrl() {
        StringBuilder sb = new StringBuilder();
        // Column order here sets the table's column order. SqliteData looks up columns by name, so
        // its reads depend on these names and not on their order.
        sb.append("CREATE TABLE ").append(SQL_TABLE).append(LEFT_BRACKET).append(ID_SQL).append(PRIMARYKEY).append(AUTOINCREMENT)
                .append(COMMA)
                .append(SQL_ID).append(TEXT)
                .append(COMMA)
                .append(SQL_AVATAR).append(TEXT)
                .append(COMMA)
                .append(SQL_SELF).append(TEXT)
                .append(COMMA)
                .append(SQL_TIME).append(TEXT)
                .append(COMMA)
                .append(SQL_NAME).append(TEXT)
                .append(COMMA)
                .append(SQL_REC_AVATAR).append(TEXT)
                .append(COMMA)
                .append(SQL_USER_ID).append(TEXT)
                .append(COMMA)
                .append(SQL_BODY).append(TEXT)
                .append(COMMA)
                .append(SQL_REC_ID).append(TEXT)
                .append(COMMA)
                .append(SQL_READ).append(TEXT)
                .append(REIGHT_BRACKET);
        return sb.toString();
    }

    private SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no database yet. An existing install keeps its table even if
        // this string changes, because onUpgrade is empty.
        String sqlstr = getCheckUrl();
        db.execSQL(sqlstr);
    }

    /**
     * Runs only when the stored version is lower than 1, the version passed in getInstrents.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
