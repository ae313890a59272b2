/*
 * Defines the SQLite schema behind MyDatabase and hands out its data-access objects for four
 * entity tables: TestBean, LoginResult, UserInfoPerson and FeedBean. createOpenHelper wires a
 * RoomOpenHelper delegate into the configured SQLite helper factory, and the delegate creates,
 * drops and validates those tables as the database is created, opened or migrated. clearAllTables
 * empties the same four tables in one transaction, and createInvalidationTracker registers them so
 * writes can notify observers. Each DAO getter lazily builds its implementation once per database
 * instance and passes it this object, so every DAO shares the same open helper and transaction
 * state.
 */
package com.zendatia.app.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.db.dao.FeedBeanDao_Impl;
import com.zendatia.app.db.dao.LoginResultDao;
import com.zendatia.app.db.dao.LoginResultDao_Impl;
import com.zendatia.app.db.dao.TestBeanDao;
import com.zendatia.app.db.dao.TestBeanDao_Impl;
import com.zendatia.app.db.dao.UserInfoPersonDao;
import com.zendatia.app.db.dao.UserInfoPersonDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete MyDatabase whose schema version is 1 and whose table definitions appear three times: in
 * the CREATE statements, in the validation maps and in the invalidation tracker list. A change to
 * an entity's columns must update all three consistently, or validateMigration will throw on open,
 * or observers will miss changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class MyDatabase_Impl extends MyDatabase {
  // Cached TestBeanDao, null until getTestBeanDao first runs; volatile so the unlocked null check
  // in the getter sees a fully built instance published by another thread.
  private volatile TestBeanDao _testBeanDao;

  // Cached LoginResultDao, lazily set by getLoginResultDao under the same double-checked pattern
  // as the other DAO fields.
  private volatile LoginResultDao _loginResultDao;

  // Cached UserInfoPersonDao, lazily set by getUserInfoPersonDao; stays null if that getter is
  // never called.
  private volatile UserInfoPersonDao _userInfoPersonDao;

  // Cached FeedBeanDao, lazily set by getFeedBeanDao; one instance per database object.
  private volatile FeedBeanDao _feedBeanDao;

  // Builds the helper through which all SQL on this database runs. The RoomOpenHelper callback
  // decides, from the stored schema state, whether to create tables, run migrations or validate
  // them, then the factory from the configuration produces the actual helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with version 1, which RoomOpenHelper compares against the
    // version stored in the database file to choose between creation, upgrade or downgrade
    // handling.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs when the database file has no schema yet, and after dropAllTables during a
      // destructive migration. IF NOT EXISTS makes a repeated call harmless for tables that
      // already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // userName is the primary key, but it is TEXT without NOT NULL, so SQLite accepts null
        // keys here; the validation map below records notNull as false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestBean` (`userName` TEXT, `foods` TEXT, `newName` TEXT, `newName333` TEXT, PRIMARY KEY(`userName`))");
        // LoginResult is keyed on uid; columns prefixed LoginConnectVo and LoginExtendInfoVo hold
        // fields of nested objects flattened into this one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginResult` (`uid` TEXT, `exkey` TEXT, `exkeyTimeout` TEXT, `loginType` TEXT, `tokenId` TEXT, `tokenTimeout` TEXT, `gid` TEXT, `regionCode` TEXT, `mobile` TEXT, `email` TEXT, `nickname` TEXT, `isPassword` INTEGER, `createdtime` TEXT, `role_type` TEXT, `LoginConnectVoweixin` TEXT, `LoginConnectVoqq` TEXT, `LoginConnectVoweibo` TEXT, `tiny` TEXT, `small` TEXT, `middle` TEXT, `large` TEXT, `imgtype` TEXT, `LoginExtendInfoVosex` INTEGER, `LoginExtendInfoVoareacode` INTEGER, `LoginExtendInfoVobirthday` TEXT, `LoginExtendInfoVoqq` TEXT, `LoginExtendInfoVoweixin` TEXT, `LoginExtendInfoVofullname` TEXT, `LoginExtendInfoVocompany` TEXT, `LoginExtendInfoVoposition` TEXT, `LoginExtendInfoVointro` TEXT, PRIMARY KEY(`uid`))");
        // UserInfoPerson is keyed on gid; counters and switches are stored as INTEGER, while image
        // fields such as tiny and large are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfoPerson` (`gid` TEXT, `nickname` TEXT, `intro` TEXT, `sex` INTEGER, `is_follow` INTEGER, `fav_theme_count` INTEGER, `fav_feed_count` INTEGER, `fav_special_count` INTEGER, `cover` TEXT, `role_type` INTEGER, `official_intro` TEXT, `unread_comment_count` INTEGER, `unread_at_count` INTEGER, `unread_like_count` INTEGER, `unread_follow_count` INTEGER, `unread_badge` INTEGER, `like_switch` INTEGER, `comment_switch` INTEGER, `at_switch` INTEGER, `follow_switch` INTEGER, `org_id` TEXT, `org_count` INTEGER, `team_count` INTEGER, `team_id` TEXT, `tiny` TEXT, `small` TEXT, `middle` TEXT, `large` TEXT, `imgtype` TEXT, `following` INTEGER, `fans` INTEGER, `feeds` INTEGER, `fav_feeds` INTEGER, PRIMARY KEY(`gid`))");
        // FeedBean is keyed on feed_id, not uid; columns prefixed UserInfoBean and SpecialBean
        // hold nested objects flattened into the feed row, and vote_priority and
        // recommend_priority are the only REAL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedBean` (`uid` TEXT, `feed_id` TEXT, `original_id` TEXT, `remix` INTEGER, `type` INTEGER, `content_type` INTEGER, `anim_id` TEXT, `timestamp` TEXT, `micro_timestamp` TEXT, `publish_time` TEXT, `content` TEXT, `content_cover` TEXT, `client_info` TEXT, `video` TEXT, `image_strip` TEXT, `subject` TEXT, `is_like` INTEGER, `like_count` INTEGER, `comment_count` INTEGER, `visit_count` INTEGER, `forward_count` INTEGER, `share_count` INTEGER, `remix_count` INTEGER, `fav_count` INTEGER, `is_fav` INTEGER, `activity` TEXT, `activity_id` TEXT, `activity_title` TEXT, `special_id` TEXT, `images` TEXT, `labels` TEXT, `is_deleted` INTEGER, `at_list` TEXT, `top` INTEGER, `intro` TEXT, `show_comment` INTEGER, `vote_priority` REAL, `recommend_priority` REAL, `has_vote` INTEGER, `activity_over` INTEGER, `isAddedHotValue` INTEGER, `video_duration` INTEGER, `video_size` INTEGER, `video_runin_duration` INTEGER, `video_runout_duration` INTEGER, `UserInfoBeangid` TEXT, `UserInfoBeansex` TEXT, `UserInfoBeannickname` TEXT, `UserInfoBeanintro` TEXT, `UserInfoBeancover` TEXT, `UserInfoBeanrole_type` TEXT, `UserInfoBeanofficial_intro` TEXT, `UserInfoBeanis_follow` INTEGER, `UserInfoBeantiny` TEXT, `UserInfoBeansmall` TEXT, `UserInfoBeanmiddle` TEXT, `UserInfoBeanlarge` TEXT, `UserInfoBeanimgtype` TEXT, `UserInfoBeanfollowing` INTEGER, `UserInfoBeanfans` INTEGER, `UserInfoBeanfeeds` INTEGER, `UserInfoBeanfav_feeds` INTEGER, `SpecialBeanid` TEXT, `SpecialBeantitle` TEXT, `SpecialBeansubtitle` TEXT, `SpecialBeandynamic_title` TEXT, `SpecialBeancover` TEXT, `SpecialBeancontent` TEXT, `SpecialBeanbackground_color` TEXT, `SpecialBeanbanner_url` TEXT, `SpecialBeananthology_title` TEXT, `SpecialBeananthology_subtitle` TEXT, `SpecialBeanmake_title` TEXT, `SpecialBeanremix_title` TEXT, `SpecialBeanremix_subtitle` TEXT, `SpecialBeananthology_list` TEXT, `SpecialBeanmake_list` TEXT, `SpecialBeanremix_list` TEXT, `SpecialBeanis_fav` INTEGER, PRIMARY KEY(`feed_id`))");
        // Bookkeeping table that RoomOpenHelper reads on later opens to check that the schema on
        // disk matches this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id keeps a single row, so recreating tables overwrites the
        // stored hash instead of adding another row. The same hash string is passed as the
        // expected identity at the end of the delegate constructor, and both copies must stay
        // identical or opening fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"633e3ef333e322209a87604510b5c3dd\")");
      }

      // Called for destructive migrations; it drops only the four entity tables and leaves
      // room_master_table, whose row createAllTables then replaces.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TestBean`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginResult`");
        _db.execSQL("DROP TABLE IF EXISTS `UserInfoPerson`");
        _db.execSQL("DROP TABLE IF EXISTS `FeedBean`");
      }

      // Runs after the tables have been created for a new file, forwarding the event to each
      // callback registered on the database builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped rather than
        // failing.
        if (mCallbacks != null) {
          // The size is read once before the loop; callbacks are invoked in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time the database opens, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker and callbacks run, so that code reached from
        // them which uses the RoomDatabase's database reference finds it already set.
        mDatabase = _db;
        // Sets up invalidation tracking on this connection so writes to the tables listed in
        // createInvalidationTracker are detected from here on.
        internalInitInvalidationTracker(_db);
        // User callbacks run last, after tracking is active, so any writes they make are observed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run, to confirm the resulting schema. For each table it
      // builds the expected column map, reads the actual layout with TableInfo.read and throws
      // IllegalStateException on any difference, which aborts opening the database.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Initial capacity equals the column count; the fourth Column argument is the position
        // within the primary key, with 0 meaning the column is not part of it.
        final HashMap<String, TableInfo.Column> _columnsTestBean = new HashMap<String, TableInfo.Column>(4);
        // userName gets key position 1 as the only primary key column, matching PRIMARY
        // KEY(`userName`); the other three columns get 0.
        _columnsTestBean.put("userName", new TableInfo.Column("userName", "TEXT", false, 1));
        _columnsTestBean.put("foods", new TableInfo.Column("foods", "TEXT", false, 0));
        _columnsTestBean.put("newName", new TableInfo.Column("newName", "TEXT", false, 0));
        _columnsTestBean.put("newName333", new TableInfo.Column("newName333", "TEXT", false, 0));
        // The table declares no foreign keys, so the expected set is empty, and an existing table
        // that gained one would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestBean = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoTestBean = new TableInfo("TestBean", _columnsTestBean, _foreignKeysTestBean);
        // Reads the live column names, types, nullability and key positions of the table as SQLite
        // reports them.
        final TableInfo _existingTestBean = TableInfo.read(_db, "TestBean");
        // The comparison covers table name, columns and foreign keys; a single renamed column,
        // changed type or different key position makes it fail.
        if (! _infoTestBean.equals(_existingTestBean)) {
          // The message prints both expected and found layouts, so the mismatching column can be
          // read directly from the exception.
          throw new IllegalStateException("Migration didn't properly handle TestBean(com.zendatia.app.data.bean.TestBean).\n"
                  + " Expected:\n" + _infoTestBean + "\n"
                  + " Found:\n" + _existingTestBean);
        }
        // Capacity 31 matches the 31 columns in the LoginResult CREATE statement; uid below is the
        // only column with key position 1.
        final HashMap<String, TableInfo.Column> _columnsLoginResult = new HashMap<String, TableInfo.Column>(31);
        _columnsLoginResult.put("uid", new TableInfo.Column("uid", "TEXT", false, 1));
        _columnsLoginResult.put("exkey", new TableInfo.Column("exkey", "TEXT", false, 0));
        _columnsLoginResult.put("exkeyTimeout", new TableInfo.Column("exkeyTimeout", "TEXT", false, 0));
        _columnsLoginResult.put("loginType", new TableInfo.Column("loginType", "TEXT", false, 0));
        _columnsLoginResult.put("tokenId", new TableInfo.Column("tokenId", "TEXT", false, 0));
        _columnsLoginResult.put("tokenTimeout", new TableInfo.Column("tokenTimeout", "TEXT", false, 0));
        _columnsLoginResult.put("gid", new TableInfo.Column("gid", "TEXT", false, 0));
        _columnsLoginResult.put("regionCode", new TableInfo.Column("regionCode", "TEXT", false, 0));
        _columnsLoginResult.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsLoginResult.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsLoginResult.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsLoginResult.put("isPassword", new TableInfo.Column("isPassword", "INTEGER", false, 0));
        _columnsLoginResult.put("createdtime", new TableInfo.Column("createdtime", "TEXT", false, 0));
        // role_type is TEXT in this table while UserInfoPerson declares a column of the same name
        // as INTEGER; each table's map is compared separately, so each must keep its own type.
        _columnsLoginResult.put("role_type", new TableInfo.Column("role_type", "TEXT", false, 0));
        _columnsLoginResult.put("LoginConnectVoweixin", new TableInfo.Column("LoginConnectVoweixin", "TEXT", false, 0));
        _columnsLoginResult.put("LoginConnectVoqq", new TableInfo.Column("LoginConnectVoqq", "TEXT", false, 0));
        _columnsLoginResult.put("LoginConnectVoweibo", new TableInfo.Column("LoginConnectVoweibo", "TEXT", false, 0));
        _columnsLoginResult.put("tiny", new TableInfo.Column("tiny", "TEXT", false, 0));
        _columnsLoginResult.put("small", new TableInfo.Column("small", "TEXT", false, 0));
        _columnsLoginResult.put("middle", new TableInfo.Column("middle", "TEXT", false, 0));
        _columnsLoginResult.put("large", new TableInfo.Column("large", "TEXT", false, 0));
        _columnsLoginResult.put("imgtype", new TableInfo.Column("imgtype", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVosex", new TableInfo.Column("LoginExtendInfoVosex", "INTEGER", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVoareacode", new TableInfo.Column("LoginExtendInfoVoareacode", "INTEGER", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVobirthday", new TableInfo.Column("LoginExtendInfoVobirthday", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVoqq", new TableInfo.Column("LoginExtendInfoVoqq", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVoweixin", new TableInfo.Column("LoginExtendInfoVoweixin", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVofullname", new TableInfo.Column("LoginExtendInfoVofullname", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVocompany", new TableInfo.Column("LoginExtendInfoVocompany", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVoposition", new TableInfo.Column("LoginExtendInfoVoposition", "TEXT", false, 0));
        _columnsLoginResult.put("LoginExtendInfoVointro", new TableInfo.Column("LoginExtendInfoVointro", "TEXT", false, 0));
        // No foreign keys are declared for LoginResult either, so any existing foreign key on disk
        // counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginResult = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoLoginResult = new TableInfo("LoginResult", _columnsLoginResult, _foreignKeysLoginResult);
        final TableInfo _existingLoginResult = TableInfo.read(_db, "LoginResult");
        // A LoginResult mismatch stops validation here, so the two later tables are not checked in
        // that run.
        if (! _infoLoginResult.equals(_existingLoginResult)) {
          throw new IllegalStateException("Migration didn't properly handle LoginResult(com.zendatia.app.login.bean.LoginDataBean.LoginResult).\n"
                  + " Expected:\n" + _infoLoginResult + "\n"
                  + " Found:\n" + _existingLoginResult);
        }
        // Capacity 33 matches the UserInfoPerson column count, with gid as the single key column.
        final HashMap<String, TableInfo.Column> _columnsUserInfoPerson = new HashMap<String, TableInfo.Column>(33);
        _columnsUserInfoPerson.put("gid", new TableInfo.Column("gid", "TEXT", false, 1));
        _columnsUserInfoPerson.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserInfoPerson.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsUserInfoPerson.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("is_follow", new TableInfo.Column("is_follow", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("fav_theme_count", new TableInfo.Column("fav_theme_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("fav_feed_count", new TableInfo.Column("fav_feed_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("fav_special_count", new TableInfo.Column("fav_special_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        // Declared INTEGER here, matching the UserInfoPerson CREATE statement, unlike the TEXT
        // role_type columns in LoginResult and FeedBean.
        _columnsUserInfoPerson.put("role_type", new TableInfo.Column("role_type", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("official_intro", new TableInfo.Column("official_intro", "TEXT", false, 0));
        _columnsUserInfoPerson.put("unread_comment_count", new TableInfo.Column("unread_comment_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("unread_at_count", new TableInfo.Column("unread_at_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("unread_like_count", new TableInfo.Column("unread_like_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("unread_follow_count", new TableInfo.Column("unread_follow_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("unread_badge", new TableInfo.Column("unread_badge", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("like_switch", new TableInfo.Column("like_switch", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("comment_switch", new TableInfo.Column("comment_switch", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("at_switch", new TableInfo.Column("at_switch", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("follow_switch", new TableInfo.Column("follow_switch", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0));
        _columnsUserInfoPerson.put("org_count", new TableInfo.Column("org_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("team_count", new TableInfo.Column("team_count", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("team_id", new TableInfo.Column("team_id", "TEXT", false, 0));
        _columnsUserInfoPerson.put("tiny", new TableInfo.Column("tiny", "TEXT", false, 0));
        _columnsUserInfoPerson.put("small", new TableInfo.Column("small", "TEXT", false, 0));
        _columnsUserInfoPerson.put("middle", new TableInfo.Column("middle", "TEXT", false, 0));
        _columnsUserInfoPerson.put("large", new TableInfo.Column("large", "TEXT", false, 0));
        _columnsUserInfoPerson.put("imgtype", new TableInfo.Column("imgtype", "TEXT", false, 0));
        _columnsUserInfoPerson.put("following", new TableInfo.Column("following", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("fans", new TableInfo.Column("fans", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("feeds", new TableInfo.Column("feeds", "INTEGER", false, 0));
        _columnsUserInfoPerson.put("fav_feeds", new TableInfo.Column("fav_feeds", "INTEGER", false, 0));
        // UserInfoPerson declares no foreign keys, so the expected set stays empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfoPerson = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoUserInfoPerson = new TableInfo("UserInfoPerson", _columnsUserInfoPerson, _foreignKeysUserInfoPerson);
        final TableInfo _existingUserInfoPerson = TableInfo.read(_db, "UserInfoPerson");
        // Only a UserInfoPerson mismatch throws here; earlier tables have already passed by this
        // point.
        if (! _infoUserInfoPerson.equals(_existingUserInfoPerson)) {
          throw new IllegalStateException("Migration didn't properly handle UserInfoPerson(com.zendatia.app.information.bean.UserInfoPerson).\n"
                  + " Expected:\n" + _infoUserInfoPerson + "\n"
                  + " Found:\n" + _existingUserInfoPerson);
        }
        // Capacity 79 matches the FeedBean column count, the largest of the four tables.
        final HashMap<String, TableInfo.Column> _columnsFeedBean = new HashMap<String, TableInfo.Column>(79);
        // uid gets key position 0 because this table's primary key is feed_id, set to position 1
        // on the next entry.
        _columnsFeedBean.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsFeedBean.put("feed_id", new TableInfo.Column("feed_id", "TEXT", false, 1));
        _columnsFeedBean.put("original_id", new TableInfo.Column("original_id", "TEXT", false, 0));
        _columnsFeedBean.put("remix", new TableInfo.Column("remix", "INTEGER", false, 0));
        _columnsFeedBean.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsFeedBean.put("content_type", new TableInfo.Column("content_type", "INTEGER", false, 0));
        _columnsFeedBean.put("anim_id", new TableInfo.Column("anim_id", "TEXT", false, 0));
        _columnsFeedBean.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsFeedBean.put("micro_timestamp", new TableInfo.Column("micro_timestamp", "TEXT", false, 0));
        _columnsFeedBean.put("publish_time", new TableInfo.Column("publish_time", "TEXT", false, 0));
        _columnsFeedBean.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsFeedBean.put("content_cover", new TableInfo.Column("content_cover", "TEXT", false, 0));
        _columnsFeedBean.put("client_info", new TableInfo.Column("client_info", "TEXT", false, 0));
        _columnsFeedBean.put("video", new TableInfo.Column("video", "TEXT", false, 0));
        _columnsFeedBean.put("image_strip", new TableInfo.Column("image_strip", "TEXT", false, 0));
        _columnsFeedBean.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsFeedBean.put("is_like", new TableInfo.Column("is_like", "INTEGER", false, 0));
        _columnsFeedBean.put("like_count", new TableInfo.Column("like_count", "INTEGER", false, 0));
        _columnsFeedBean.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", false, 0));
        _columnsFeedBean.put("visit_count", new TableInfo.Column("visit_count", "INTEGER", false, 0));
        _columnsFeedBean.put("forward_count", new TableInfo.Column("forward_count", "INTEGER", false, 0));
        _columnsFeedBean.put("share_count", new TableInfo.Column("share_count", "INTEGER", false, 0));
        _columnsFeedBean.put("remix_count", new TableInfo.Column("remix_count", "INTEGER", false, 0));
        _columnsFeedBean.put("fav_count", new TableInfo.Column("fav_count", "INTEGER", false, 0));
        _columnsFeedBean.put("is_fav", new TableInfo.Column("is_fav", "INTEGER", false, 0));
        _columnsFeedBean.put("activity", new TableInfo.Column("activity", "TEXT", false, 0));
        _columnsFeedBean.put("activity_id", new TableInfo.Column("activity_id", "TEXT", false, 0));
        _columnsFeedBean.put("activity_title", new TableInfo.Column("activity_title", "TEXT", false, 0));
        _columnsFeedBean.put("special_id", new TableInfo.Column("special_id", "TEXT", false, 0));
        _columnsFeedBean.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsFeedBean.put("labels", new TableInfo.Column("labels", "TEXT", false, 0));
        _columnsFeedBean.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", false, 0));
        _columnsFeedBean.put("at_list", new TableInfo.Column("at_list", "TEXT", false, 0));
        _columnsFeedBean.put("top", new TableInfo.Column("top", "INTEGER", false, 0));
        _columnsFeedBean.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsFeedBean.put("show_comment", new TableInfo.Column("show_comment", "INTEGER", false, 0));
        _columnsFeedBean.put("vote_priority", new TableInfo.Column("vote_priority", "REAL", false, 0));
        _columnsFeedBean.put("recommend_priority", new TableInfo.Column("recommend_priority", "REAL", false, 0));
        _columnsFeedBean.put("has_vote", new TableInfo.Column("has_vote", "INTEGER", false, 0));
        _columnsFeedBean.put("activity_over", new TableInfo.Column("activity_over", "INTEGER", false, 0));
        _columnsFeedBean.put("isAddedHotValue", new TableInfo.Column("isAddedHotValue", "INTEGER", false, 0));
        _columnsFeedBean.put("video_duration", new TableInfo.Column("video_duration", "INTEGER", false, 0));
        _columnsFeedBean.put("video_size", new TableInfo.Column("video_size", "INTEGER", false, 0));
        _columnsFeedBean.put("video_runin_duration", new TableInfo.Column("video_runin_duration", "INTEGER", false, 0));
        _columnsFeedBean.put("video_runout_duration", new TableInfo.Column("video_runout_duration", "INTEGER", false, 0));
        _columnsFeedBean.put("UserInfoBeangid", new TableInfo.Column("UserInfoBeangid", "TEXT", false, 0));
        // Flattened copies of user fields keep their own types in this table; for example
        // UserInfoBeansex is TEXT here while UserInfoPerson stores sex as INTEGER, and the check
        // compares against this table's CREATE statement only.
        _columnsFeedBean.put("UserInfoBeansex", new TableInfo.Column("UserInfoBeansex", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeannickname", new TableInfo.Column("UserInfoBeannickname", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanintro", new TableInfo.Column("UserInfoBeanintro", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeancover", new TableInfo.Column("UserInfoBeancover", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanrole_type", new TableInfo.Column("UserInfoBeanrole_type", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanofficial_intro", new TableInfo.Column("UserInfoBeanofficial_intro", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanis_follow", new TableInfo.Column("UserInfoBeanis_follow", "INTEGER", false, 0));
        _columnsFeedBean.put("UserInfoBeantiny", new TableInfo.Column("UserInfoBeantiny", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeansmall", new TableInfo.Column("UserInfoBeansmall", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanmiddle", new TableInfo.Column("UserInfoBeanmiddle", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanlarge", new TableInfo.Column("UserInfoBeanlarge", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanimgtype", new TableInfo.Column("UserInfoBeanimgtype", "TEXT", false, 0));
        _columnsFeedBean.put("UserInfoBeanfollowing", new TableInfo.Column("UserInfoBeanfollowing", "INTEGER", false, 0));
        _columnsFeedBean.put("UserInfoBeanfans", new TableInfo.Column("UserInfoBeanfans", "INTEGER", false, 0));
        _columnsFeedBean.put("UserInfoBeanfeeds", new TableInfo.Column("UserInfoBeanfeeds", "INTEGER", false, 0));
        _columnsFeedBean.put("UserInfoBeanfav_feeds", new TableInfo.Column("UserInfoBeanfav_feeds", "INTEGER", false, 0));
        _columnsFeedBean.put("SpecialBeanid", new TableInfo.Column("SpecialBeanid", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeantitle", new TableInfo.Column("SpecialBeantitle", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeansubtitle", new TableInfo.Column("SpecialBeansubtitle", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeandynamic_title", new TableInfo.Column("SpecialBeandynamic_title", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeancover", new TableInfo.Column("SpecialBeancover", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeancontent", new TableInfo.Column("SpecialBeancontent", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanbackground_color", new TableInfo.Column("SpecialBeanbackground_color", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanbanner_url", new TableInfo.Column("SpecialBeanbanner_url", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeananthology_title", new TableInfo.Column("SpecialBeananthology_title", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeananthology_subtitle", new TableInfo.Column("SpecialBeananthology_subtitle", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanmake_title", new TableInfo.Column("SpecialBeanmake_title", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanremix_title", new TableInfo.Column("SpecialBeanremix_title", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanremix_subtitle", new TableInfo.Column("SpecialBeanremix_subtitle", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeananthology_list", new TableInfo.Column("SpecialBeananthology_list", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanmake_list", new TableInfo.Column("SpecialBeanmake_list", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanremix_list", new TableInfo.Column("SpecialBeanremix_list", "TEXT", false, 0));
        _columnsFeedBean.put("SpecialBeanis_fav", new TableInfo.Column("SpecialBeanis_fav", "INTEGER", false, 0));
        // FeedBean declares no foreign keys, so the expected set stays empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedBean = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFeedBean = new TableInfo("FeedBean", _columnsFeedBean, _foreignKeysFeedBean);
        final TableInfo _existingFeedBean = TableInfo.read(_db, "FeedBean");
        // This is the last check; if FeedBean matches, validateMigration returns normally and
        // opening continues to onOpen.
        if (! _infoFeedBean.equals(_existingFeedBean)) {
          throw new IllegalStateException("Migration didn't properly handle FeedBean(com.zendatia.app.application.topic.bean.FeedBean).\n"
                  + " Expected:\n" + _infoFeedBean + "\n"
                  + " Found:\n" + _existingFeedBean);
        }
      }
    }, "633e3ef333e322209a87604510b5c3dd");
    // The helper configuration takes its context and file name from the Room configuration; with
    // SQLite's open helper a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper; this class relies only on the
    // SupportSQLiteOpenHelper interface.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Deletes every row from the four entity tables while keeping their schema. It must not run on
  // the main thread, and it blocks while it checkpoints and compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // getWritableDatabase may open the database, and so run creation, migration and the onOpen
    // steps above, before any delete happens.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TestBean`");
      _db.execSQL("DELETE FROM `LoginResult`");
      _db.execSQL("DELETE FROM `UserInfoPerson`");
      _db.execSQL("DELETE FROM `FeedBean`");
      // Reached only when all four DELETE statements succeeded; only then does endTransaction
      // commit.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a delete throws.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log content into the main file; the returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that space freed by the deletes can be returned to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room calls this to build the tracker used by onOpen; the names must match the created tables
  // exactly, since a table left out here would not notify observers of writes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TestBean","LoginResult","UserInfoPerson","FeedBean");
  }

  // Returns one shared TestBeanDao per database, created on first use with this database as its
  // owner.
  @Override
  public TestBeanDao getTestBeanDao() {
    // Fast path without locking once the field is set; volatile makes this read reliable across
    // threads.
    if (_testBeanDao != null) {
      return _testBeanDao;
    } else {
      // Locks on the database object so two threads racing past the null check cannot both
      // construct a DAO.
      synchronized(this) {
        // Re-checked under the lock because another thread may have set the field between the
        // first check and acquiring the lock.
        if(_testBeanDao == null) {
          _testBeanDao = new TestBeanDao_Impl(this);
        }
        // Returns from inside the lock, so the caller gets the instance that won the race.
        return _testBeanDao;
      }
    }
  }

  // Same lazy, double-checked creation as getTestBeanDao, yielding one LoginResultDao per
  // database.
  @Override
  public LoginResultDao getLoginResultDao() {
    if (_loginResultDao != null) {
      return _loginResultDao;
    } else {
      synchronized(this) {
        if(_loginResultDao == null) {
          _loginResultDao = new LoginResultDao_Impl(this);
        }
        return _loginResultDao;
      }
    }
  }

  // Same lazy, double-checked creation, yielding one UserInfoPersonDao per database; it shares the
  // lock on this object with the other getters.
  @Override
  public UserInfoPersonDao getUserInfoPersonDao() {
    if (_userInfoPersonDao != null) {
      return _userInfoPersonDao;
    } else {
      synchronized(this) {
        if(_userInfoPersonDao == null) {
          _userInfoPersonDao = new UserInfoPersonDao_Impl(this);
        }
        return _userInfoPersonDao;
      }
    }
  }

  // Same lazy, double-checked creation, yielding one FeedBeanDao per database; a first call from
  // two threads still constructs only one instance.
  @Override
  public FeedBeanDao getFeedBeanDao() {
    if (_feedBeanDao != null) {
      return _feedBeanDao;
    } else {
      synchronized(this) {
        if(_feedBeanDao == null) {
          _feedBeanDao = new FeedBeanDao_Impl(this);
        }
        return _feedBeanDao;
      }
    }
  }
}
