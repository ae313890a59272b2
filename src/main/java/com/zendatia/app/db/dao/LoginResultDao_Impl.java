/*
 * Stores a LoginResult as one flat row of 31 columns in the LoginResult table and reads it back by
 * uid. The constructor builds an insertion adapter whose SQL names the columns in a fixed order,
 * and whose bind method fills placeholders 1 to 31 in that same order; insertLoginResult runs that
 * adapter inside a transaction. getLoginResult reverses the flattening. Each of the four nested
 * objects (base, connect, avatar and extended info) comes back null when every one of its columns
 * is NULL, and is otherwise rebuilt field by field. Both paths share only the RoomDatabase passed
 * to the constructor.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.LoginDataBean.LoginResult;

public class LoginResultDao_Impl implements LoginResultDao {
  /**
   * Database handle that opens and closes transactions for inserts and runs the lookup query; the
   * insertion adapter is built on it as well.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it pairs the INSERT OR REPLACE
   * statement with the bind logic below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLoginResult;

  public LoginResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginResult = new EntityInsertionAdapter<LoginResult>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes each placeholder position: uid is 1, gid is 7,
        // LoginConnectVoweixin is 15, tiny is 18, LoginExtendInfoVosex is 23 and
        // LoginExtendInfoVointro is 31. Adding or moving a column means shifting every index in
        // bind and keeping the number of ? equal to the number of columns. With OR REPLACE, SQLite
        // deletes an existing row that clashes on a unique or primary key constraint before
        // inserting, so saving the same key again overwrites the row instead of failing.
        return "INSERT OR REPLACE INTO `LoginResult`(`uid`,`exkey`,`exkeyTimeout`,`loginType`,`tokenId`,`tokenTimeout`,`gid`,`regionCode`,`mobile`,`email`,`nickname`,`isPassword`,`createdtime`,`role_type`,`LoginConnectVoweixin`,`LoginConnectVoqq`,`LoginConnectVoweibo`,`tiny`,`small`,`middle`,`large`,`imgtype`,`LoginExtendInfoVosex`,`LoginExtendInfoVoareacode`,`LoginExtendInfoVobirthday`,`LoginExtendInfoVoqq`,`LoginExtendInfoVoweixin`,`LoginExtendInfoVofullname`,`LoginExtendInfoVocompany`,`LoginExtendInfoVoposition`,`LoginExtendInfoVointro`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResult value) {
        // Null strings go through bindNull so the column holds SQL NULL, which the read path
        // relies on to tell absent nested objects apart.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.exkey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.exkey);
        }
        if (value.exkeyTimeout == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.exkeyTimeout);
        }
        if (value.loginType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.loginType);
        }
        if (value.tokenId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tokenId);
        }
        if (value.tokenTimeout == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tokenTimeout);
        }
        // The nested object is read once into a local. When present, its eight fields fill slots 7
        // to 14; when absent, all eight slots are bound NULL so the reader can map the group back
        // to null.
        final LoginDataBean.LoginBaseInfoVo _tmpBaseInfo = value.baseInfo;
        if (_tmpBaseInfo != null) {
          if (_tmpBaseInfo.gid == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpBaseInfo.gid);
          }
          if (_tmpBaseInfo.regionCode == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpBaseInfo.regionCode);
          }
          if (_tmpBaseInfo.mobile == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpBaseInfo.mobile);
          }
          if (_tmpBaseInfo.email == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpBaseInfo.email);
          }
          if (_tmpBaseInfo.nickname == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpBaseInfo.nickname);
          }
          final int _tmp;
          // The boolean is stored as an integer, with true as 1 and false as 0. This slot is never
          // NULL when baseInfo exists, so a baseInfo whose strings are all null still reads back
          // as a non-null object.
          _tmp = _tmpBaseInfo.isPassword ? 1 : 0;
          stmt.bindLong(12, _tmp);
          if (_tmpBaseInfo.createdtime == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpBaseInfo.createdtime);
          }
          // role_type is reached through its getter, while the other base fields are read
          // directly.
          if (_tmpBaseInfo.getRole_type() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpBaseInfo.getRole_type());
          }
        } else {
          // With no baseInfo, all eight columns become NULL, including the isPassword flag;
          // getLoginResult tests for exactly this all-NULL pattern to return baseInfo as null.
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Connect info fills slots 15 to 17 under the same rule: values when present, all NULL
        // when absent.
        final LoginDataBean.LoginConnectVo _tmpConnectInfo = value.connectInfo;
        if (_tmpConnectInfo != null) {
          if (_tmpConnectInfo.weixin == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpConnectInfo.weixin);
          }
          if (_tmpConnectInfo.qq == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpConnectInfo.qq);
          }
          if (_tmpConnectInfo.weibo == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpConnectInfo.weibo);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Avatar info fills slots 18 to 22 under the same present-or-all-NULL rule.
        final LoginDataBean.AvatarInfoVo _tmpAvatarInfo = value.avatarInfo;
        if (_tmpAvatarInfo != null) {
          if (_tmpAvatarInfo.tiny == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAvatarInfo.tiny);
          }
          if (_tmpAvatarInfo.small == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAvatarInfo.small);
          }
          if (_tmpAvatarInfo.middle == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAvatarInfo.middle);
          }
          if (_tmpAvatarInfo.large == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAvatarInfo.large);
          }
          if (_tmpAvatarInfo.imgtype == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAvatarInfo.imgtype);
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        final LoginDataBean.LoginExtendInfoVo _tmpExtendInfo = value.extendInfo;
        if (_tmpExtendInfo != null) {
          // sex and areacode are bound as numbers whenever extendInfo exists, so a present
          // extendInfo never leaves its group all NULL and always reads back non-null.
          stmt.bindLong(23, _tmpExtendInfo.sex);
          stmt.bindLong(24, _tmpExtendInfo.areacode);
          if (_tmpExtendInfo.birthday == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpExtendInfo.birthday);
          }
          if (_tmpExtendInfo.qq == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpExtendInfo.qq);
          }
          if (_tmpExtendInfo.weixin == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpExtendInfo.weixin);
          }
          if (_tmpExtendInfo.fullname == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpExtendInfo.fullname);
          }
          if (_tmpExtendInfo.company == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpExtendInfo.company);
          }
          if (_tmpExtendInfo.position == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpExtendInfo.position);
          }
          if (_tmpExtendInfo.intro == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpExtendInfo.intro);
          }
        } else {
          // With no extendInfo, all nine slots from 23 to 31 are NULL.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
  }

  @Override
  public void insertLoginResult(LoginResult loginResult) {
    // setTransactionSuccessful is reached only when insert returns normally, so an exception makes
    // endTransaction roll the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginResult.insert(loginResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LoginResult getLoginResult(String uid) {
    // Fetches the row whose uid column equals the argument and returns it as a LoginResult, or
    // null when nothing matches.
    final String _sql = "select * from LoginResult where uid = ?";
    // The query object is taken from a pool, sized for one argument, and must be released after
    // use; the finally block does this.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds SQL NULL, and "uid = NULL" is never true in SQL, so such a call finds no
    // row and returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, so a schema rename that is not mirrored here fails on
      // the first query.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfExkey = _cursor.getColumnIndexOrThrow("exkey");
      final int _cursorIndexOfExkeyTimeout = _cursor.getColumnIndexOrThrow("exkeyTimeout");
      final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfTokenTimeout = _cursor.getColumnIndexOrThrow("tokenTimeout");
      final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("gid");
      final int _cursorIndexOfRegionCode = _cursor.getColumnIndexOrThrow("regionCode");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfIsPassword = _cursor.getColumnIndexOrThrow("isPassword");
      final int _cursorIndexOfCreatedtime = _cursor.getColumnIndexOrThrow("createdtime");
      final int _cursorIndexOfRoleType = _cursor.getColumnIndexOrThrow("role_type");
      final int _cursorIndexOfWeixin = _cursor.getColumnIndexOrThrow("LoginConnectVoweixin");
      final int _cursorIndexOfQq = _cursor.getColumnIndexOrThrow("LoginConnectVoqq");
      final int _cursorIndexOfWeibo = _cursor.getColumnIndexOrThrow("LoginConnectVoweibo");
      final int _cursorIndexOfTiny = _cursor.getColumnIndexOrThrow("tiny");
      final int _cursorIndexOfSmall = _cursor.getColumnIndexOrThrow("small");
      final int _cursorIndexOfMiddle = _cursor.getColumnIndexOrThrow("middle");
      final int _cursorIndexOfLarge = _cursor.getColumnIndexOrThrow("large");
      final int _cursorIndexOfImgtype = _cursor.getColumnIndexOrThrow("imgtype");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("LoginExtendInfoVosex");
      final int _cursorIndexOfAreacode = _cursor.getColumnIndexOrThrow("LoginExtendInfoVoareacode");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("LoginExtendInfoVobirthday");
      final int _cursorIndexOfQq_1 = _cursor.getColumnIndexOrThrow("LoginExtendInfoVoqq");
      final int _cursorIndexOfWeixin_1 = _cursor.getColumnIndexOrThrow("LoginExtendInfoVoweixin");
      final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("LoginExtendInfoVofullname");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("LoginExtendInfoVocompany");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("LoginExtendInfoVoposition");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("LoginExtendInfoVointro");
      final LoginResult _result;
      // Only the first row is used, and any further matches are ignored; an empty result makes the
      // method return null.
      if(_cursor.moveToFirst()) {
        final LoginDataBean.LoginBaseInfoVo _tmpBaseInfo;
        // baseInfo is rebuilt only if at least one of its eight columns holds a value. For
        // example, a row written with baseInfo null has NULL from gid through role_type, so this
        // test is true and baseInfo comes back null. A row with isPassword 0 and every other base
        // column NULL fails the test and yields an object with isPassword false.
        if ((_cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfRegionCode) && _cursor.isNull(_cursorIndexOfMobile) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsPassword) && _cursor.isNull(_cursorIndexOfCreatedtime) && _cursor.isNull(_cursorIndexOfRoleType))) {
          _tmpBaseInfo = null;
        } else {
          _tmpBaseInfo= new LoginDataBean.LoginBaseInfoVo();
          _tmpBaseInfo.gid = _cursor.getString(_cursorIndexOfGid);
          _tmpBaseInfo.regionCode = _cursor.getString(_cursorIndexOfRegionCode);
          _tmpBaseInfo.mobile = _cursor.getString(_cursorIndexOfMobile);
          _tmpBaseInfo.email = _cursor.getString(_cursorIndexOfEmail);
          _tmpBaseInfo.nickname = _cursor.getString(_cursorIndexOfNickname);
          final int _tmp;
          // Any non-zero stored value reads as true, so a stored 1 maps back to true and a stored
          // 0 to false.
          _tmp = _cursor.getInt(_cursorIndexOfIsPassword);
          _tmpBaseInfo.isPassword = _tmp != 0;
          _tmpBaseInfo.createdtime = _cursor.getString(_cursorIndexOfCreatedtime);
          final String _tmpRole_type;
          _tmpRole_type = _cursor.getString(_cursorIndexOfRoleType);
          _tmpBaseInfo.setRole_type(_tmpRole_type);
        }
        final LoginDataBean.LoginConnectVo _tmpConnectInfo;
        // Connect info is null only when weixin, qq and weibo are all NULL.
        if ((_cursor.isNull(_cursorIndexOfWeixin) && _cursor.isNull(_cursorIndexOfQq) && _cursor.isNull(_cursorIndexOfWeibo))) {
          _tmpConnectInfo = null;
        } else {
          _tmpConnectInfo= new LoginDataBean.LoginConnectVo();
          _tmpConnectInfo.weixin = _cursor.getString(_cursorIndexOfWeixin);
          _tmpConnectInfo.qq = _cursor.getString(_cursorIndexOfQq);
          _tmpConnectInfo.weibo = _cursor.getString(_cursorIndexOfWeibo);
        }
        final LoginDataBean.AvatarInfoVo _tmpAvatarInfo;
        // Avatar info is null only when all five of its columns are NULL.
        if ((_cursor.isNull(_cursorIndexOfTiny) && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfImgtype))) {
          _tmpAvatarInfo = null;
        } else {
          _tmpAvatarInfo= new LoginDataBean.AvatarInfoVo();
          _tmpAvatarInfo.tiny = _cursor.getString(_cursorIndexOfTiny);
          _tmpAvatarInfo.small = _cursor.getString(_cursorIndexOfSmall);
          _tmpAvatarInfo.middle = _cursor.getString(_cursorIndexOfMiddle);
          _tmpAvatarInfo.large = _cursor.getString(_cursorIndexOfLarge);
          _tmpAvatarInfo.imgtype = _cursor.getString(_cursorIndexOfImgtype);
        }
        final LoginDataBean.LoginExtendInfoVo _tmpExtendInfo;
        // Extended info is null only when all nine columns are NULL; through this insert path that
        // happens only when extendInfo was null on write.
        if ((_cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfAreacode) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfQq_1) && _cursor.isNull(_cursorIndexOfWeixin_1) && _cursor.isNull(_cursorIndexOfFullname) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfIntro))) {
          _tmpExtendInfo = null;
        } else {
          _tmpExtendInfo= new LoginDataBean.LoginExtendInfoVo();
          _tmpExtendInfo.sex = _cursor.getInt(_cursorIndexOfSex);
          _tmpExtendInfo.areacode = _cursor.getInt(_cursorIndexOfAreacode);
          _tmpExtendInfo.birthday = _cursor.getString(_cursorIndexOfBirthday);
          _tmpExtendInfo.qq = _cursor.getString(_cursorIndexOfQq_1);
          _tmpExtendInfo.weixin = _cursor.getString(_cursorIndexOfWeixin_1);
          _tmpExtendInfo.fullname = _cursor.getString(_cursorIndexOfFullname);
          _tmpExtendInfo.company = _cursor.getString(_cursorIndexOfCompany);
          _tmpExtendInfo.position = _cursor.getString(_cursorIndexOfPosition);
          _tmpExtendInfo.intro = _cursor.getString(_cursorIndexOfIntro);
        }
        // The top-level fields are copied after the nested objects are built, and then the four
        // nested results are attached; any of those four may be null.
        _result = new LoginResult();
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.exkey = _cursor.getString(_cursorIndexOfExkey);
        _result.exkeyTimeout = _cursor.getString(_cursorIndexOfExkeyTimeout);
        _result.loginType = _cursor.getString(_cursorIndexOfLoginType);
        _result.tokenId = _cursor.getString(_cursorIndexOfTokenId);
        _result.tokenTimeout = _cursor.getString(_cursorIndexOfTokenTimeout);
        _result.baseInfo = _tmpBaseInfo;
        _result.connectInfo = _tmpConnectInfo;
        _result.avatarInfo = _tmpAvatarInfo;
        _result.extendInfo = _tmpExtendInfo;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
