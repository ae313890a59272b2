/*
 * Stores and loads one UserInfoPerson row through Room's SQLite layer. The constructor builds an
 * insertion adapter whose bind method maps the entity's own fields onto the positional parameters
 * of an INSERT OR REPLACE statement. It also flattens the nested avatar and count objects into
 * their own columns. insertUserInfoPerson runs that adapter inside a transaction on the shared
 * RoomDatabase. getUserInfoPerson selects by gid and rebuilds the entity from the first cursor
 * row, recreating a nested object only when one of its columns is non-null. The column list in the
 * insert text, the bind indexes and the column names read back must all stay in step.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zendatia.app.information.bean.UserInfoPerson;

public class UserInfoPersonDao_Impl implements UserInfoPersonDao {

    /**
     * Shared database handle; the constructor gives it to the insertion adapter, and both the
     * transaction calls and the query run against it.
     */
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused for every insert, so the insert statement text is
     * defined in one place.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserInfoPerson;

    public UserInfoPersonDao_Impl(final RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfUserInfoPerson = new EntityInsertionAdapter<UserInfoPerson>(db) {
            @Override
            public String createQuery() {
                // On a uniqueness conflict SQLite deletes the existing row and inserts this one
                // instead of failing. The 33 placeholders match the 33 listed columns in order,
                // and bind below uses the same 1-based positions.
                return "INSERT OR REPLACE INTO `UserInfoPerson`(`gid`,`nickname`,`intro`,`sex`,`is_follow`,`fav_theme_count`,`fav_feed_count`,`fav_special_count`,`cover`,`role_type`,`official_intro`,`unread_comment_count`,`unread_at_count`,`unread_like_count`,`unread_follow_count`,`unread_badge`,`like_switch`,`comment_switch`,`at_switch`,`follow_switch`,`org_id`,`org_count`,`team_count`,`team_id`,`tiny`,`small`,`middle`,`large`,`imgtype`,`following`,`fans`,`feeds`,`fav_feeds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoPerson value) {
                // Each String column gets an explicit bindNull, because Android's bindString
                // rejects a null value.
                if (value.gid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.gid);
                }
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.intro == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.intro);
                }
                // Primitive int fields have no null case and are bound directly as longs.
                stmt.bindLong(4, value.sex);
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                // getUserInfoPerson maps any non-zero value back to true.
                stmt.bindLong(5, value.is_follow ? 1 : 0);
                stmt.bindLong(6, value.fav_theme_count);
                stmt.bindLong(7, value.fav_feed_count);
                stmt.bindLong(8, value.fav_special_count);
                // Fields reached through getters follow the same null-or-string rule as the public
                // fields above.
                if (value.getCover() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCover());
                }
                stmt.bindLong(10, value.getRole_type());
                if (value.getOfficial_intro() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOfficial_intro());
                }
                stmt.bindLong(12, value.getUnread_comment_count());
                stmt.bindLong(13, value.getUnread_at_count());
                stmt.bindLong(14, value.getUnread_like_count());
                stmt.bindLong(15, value.getUnread_follow_count());
                stmt.bindLong(16, value.getUnread_badge());
                stmt.bindLong(17, value.isLike_switch() ? 1 : 0);
                stmt.bindLong(18, value.isComment_switch() ? 1 : 0);
                stmt.bindLong(19, value.isAt_switch() ? 1 : 0);
                stmt.bindLong(20, value.isFollow_switch() ? 1 : 0);
                if (value.getOrg_id() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getOrg_id());
                }
                stmt.bindLong(22, value.getOrg_count());
                stmt.bindLong(23, value.getTeam_count());
                if (value.getTeam_id() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTeam_id());
                }
                // The avatar is flattened into columns 25 to 29. When the avatar is null all five
                // are written as NULL, which is the state getUserInfoPerson treats as having no
                // avatar.
                UserInfoPerson.AvatarInfoVo _tmp = value.avatar;
                if (_tmp != null) {
                    if (_tmp.tiny == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmp.tiny);
                    }
                    if (_tmp.small == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmp.small);
                    }
                    if (_tmp.middle == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmp.middle);
                    }
                    if (_tmp.large == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmp.large);
                    }
                    if (_tmp.imgtype == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmp.imgtype);
                    }
                } else {
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                }
                // The count is flattened into columns 30 to 33. The early return after binding
                // stops the NULL bindings below from overwriting these values.
                UserInfoPerson.UserCount _tmp_1 = value.count;
                if (_tmp_1 != null) {
                    stmt.bindLong(30, _tmp_1.following);
                    stmt.bindLong(31, _tmp_1.fans);
                    stmt.bindLong(32, _tmp_1.feeds);
                    stmt.bindLong(33, _tmp_1.fav_feeds);
                    return;
                }
                // Reached only when count is null, so all four count columns are stored as NULL.
                stmt.bindNull(30);
                stmt.bindNull(31);
                stmt.bindNull(32);
                stmt.bindNull(33);
            }
        };
    }

    /**
     * setTransactionSuccessful runs only if insert returns normally. If insert throws,
     * endTransaction in the finally block ends the transaction without marking it successful, so
     * the write is not committed.
     */
    @Override
    public void insertUserInfoPerson(UserInfoPerson userInfoPerson) {
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfUserInfoPerson.insert(userInfoPerson);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns the row whose gid equals uid, or null when no row matches.
     */
    @Override
    public UserInfoPerson getUserInfoPerson(String uid) {
        UserInfoPerson _result;
        // The query is acquired with one argument slot for the gid. It is released in the finally
        // block below and must not be used after that.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from UserInfoPerson where gid = ?", 1);
        // A null uid binds SQL NULL. Because "gid = NULL" is never true in SQL, a null uid always
        // yields a null result.
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        Cursor _cursor = this.db.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a
            // column, so a table missing any of these 33 columns fails here before any row is
            // read.
            int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("gid");
            int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
            int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            int _cursorIndexOfIsFollow = _cursor.getColumnIndexOrThrow("is_follow");
            int _cursorIndexOfFavThemeCount = _cursor.getColumnIndexOrThrow("fav_theme_count");
            int _cursorIndexOfFavFeedCount = _cursor.getColumnIndexOrThrow("fav_feed_count");
            int _cursorIndexOfFavSpecialCount = _cursor.getColumnIndexOrThrow("fav_special_count");
            int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            int _cursorIndexOfRoleType = _cursor.getColumnIndexOrThrow("role_type");
            int _cursorIndexOfOfficialIntro = _cursor.getColumnIndexOrThrow("official_intro");
            int _cursorIndexOfUnreadCommentCount = _cursor.getColumnIndexOrThrow("unread_comment_count");
            int _cursorIndexOfUnreadAtCount = _cursor.getColumnIndexOrThrow("unread_at_count");
            int _cursorIndexOfUnreadLikeCount = _cursor.getColumnIndexOrThrow("unread_like_count");
            int _cursorIndexOfUnreadFollowCount = _cursor.getColumnIndexOrThrow("unread_follow_count");
            int _cursorIndexOfUnreadBadge = _cursor.getColumnIndexOrThrow("unread_badge");
            int _cursorIndexOfLikeSwitch = _cursor.getColumnIndexOrThrow("like_switch");
            int _cursorIndexOfCommentSwitch = _cursor.getColumnIndexOrThrow("comment_switch");
            int _cursorIndexOfAtSwitch = _cursor.getColumnIndexOrThrow("at_switch");
            int _cursorIndexOfFollowSwitch = _cursor.getColumnIndexOrThrow("follow_switch");
            int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
            int _cursorIndexOfOrgCount = _cursor.getColumnIndexOrThrow("org_count");
            int _cursorIndexOfTeamCount = _cursor.getColumnIndexOrThrow("team_count");
            int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
            int _cursorIndexOfTiny = _cursor.getColumnIndexOrThrow("tiny");
            int _cursorIndexOfSmall = _cursor.getColumnIndexOrThrow("small");
            int _cursorIndexOfMiddle = _cursor.getColumnIndexOrThrow("middle");
            int _cursorIndexOfLarge = _cursor.getColumnIndexOrThrow("large");
            int _cursorIndexOfImgtype = _cursor.getColumnIndexOrThrow("imgtype");
            int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
            int _cursorIndexOfFans = _cursor.getColumnIndexOrThrow("fans");
            int _cursorIndexOfFeeds = _cursor.getColumnIndexOrThrow("feeds");
            int _cursorIndexOfFavFeeds = _cursor.getColumnIndexOrThrow("fav_feeds");
            // Only the first row is used; any further rows are ignored, and an empty result leads
            // to null.
            if (_cursor.moveToFirst()) {
                UserInfoPerson.AvatarInfoVo _tmp_avatar = null;
                // The avatar is rebuilt if at least one of its five columns is non-null, mirroring
                // bind, which writes all five as NULL for a missing avatar. For example, if only
                // tiny is set, the result is an avatar with tiny filled and the other four fields
                // null. An avatar saved with all five fields null comes back as a null avatar.
                if (!_cursor.isNull(_cursorIndexOfTiny) || !_cursor.isNull(_cursorIndexOfSmall) || !_cursor.isNull(_cursorIndexOfMiddle) || !_cursor.isNull(_cursorIndexOfLarge) || !_cursor.isNull(_cursorIndexOfImgtype)) {
                    _tmp_avatar = new UserInfoPerson.AvatarInfoVo();
                    _tmp_avatar.tiny = _cursor.getString(_cursorIndexOfTiny);
                    _tmp_avatar.small = _cursor.getString(_cursorIndexOfSmall);
                    _tmp_avatar.middle = _cursor.getString(_cursorIndexOfMiddle);
                    _tmp_avatar.large = _cursor.getString(_cursorIndexOfLarge);
                    _tmp_avatar.imgtype = _cursor.getString(_cursorIndexOfImgtype);
                }
                UserInfoPerson.UserCount _tmp_count = null;
                // The same rule applies to count. Because bind writes plain integers for a present
                // count, a count of 0, 0, 0, 0 is stored as four zeros, not NULLs, and reads back
                // as an object holding zeros rather than as null.
                if (!_cursor.isNull(_cursorIndexOfFollowing) || !_cursor.isNull(_cursorIndexOfFans) || !_cursor.isNull(_cursorIndexOfFeeds) || !_cursor.isNull(_cursorIndexOfFavFeeds)) {
                    _tmp_count = new UserInfoPerson.UserCount();
                    _tmp_count.following = _cursor.getInt(_cursorIndexOfFollowing);
                    _tmp_count.fans = _cursor.getInt(_cursorIndexOfFans);
                    _tmp_count.feeds = _cursor.getInt(_cursorIndexOfFeeds);
                    _tmp_count.fav_feeds = _cursor.getInt(_cursorIndexOfFavFeeds);
                }
                // Each column is copied the same way bind read it: public fields directly and the
                // rest through their setters.
                _result = new UserInfoPerson();
                _result.gid = _cursor.getString(_cursorIndexOfGid);
                _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.intro = _cursor.getString(_cursorIndexOfIntro);
                _result.sex = _cursor.getInt(_cursorIndexOfSex);
                // Any non-zero stored value becomes true, matching the 1 or 0 that bind writes.
                _result.is_follow = _cursor.getInt(_cursorIndexOfIsFollow) != 0;
                _result.fav_theme_count = _cursor.getInt(_cursorIndexOfFavThemeCount);
                _result.fav_feed_count = _cursor.getInt(_cursorIndexOfFavFeedCount);
                _result.fav_special_count = _cursor.getInt(_cursorIndexOfFavSpecialCount);
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setRole_type(_cursor.getInt(_cursorIndexOfRoleType));
                _result.setOfficial_intro(_cursor.getString(_cursorIndexOfOfficialIntro));
                _result.setUnread_comment_count(_cursor.getInt(_cursorIndexOfUnreadCommentCount));
                _result.setUnread_at_count(_cursor.getInt(_cursorIndexOfUnreadAtCount));
                _result.setUnread_like_count(_cursor.getInt(_cursorIndexOfUnreadLikeCount));
                _result.setUnread_follow_count(_cursor.getInt(_cursorIndexOfUnreadFollowCount));
                _result.setUnread_badge(_cursor.getInt(_cursorIndexOfUnreadBadge));
                _result.setLike_switch(_cursor.getInt(_cursorIndexOfLikeSwitch) != 0);
                _result.setComment_switch(_cursor.getInt(_cursorIndexOfCommentSwitch) != 0);
                _result.setAt_switch(_cursor.getInt(_cursorIndexOfAtSwitch) != 0);
                _result.setFollow_switch(_cursor.getInt(_cursorIndexOfFollowSwitch) != 0);
                _result.setOrg_id(_cursor.getString(_cursorIndexOfOrgId));
                _result.setOrg_count(_cursor.getInt(_cursorIndexOfOrgCount));
                _result.setTeam_count(_cursor.getInt(_cursorIndexOfTeamCount));
                _result.setTeam_id(_cursor.getString(_cursorIndexOfTeamId));
                // The nested objects built above are attached last; either may be null when all of
                // its columns were NULL.
                UserInfoPerson userInfoPerson = _result;
                userInfoPerson.avatar = _tmp_avatar;
                userInfoPerson.count = _tmp_count;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the return and the exception paths. The cursor is closed first, then
            // the pooled query is returned to Room through release.
            _cursor.close();
            _statement.release();
        }
    }
}
