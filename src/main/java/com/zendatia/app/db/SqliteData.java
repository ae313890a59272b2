/*
 * Wraps jpush_messg.db through the single SqliteHelper instance. inser_JpushMessage writes one
 * message row tagged with the user id and read set to 0. delete_ID_Jpush removes rows by message
 * id. query_Jpush lists either one row per conversation partner or the rows of one conversation.
 * Each method stores the writable database in the shared db field, and only the insert closes it
 * afterwards.
 */
package com.zendatia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendatia.app.jpush.JPushMessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes push messages in the zendatia table of jpush_messg.db. These column names must
 * match the ones SqliteHelper creates.
 */
public class SqliteData {
    private static SqliteData inserten;
    private SqliteHelper helper;
    private SQLiteDatabase db;
    private Context context;

    /**
     * Only SQL_TABLE and the column names are used here; the SQL fragment constants copy
     * SqliteHelper's.
     */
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
    public static final String PRIMARYKEY = "primary key";
    public static final String AUTOINCREMENT = " AUTOINCREMENT";
    public static final String LEFT_BRACKET = "(";
    public static final String REIGHT_BRACKET = ")";

    /**
     * Synchronized, so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized SqliteData getinserten(Context context) {
        if (inserten == null) {
            inserten = new SqliteData(context);
        }
        return inserten;
    }

    private SqliteData(Context context) {
        this.helper = helper;
        // SqliteHelper keeps one instance, so this file name takes effect only if this is its
        // first caller.
        helper = SqliteHelper.getInstrents(context, "jpush_messg.db");
    }

    public void inser_JpushMessage(JPushMessageVo vo,String userId) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Every column is TEXT, so numeric values such as id and self are stored with text
        // affinity and read back later with getInt.
        values.put(SQL_ID, vo.getId());
        values.put(SQL_BODY, vo.getBody());
        values.put(SQL_TIME, vo.getTime());
        values.put(SQL_NAME, vo.getName());
        values.put(SQL_SELF, vo.getSelf());
        values.put(SQL_USER_ID,userId);
        values.put(SQL_REC_AVATAR,vo.getRec_avatar());
        values.put(SQL_AVATAR, vo.getAvatar());
        values.put(SQL_REC_ID, vo.getRec_id());
        // New messages start with read 0. No method here reads or changes this column.
        values.put(SQL_READ,0);
        Log.d("pik", "添加的数据源" + vo.toString() + "userid-" + userId);
        db.insert(SQL_TABLE, null, values);

        // getWritableDatabase in the other methods reopens the database after this close.
        db.close();
    }


    public void delete_ID_Jpush(String id){
        db = helper.getWritableDatabase();
        // id is not unique in the table, so every row with this id text is deleted.
        db.delete(SQL_TABLE,SQL_ID+"=?",new String[]{id});
    }

    /**
     * A red_id of "0" selects the conversation list, and any other value selects one conversation
     * by rec_id. A null red_id throws on equals. The result is null only when the query yields no
     * cursor; otherwise it is a list, possibly empty.
     */
    public List<JPushMessageVo> query_Jpush(String red_id, String userId) {
        List<JPushMessageVo> list = null;
        db = helper.getWritableDatabase();

        if (red_id.equals("0")) {
            // Rows for this user with an id other than 0 are grouped by rec_id, giving one row per
            // partner. SQLite picks which row of each group supplies body and time. The group by
            // clause sits in the selection text, which is placed after WHERE.
            Cursor cursor = db.query(SQL_TABLE, null, SQL_ID + " !=0 and " + SQL_USER_ID + "=? " + "group by " + SQL_REC_ID, new String[]{userId}, null, null, null);
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String body = cursor.getString(cursor.getColumnIndex(SQL_BODY));
                    String time = cursor.getString(cursor.getColumnIndex(SQL_TIME));
                    String avatar = cursor.getString(cursor.getColumnIndex(SQL_AVATAR));
                    String rec_id = cursor.getString(cursor.getColumnIndex(SQL_REC_ID));
                    String name = cursor.getString(cursor.getColumnIndex(SQL_NAME));
                    String rec_avatar = cursor.getString(cursor.getColumnIndex(SQL_REC_AVATAR));

                    // In this summary view id and self are set to 0, and only partner-level fields
                    // come from the row.
                    JPushMessageVo jPushMessageVo = new JPushMessageVo(avatar, body, 0, name, rec_id, 0, time, rec_avatar);
                    list.add(jPushMessageVo);
                }
                cursor.close();
            }
        } else if (!red_id.equals("0")) {
            // The limit travels in the selection text. For red_id "42" and userId "7" this gives
            // WHERE rec_id='42' and userId = '7' limit 10, so at most ten rows come back, with no
            // ORDER BY.
            Cursor cursor = db.query(SQL_TABLE, null, SQL_REC_ID + "=? and " + SQL_USER_ID + " = ? limit 10", new String[]{red_id, userId}, null, null, null);
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(SQL_ID));
                    String body = cursor.getString(cursor.getColumnIndex(SQL_BODY));
                    String time = cursor.getString(cursor.getColumnIndex(SQL_TIME));
                    // self is stored as text, and getInt converts stored text such as "1" back to
                    // a number.
                    int self = cursor.getInt(cursor.getColumnIndex(SQL_SELF));
                    String avatar = cursor.getString(cursor.getColumnIndex(SQL_AVATAR));
                    String rec_id = cursor.getString(cursor.getColumnIndex(SQL_REC_ID));
                    String name = cursor.getString(cursor.getColumnIndex(SQL_NAME));
                    String rec_avatar = cursor.getString(cursor.getColumnIndex(SQL_REC_AVATAR));
                    JPushMessageVo jPushMessageVo = new JPushMessageVo(avatar, body, id, name, rec_id, self, time, rec_avatar);
                    list.add(jPushMessageVo);

                }
                cursor.close();
            }
        }
        return list;
    }
}
