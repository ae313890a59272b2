/*
 * Persists TestBean rows in a four-column table and reads all of them back. The constructor's
 * insertion adapter binds userName, foods, newName and newName333 to placeholders 1 to 4. insert
 * runs that adapter inside a transaction, and getAll walks a cursor over every row. The foods list
 * goes through Converter.listStringToString on write and Converter.fromString on read.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zendatia.app.data.bean.TestBean;
import com.zendatia.app.db.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class TestBeanDao_Impl implements TestBeanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTestBean;

  public TestBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestBean = new EntityInsertionAdapter<TestBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TestBean`(`userName`,`foods`,`newName`,`newName333`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestBean value) {
        if (value.userName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userName);
        }
        final String _tmp;
        // The list is stored in a single text column; when the converter returns null, the column
        // holds SQL NULL.
        _tmp = Converter.listStringToString(value.foods);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.newName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.newName);
        }
        if (value.newName333 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.newName333);
        }
      }
    };
  }

  @Override
  public void insert(TestBean bean) {
    // setTransactionSuccessful is skipped when insert throws, so endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TestBean> getAll() {
    final String _sql = "select * from TestBean";
    // The pooled query is acquired with zero arguments because the statement has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfFoods = _cursor.getColumnIndexOrThrow("foods");
      final int _cursorIndexOfNewName = _cursor.getColumnIndexOrThrow("newName");
      final int _cursorIndexOfNewName333 = _cursor.getColumnIndexOrThrow("newName333");
      // The list is presized to the row count, and it is empty rather than null when the table has
      // no rows. The query has no ORDER BY, so rows come back in whatever order SQLite returns
      // them.
      final List<TestBean> _result = new ArrayList<TestBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestBean _item;
        _item = new TestBean();
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFoods);
        _item.foods = Converter.fromString(_tmp);
        _item.newName = _cursor.getString(_cursorIndexOfNewName);
        _item.newName333 = _cursor.getString(_cursorIndexOfNewName333);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
