/*
 * Stores and loads FeedBean objects in a SQLite table called FeedBean through Room, using one
 * insert-or-replace writer, a lookup by a single feed_id, a lookup by a list of ids and a delete
 * by a list of ids. On write, the nested user info (with its avatar and counts) and the special
 * object are flattened into columns with "UserInfoBean" and "SpecialBean" prefixes. On read they
 * are rebuilt, and a group whose columns are all NULL comes back as a null object. List-valued
 * fields pass through Converter as strings in both directions. Every path goes through the
 * RoomDatabase handed to the constructor. Writers run inside a transaction, and readers close
 * their cursor and release their query in a finally block.
 */
package com.zendatia.app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.db.converter.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * The insertion adapter field is held as a raw EntityInsertionAdapter, so calling insert with a
 * FeedBean raises an unchecked warning; this annotation keeps that quiet for the whole class.
 */
@SuppressWarnings("unchecked")
public class FeedBeanDao_Impl extends FeedBeanDao {
  /**
   * Every query, compiled statement and transaction in this class runs on this database handle, so
   * all four operations share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertFeedBean2db; it pairs the INSERT text from
   * createQuery with the bind method that fills the 79 parameters from a FeedBean.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFeedBean;

  /**
   * The adapter is created here against the same database it will write to, which is why the
   * database must be assigned first.
   */
  public FeedBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedBean = new EntityInsertionAdapter<FeedBean>(__db) {
      @Override
      public String createQuery() {
        // Lists 79 columns and 79 placeholders; the n-th column name lines up with parameter n in
        // bind, so adding, removing or reordering a column means changing both in step. OR REPLACE
        // makes a row that clashes on a unique or primary key replace the stored row instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `FeedBean`(`uid`,`feed_id`,`original_id`,`remix`,`type`,`content_type`,`anim_id`,`timestamp`,`micro_timestamp`,`publish_time`,`content`,`content_cover`,`client_info`,`video`,`image_strip`,`subject`,`is_like`,`like_count`,`comment_count`,`visit_count`,`forward_count`,`share_count`,`remix_count`,`fav_count`,`is_fav`,`activity`,`activity_id`,`activity_title`,`special_id`,`images`,`labels`,`is_deleted`,`at_list`,`top`,`intro`,`show_comment`,`vote_priority`,`recommend_priority`,`has_vote`,`activity_over`,`isAddedHotValue`,`video_duration`,`video_size`,`video_runin_duration`,`video_runout_duration`,`UserInfoBeangid`,`UserInfoBeansex`,`UserInfoBeannickname`,`UserInfoBeanintro`,`UserInfoBeancover`,`UserInfoBeanrole_type`,`UserInfoBeanofficial_intro`,`UserInfoBeanis_follow`,`UserInfoBeantiny`,`UserInfoBeansmall`,`UserInfoBeanmiddle`,`UserInfoBeanlarge`,`UserInfoBeanimgtype`,`UserInfoBeanfollowing`,`UserInfoBeanfans`,`UserInfoBeanfeeds`,`UserInfoBeanfav_feeds`,`SpecialBeanid`,`SpecialBeantitle`,`SpecialBeansubtitle`,`SpecialBeandynamic_title`,`SpecialBeancover`,`SpecialBeancontent`,`SpecialBeanbackground_color`,`SpecialBeanbanner_url`,`SpecialBeananthology_title`,`SpecialBeananthology_subtitle`,`SpecialBeanmake_title`,`SpecialBeanremix_title`,`SpecialBeanremix_subtitle`,`SpecialBeananthology_list`,`SpecialBeanmake_list`,`SpecialBeanremix_list`,`SpecialBeanis_fav`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedBean value) {
        // A null uid is stored as SQL NULL and comes back as null from getString on read, so the
        // null survives the round trip rather than turning into an empty string.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getFeed_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFeed_id());
        }
        if (value.getOriginal_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginal_id());
        }
        // remix, type and content_type are bound with bindLong without a null branch and are read
        // back with getInt, so values beyond int range would not survive the round trip.
        stmt.bindLong(4, value.getRemix());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getContent_type());
        if (value.getAnim_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnim_id());
        }
        // Timestamps, including micro_timestamp and publish_time, are kept as text, not numbers,
        // so the database compares and sorts them as strings.
        if (value.getTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimestamp());
        }
        if (value.getMicro_timestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMicro_timestamp());
        }
        if (value.getPublish_time() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPublish_time());
        }
        if (value.getContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContent());
        }
        if (value.getContent_cover() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContent_cover());
        }
        if (value.getClient_info() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClient_info());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideo());
        }
        if (value.getImage_strip() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImage_strip());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSubject());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers treat
        // any nonzero value as true, so is_like true is written as 1 and read back as true.
        final int _tmp;
        _tmp = value.isIs_like() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        // The counters from like_count to fav_count are bound as longs here but read back with
        // getInt, so they round-trip only while they fit in an int.
        stmt.bindLong(18, value.getLike_count());
        stmt.bindLong(19, value.getComment_count());
        stmt.bindLong(20, value.getVisit_count());
        stmt.bindLong(21, value.getForward_count());
        stmt.bindLong(22, value.getShare_count());
        stmt.bindLong(23, value.getRemix_count());
        stmt.bindLong(24, value.getFav_count());
        final int _tmp_1;
        _tmp_1 = value.isIs_fav() ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
        if (value.getActivity() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getActivity());
        }
        if (value.getActivity_id() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getActivity_id());
        }
        if (value.getActivity_title() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getActivity_title());
        }
        if (value.getSpecial_id() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSpecial_id());
        }
        // images is turned into one string by Converter.listStringToString. If that returns null
        // the column is NULL. The readers decode it with Converter.fromString, so the two
        // converter methods must stay inverse to each other.
        final String _tmp_2 = Converter.listStringToString(value.getImages());
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_2);
        }
        // labels uses the same list-of-strings encoding as images and is decoded by the same
        // Converter.fromString on read.
        final String _tmp_3 = Converter.listStringToString(value.getLabels());
        if (_tmp_3 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_3);
        }
        final int _tmp_4;
        // The getter for is_deleted is is_deleted() rather than an isIs_ form. Its value is stored
        // as 1 or 0 like the other flags.
        _tmp_4 = value.is_deleted() ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
        // The at_list entries are encoded by Converter.listAtNameTagToString. The readers decode
        // them with Converter.fromAtNameTagString, so a change to one encoding needs the matching
        // change in the other.
        final String _tmp_5 = Converter.listAtNameTagToString(value.getAt_list());
        if (_tmp_5 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_5);
        }
        final int _tmp_6;
        // top is read from the field directly instead of through a getter, and the readers also
        // assign the field directly, so both sides depend on it staying accessible from this
        // package.
        _tmp_6 = value.top ? 1 : 0;
        stmt.bindLong(34, _tmp_6);
        if (value.getIntro() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getIntro());
        }
        final int _tmp_7;
        _tmp_7 = value.isShow_comment() ? 1 : 0;
        stmt.bindLong(36, _tmp_7);
        // The two priorities are bound as doubles but read back with getFloat, so a value is
        // narrowed to float precision after one write-and-read cycle.
        stmt.bindDouble(37, value.getVote_priority());
        stmt.bindDouble(38, value.getRecommend_priority());
        final int _tmp_8;
        _tmp_8 = value.isHas_vote() ? 1 : 0;
        stmt.bindLong(39, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isActivity_over() ? 1 : 0;
        stmt.bindLong(40, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isAddedHotValue() ? 1 : 0;
        stmt.bindLong(41, _tmp_10);
        // The video duration, size, run-in and run-out values are bound with bindLong and read
        // with getLong, so they keep full long range, unlike the int-read counters.
        stmt.bindLong(42, value.getVideo_duration());
        stmt.bindLong(43, value.getVideo_size());
        stmt.bindLong(44, value.getVideo_runin_duration());
        stmt.bindLong(45, value.getVideo_runout_duration());
        // The user info spans indexes 46 to 62: seven strings, the follow flag, five avatar
        // columns and four count columns, in the order named in createQuery.
        final FeedBean.UserInfoBean _tmpUser_info = value.getUser_info();
        if (_tmpUser_info != null) {
          if (_tmpUser_info.getGid() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpUser_info.getGid());
          }
          if (_tmpUser_info.getSex() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpUser_info.getSex());
          }
          if (_tmpUser_info.getNickname() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpUser_info.getNickname());
          }
          if (_tmpUser_info.getIntro() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpUser_info.getIntro());
          }
          if (_tmpUser_info.getCover() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpUser_info.getCover());
          }
          if (_tmpUser_info.getRole_type() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpUser_info.getRole_type());
          }
          if (_tmpUser_info.getOfficial_intro() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpUser_info.getOfficial_intro());
          }
          // is_follow is bound as 1 or 0 whenever user_info is present, so at least one of the 17
          // user columns is non-NULL. The readers' all-NULL test then rebuilds a non-null user
          // info for any row written with one.
          final int _tmp_11;
          _tmp_11 = _tmpUser_info.isIs_follow() ? 1 : 0;
          stmt.bindLong(53, _tmp_11);
          // The avatar fills indexes 54 to 58 with five nullable strings. An avatar whose five
          // getters all return null writes five NULLs and is read back as a null avatar, not an
          // empty one.
          final FeedBean.UserInfoBean.AvatarBean _tmpAvatar = _tmpUser_info.getAvatar();
          if (_tmpAvatar != null) {
            if (_tmpAvatar.getTiny() == null) {
              stmt.bindNull(54);
            } else {
              stmt.bindString(54, _tmpAvatar.getTiny());
            }
            if (_tmpAvatar.getSmall() == null) {
              stmt.bindNull(55);
            } else {
              stmt.bindString(55, _tmpAvatar.getSmall());
            }
            if (_tmpAvatar.getMiddle() == null) {
              stmt.bindNull(56);
            } else {
              stmt.bindString(56, _tmpAvatar.getMiddle());
            }
            if (_tmpAvatar.getLarge() == null) {
              stmt.bindNull(57);
            } else {
              stmt.bindString(57, _tmpAvatar.getLarge());
            }
            if (_tmpAvatar.getImgtype() == null) {
              stmt.bindNull(58);
            } else {
              stmt.bindString(58, _tmpAvatar.getImgtype());
            }
          } else {
            // A missing avatar still has to bind 54 to 58. Setting them to NULL is what lets the
            // reader detect the missing avatar by finding all five columns NULL.
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
          }
          final FeedBean.UserInfoBean.CountBean _tmpCount = _tmpUser_info.getCount();
          // When counts are present, all four are bound as numbers, so they are never NULL and the
          // reader recreates the CountBean. When counts are absent, indexes 59 to 62 are NULL and
          // the reader yields a null CountBean.
          if (_tmpCount != null) {
            stmt.bindLong(59, _tmpCount.getFollowing());
            stmt.bindLong(60, _tmpCount.getFans());
            stmt.bindLong(61, _tmpCount.getFeeds());
            stmt.bindLong(62, _tmpCount.getFav_feeds());
          } else {
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
          }
        } else {
          // With no user info, all 17 user columns from 46 to 62 become NULL. The reader sees
          // every one of them NULL and sets user_info to null.
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }
        // The special object spans indexes 63 to 79: thirteen strings, three encoded lists and a
        // final favourite flag.
        final FeedBean.SpecialBean _tmpSpecial = value.getSpecial();
        if (_tmpSpecial != null) {
          if (_tmpSpecial.getId() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpSpecial.getId());
          }
          if (_tmpSpecial.getTitle() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpSpecial.getTitle());
          }
          if (_tmpSpecial.getSubtitle() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpSpecial.getSubtitle());
          }
          if (_tmpSpecial.getDynamic_title() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpSpecial.getDynamic_title());
          }
          if (_tmpSpecial.getCover() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpSpecial.getCover());
          }
          if (_tmpSpecial.getContent() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpSpecial.getContent());
          }
          if (_tmpSpecial.getBackground_color() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpSpecial.getBackground_color());
          }
          if (_tmpSpecial.getBanner_url() == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindString(70, _tmpSpecial.getBanner_url());
          }
          if (_tmpSpecial.getAnthology_title() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpSpecial.getAnthology_title());
          }
          if (_tmpSpecial.getAnthology_subtitle() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpSpecial.getAnthology_subtitle());
          }
          if (_tmpSpecial.getMake_title() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpSpecial.getMake_title());
          }
          if (_tmpSpecial.getRemix_title() == null) {
            stmt.bindNull(74);
          } else {
            stmt.bindString(74, _tmpSpecial.getRemix_title());
          }
          if (_tmpSpecial.getRemix_subtitle() == null) {
            stmt.bindNull(75);
          } else {
            stmt.bindString(75, _tmpSpecial.getRemix_subtitle());
          }
          // Each of the three special lists has its own Converter encoder here and a matching
          // decoder in the readers. A null encoding is stored as NULL.
          final String _tmp_12 = Converter.listAnthologyListBeanToString(_tmpSpecial.getAnthology_list());
          if (_tmp_12 == null) {
            stmt.bindNull(76);
          } else {
            stmt.bindString(76, _tmp_12);
          }
          final String _tmp_13 = Converter.listMakeListBeanToString(_tmpSpecial.getMake_list());
          if (_tmp_13 == null) {
            stmt.bindNull(77);
          } else {
            stmt.bindString(77, _tmp_13);
          }
          final String _tmp_14 = Converter.listRemixListBeanToString(_tmpSpecial.getRemix_list());
          if (_tmp_14 == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmp_14);
          }
          // The special favourite flag is always written as 1 or 0 when special is present. As
          // with is_follow, this keeps a present special object from being read back as null.
          stmt.bindLong(79, _tmpSpecial.is_fav() ? 1 : 0);
        } else {
          // A null special writes NULL to all 17 columns from 63 to 79. That is exactly the
          // condition under which both readers return a null special.
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
        }
      }
    };
  }

  @Override
  protected void insertFeedBean2db(final FeedBean feedBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedBean.insert(feedBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected FeedBean getFeedBeanFromDb(String feedId) {
    // select * pulls every column, and each value is then located by column name, not position, so
    // the table's physical column order does not matter here.
    final String _sql = "select * from FeedBean where feed_id = ?";
    // Takes a query object with room for one argument from Room's shared pool. It must be handed
    // back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since feed_id = NULL is never true in SQL, this finds no row and
    // the method returns null.
    if (feedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, feedId);
    }
    // The cursor is opened before the try block, so if this call throws there is no cursor to
    // close. Once it returns, the finally block below owns both the cursor and the statement.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column index is looked up once before reading any row. getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is missing, so a schema without one of these
      // columns fails here rather than reading wrong data.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfOriginalId = _cursor.getColumnIndexOrThrow("original_id");
      final int _cursorIndexOfRemix = _cursor.getColumnIndexOrThrow("remix");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("content_type");
      final int _cursorIndexOfAnimId = _cursor.getColumnIndexOrThrow("anim_id");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMicroTimestamp = _cursor.getColumnIndexOrThrow("micro_timestamp");
      final int _cursorIndexOfPublishTime = _cursor.getColumnIndexOrThrow("publish_time");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfContentCover = _cursor.getColumnIndexOrThrow("content_cover");
      final int _cursorIndexOfClientInfo = _cursor.getColumnIndexOrThrow("client_info");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      final int _cursorIndexOfImageStrip = _cursor.getColumnIndexOrThrow("image_strip");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
      final int _cursorIndexOfVisitCount = _cursor.getColumnIndexOrThrow("visit_count");
      final int _cursorIndexOfForwardCount = _cursor.getColumnIndexOrThrow("forward_count");
      final int _cursorIndexOfShareCount = _cursor.getColumnIndexOrThrow("share_count");
      final int _cursorIndexOfRemixCount = _cursor.getColumnIndexOrThrow("remix_count");
      final int _cursorIndexOfFavCount = _cursor.getColumnIndexOrThrow("fav_count");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfActivityId = _cursor.getColumnIndexOrThrow("activity_id");
      final int _cursorIndexOfActivityTitle = _cursor.getColumnIndexOrThrow("activity_title");
      final int _cursorIndexOfSpecialId = _cursor.getColumnIndexOrThrow("special_id");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfAtList = _cursor.getColumnIndexOrThrow("at_list");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfShowComment = _cursor.getColumnIndexOrThrow("show_comment");
      final int _cursorIndexOfVotePriority = _cursor.getColumnIndexOrThrow("vote_priority");
      final int _cursorIndexOfRecommendPriority = _cursor.getColumnIndexOrThrow("recommend_priority");
      final int _cursorIndexOfHasVote = _cursor.getColumnIndexOrThrow("has_vote");
      final int _cursorIndexOfActivityOver = _cursor.getColumnIndexOrThrow("activity_over");
      final int _cursorIndexOfIsAddedHotValue = _cursor.getColumnIndexOrThrow("isAddedHotValue");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfVideoRuninDuration = _cursor.getColumnIndexOrThrow("video_runin_duration");
      final int _cursorIndexOfVideoRunoutDuration = _cursor.getColumnIndexOrThrow("video_runout_duration");
      // The nested user and special columns carry their bean prefix, so the _1 suffixes only tell
      // apart locals like the feed's intro and the user's intro, or the user's cover and the
      // special's cover.
      final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("UserInfoBeangid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("UserInfoBeansex");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("UserInfoBeannickname");
      final int _cursorIndexOfIntro_1 = _cursor.getColumnIndexOrThrow("UserInfoBeanintro");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("UserInfoBeancover");
      final int _cursorIndexOfRoleType = _cursor.getColumnIndexOrThrow("UserInfoBeanrole_type");
      final int _cursorIndexOfOfficialIntro = _cursor.getColumnIndexOrThrow("UserInfoBeanofficial_intro");
      final int _cursorIndexOfIsFollow = _cursor.getColumnIndexOrThrow("UserInfoBeanis_follow");
      final int _cursorIndexOfTiny = _cursor.getColumnIndexOrThrow("UserInfoBeantiny");
      final int _cursorIndexOfSmall = _cursor.getColumnIndexOrThrow("UserInfoBeansmall");
      final int _cursorIndexOfMiddle = _cursor.getColumnIndexOrThrow("UserInfoBeanmiddle");
      final int _cursorIndexOfLarge = _cursor.getColumnIndexOrThrow("UserInfoBeanlarge");
      final int _cursorIndexOfImgtype = _cursor.getColumnIndexOrThrow("UserInfoBeanimgtype");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("UserInfoBeanfollowing");
      final int _cursorIndexOfFans = _cursor.getColumnIndexOrThrow("UserInfoBeanfans");
      final int _cursorIndexOfFeeds = _cursor.getColumnIndexOrThrow("UserInfoBeanfeeds");
      final int _cursorIndexOfFavFeeds = _cursor.getColumnIndexOrThrow("UserInfoBeanfav_feeds");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SpecialBeanid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("SpecialBeantitle");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("SpecialBeansubtitle");
      final int _cursorIndexOfDynamicTitle = _cursor.getColumnIndexOrThrow("SpecialBeandynamic_title");
      final int _cursorIndexOfCover_1 = _cursor.getColumnIndexOrThrow("SpecialBeancover");
      final int _cursorIndexOfContent_1 = _cursor.getColumnIndexOrThrow("SpecialBeancontent");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("SpecialBeanbackground_color");
      final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("SpecialBeanbanner_url");
      final int _cursorIndexOfAnthologyTitle = _cursor.getColumnIndexOrThrow("SpecialBeananthology_title");
      final int _cursorIndexOfAnthologySubtitle = _cursor.getColumnIndexOrThrow("SpecialBeananthology_subtitle");
      final int _cursorIndexOfMakeTitle = _cursor.getColumnIndexOrThrow("SpecialBeanmake_title");
      final int _cursorIndexOfRemixTitle = _cursor.getColumnIndexOrThrow("SpecialBeanremix_title");
      final int _cursorIndexOfRemixSubtitle = _cursor.getColumnIndexOrThrow("SpecialBeanremix_subtitle");
      final int _cursorIndexOfAnthologyList = _cursor.getColumnIndexOrThrow("SpecialBeananthology_list");
      final int _cursorIndexOfMakeList = _cursor.getColumnIndexOrThrow("SpecialBeanmake_list");
      final int _cursorIndexOfRemixList = _cursor.getColumnIndexOrThrow("SpecialBeanremix_list");
      final int _cursorIndexOfIsFav_1 = _cursor.getColumnIndexOrThrow("SpecialBeanis_fav");
      final FeedBean _result;
      // Only the first row is read. If several rows share this feed_id, the others are ignored and
      // which one comes first is left to SQLite.
      if(_cursor.moveToFirst()) {
        final FeedBean.UserInfoBean _tmpUser_info;
        // A user info object is built unless all 17 user columns are NULL. A row with only, say, a
        // nickname still yields a UserInfoBean whose other fields are null or read from NULL
        // columns.
        if (!(_cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIntro_1) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfRoleType) && _cursor.isNull(_cursorIndexOfOfficialIntro) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfTiny) && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfImgtype) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFans) && _cursor.isNull(_cursorIndexOfFeeds) && _cursor.isNull(_cursorIndexOfFavFeeds))) {
          final FeedBean.UserInfoBean.AvatarBean _tmpAvatar;
          // The avatar follows the same rule over its five columns. The nested objects are built
          // first and attached to the user info afterwards, once it exists.
          if (!(_cursor.isNull(_cursorIndexOfTiny) && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfImgtype))) {
            _tmpAvatar = new FeedBean.UserInfoBean.AvatarBean();
            final String _tmpTiny;
            _tmpTiny = _cursor.getString(_cursorIndexOfTiny);
            _tmpAvatar.setTiny(_tmpTiny);
            final String _tmpSmall;
            _tmpSmall = _cursor.getString(_cursorIndexOfSmall);
            _tmpAvatar.setSmall(_tmpSmall);
            final String _tmpMiddle;
            _tmpMiddle = _cursor.getString(_cursorIndexOfMiddle);
            _tmpAvatar.setMiddle(_tmpMiddle);
            final String _tmpLarge;
            _tmpLarge = _cursor.getString(_cursorIndexOfLarge);
            _tmpAvatar.setLarge(_tmpLarge);
            final String _tmpImgtype;
            _tmpImgtype = _cursor.getString(_cursorIndexOfImgtype);
            _tmpAvatar.setImgtype(_tmpImgtype);
          }  else  {
            _tmpAvatar = null;
          }
          final FeedBean.UserInfoBean.CountBean _tmpCount;
          // Counts are created when any of their four columns is non-NULL. Rows written by this
          // class have either all four set or all four NULL, so mixed cases arise only from data
          // written elsewhere.
          if (!(_cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFans) && _cursor.isNull(_cursorIndexOfFeeds) && _cursor.isNull(_cursorIndexOfFavFeeds))) {
            _tmpCount = new FeedBean.UserInfoBean.CountBean();
            final int _tmpFollowing;
            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
            _tmpCount.setFollowing(_tmpFollowing);
            final int _tmpFans;
            _tmpFans = _cursor.getInt(_cursorIndexOfFans);
            _tmpCount.setFans(_tmpFans);
            final int _tmpFeeds;
            _tmpFeeds = _cursor.getInt(_cursorIndexOfFeeds);
            _tmpCount.setFeeds(_tmpFeeds);
            final int _tmpFav_feeds;
            _tmpFav_feeds = _cursor.getInt(_cursorIndexOfFavFeeds);
            _tmpCount.setFav_feeds(_tmpFav_feeds);
          }  else  {
            _tmpCount = null;
          }
          // The user info is created only after avatar and counts have been settled, and those two
          // are attached at the end of this branch.
          _tmpUser_info = new FeedBean.UserInfoBean();
          final String _tmpGid;
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
          _tmpUser_info.setGid(_tmpGid);
          final String _tmpSex;
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
          _tmpUser_info.setSex(_tmpSex);
          final String _tmpNickname;
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          _tmpUser_info.setNickname(_tmpNickname);
          final String _tmpIntro;
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro_1);
          _tmpUser_info.setIntro(_tmpIntro);
          final String _tmpCover;
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
          _tmpUser_info.setCover(_tmpCover);
          final String _tmpRole_type;
          _tmpRole_type = _cursor.getString(_cursorIndexOfRoleType);
          _tmpUser_info.setRole_type(_tmpRole_type);
          final String _tmpOfficial_intro;
          _tmpOfficial_intro = _cursor.getString(_cursorIndexOfOfficialIntro);
          _tmpUser_info.setOfficial_intro(_tmpOfficial_intro);
          final boolean _tmpIs_follow;
          final int _tmp;
          // The flag is decoded as nonzero-means-true, matching the 1 or 0 that bind writes. Any
          // other nonzero integer would also read as true.
          _tmp = _cursor.getInt(_cursorIndexOfIsFollow);
          _tmpIs_follow = _tmp != 0;
          _tmpUser_info.setIs_follow(_tmpIs_follow);
          _tmpUser_info.setAvatar(_tmpAvatar);
          _tmpUser_info.setCount(_tmpCount);
        }  else  {
          _tmpUser_info = null;
        }
        final FeedBean.SpecialBean _tmpSpecial;
        // The special object is built unless all 17 special columns are NULL. Because bind always
        // writes its favourite flag as 1 or 0, a special that was stored comes back non-null.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfDynamicTitle) && _cursor.isNull(_cursorIndexOfCover_1) && _cursor.isNull(_cursorIndexOfContent_1) && _cursor.isNull(_cursorIndexOfBackgroundColor) && _cursor.isNull(_cursorIndexOfBannerUrl) && _cursor.isNull(_cursorIndexOfAnthologyTitle) && _cursor.isNull(_cursorIndexOfAnthologySubtitle) && _cursor.isNull(_cursorIndexOfMakeTitle) && _cursor.isNull(_cursorIndexOfRemixTitle) && _cursor.isNull(_cursorIndexOfRemixSubtitle) && _cursor.isNull(_cursorIndexOfAnthologyList) && _cursor.isNull(_cursorIndexOfMakeList) && _cursor.isNull(_cursorIndexOfRemixList) && _cursor.isNull(_cursorIndexOfIsFav_1))) {
          _tmpSpecial = new FeedBean.SpecialBean();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpSpecial.setId(_tmpId);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpSpecial.setTitle(_tmpTitle);
          final String _tmpSubtitle;
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
          _tmpSpecial.setSubtitle(_tmpSubtitle);
          final String _tmpDynamic_title;
          _tmpDynamic_title = _cursor.getString(_cursorIndexOfDynamicTitle);
          _tmpSpecial.setDynamic_title(_tmpDynamic_title);
          final String _tmpCover_1;
          _tmpCover_1 = _cursor.getString(_cursorIndexOfCover_1);
          _tmpSpecial.setCover(_tmpCover_1);
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent_1);
          _tmpSpecial.setContent(_tmpContent);
          final String _tmpBackground_color;
          _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
          _tmpSpecial.setBackground_color(_tmpBackground_color);
          final String _tmpBanner_url;
          _tmpBanner_url = _cursor.getString(_cursorIndexOfBannerUrl);
          _tmpSpecial.setBanner_url(_tmpBanner_url);
          final String _tmpAnthology_title;
          _tmpAnthology_title = _cursor.getString(_cursorIndexOfAnthologyTitle);
          _tmpSpecial.setAnthology_title(_tmpAnthology_title);
          final String _tmpAnthology_subtitle;
          _tmpAnthology_subtitle = _cursor.getString(_cursorIndexOfAnthologySubtitle);
          _tmpSpecial.setAnthology_subtitle(_tmpAnthology_subtitle);
          final String _tmpMake_title;
          _tmpMake_title = _cursor.getString(_cursorIndexOfMakeTitle);
          _tmpSpecial.setMake_title(_tmpMake_title);
          final String _tmpRemix_title;
          _tmpRemix_title = _cursor.getString(_cursorIndexOfRemixTitle);
          _tmpSpecial.setRemix_title(_tmpRemix_title);
          final String _tmpRemix_subtitle;
          _tmpRemix_subtitle = _cursor.getString(_cursorIndexOfRemixSubtitle);
          _tmpSpecial.setRemix_subtitle(_tmpRemix_subtitle);
          final String _tmp_1;
          // The three list columns are read as strings and handed to the Converter decoders that
          // mirror the encoders used in bind.
          _tmp_1 = _cursor.getString(_cursorIndexOfAnthologyList);
          final List<FeedBean.SpecialBean.AnthologyListBean> _tmpAnthology_list;
          _tmpAnthology_list = Converter.fromAnthologyListBeanListString(_tmp_1);
          _tmpSpecial.setAnthology_list(_tmpAnthology_list);
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfMakeList);
          final List<FeedBean.SpecialBean.MakeListBean> _tmpMake_list;
          _tmpMake_list = Converter.fromMakeListBeanListString(_tmp_2);
          _tmpSpecial.setMake_list(_tmpMake_list);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfRemixList);
          final List<FeedBean.SpecialBean.RemixListBean> _tmpRemix_list;
          _tmpRemix_list = Converter.fromRemixListBeanListString(_tmp_3);
          _tmpSpecial.setRemix_list(_tmpRemix_list);
          final boolean _tmpIs_fav_1;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsFav_1);
          _tmpIs_fav_1 = _tmp_4 != 0;
          _tmpSpecial.setIs_fav(_tmpIs_fav_1);
        }  else  {
          _tmpSpecial = null;
        }
        // The outer FeedBean is filled after its nested parts, which are attached at the end
        // through setUser_info and setSpecial.
        _result = new FeedBean();
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpFeed_id;
        _tmpFeed_id = _cursor.getString(_cursorIndexOfFeedId);
        _result.setFeed_id(_tmpFeed_id);
        final String _tmpOriginal_id;
        _tmpOriginal_id = _cursor.getString(_cursorIndexOfOriginalId);
        _result.setOriginal_id(_tmpOriginal_id);
        final int _tmpRemix;
        _tmpRemix = _cursor.getInt(_cursorIndexOfRemix);
        _result.setRemix(_tmpRemix);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpContent_type;
        _tmpContent_type = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContent_type(_tmpContent_type);
        final String _tmpAnim_id;
        _tmpAnim_id = _cursor.getString(_cursorIndexOfAnimId);
        _result.setAnim_id(_tmpAnim_id);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpMicro_timestamp;
        _tmpMicro_timestamp = _cursor.getString(_cursorIndexOfMicroTimestamp);
        _result.setMicro_timestamp(_tmpMicro_timestamp);
        final String _tmpPublish_time;
        _tmpPublish_time = _cursor.getString(_cursorIndexOfPublishTime);
        _result.setPublish_time(_tmpPublish_time);
        final String _tmpContent_1;
        _tmpContent_1 = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent_1);
        final String _tmpContent_cover;
        _tmpContent_cover = _cursor.getString(_cursorIndexOfContentCover);
        _result.setContent_cover(_tmpContent_cover);
        final String _tmpClient_info;
        _tmpClient_info = _cursor.getString(_cursorIndexOfClientInfo);
        _result.setClient_info(_tmpClient_info);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _result.setVideo(_tmpVideo);
        final String _tmpImage_strip;
        _tmpImage_strip = _cursor.getString(_cursorIndexOfImageStrip);
        _result.setImage_strip(_tmpImage_strip);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final boolean _tmpIs_like;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLike);
        _tmpIs_like = _tmp_5 != 0;
        _result.setIs_like(_tmpIs_like);
        final int _tmpLike_count;
        _tmpLike_count = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.setLike_count(_tmpLike_count);
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.setComment_count(_tmpComment_count);
        final int _tmpVisit_count;
        _tmpVisit_count = _cursor.getInt(_cursorIndexOfVisitCount);
        _result.setVisit_count(_tmpVisit_count);
        final int _tmpForward_count;
        _tmpForward_count = _cursor.getInt(_cursorIndexOfForwardCount);
        _result.setForward_count(_tmpForward_count);
        final int _tmpShare_count;
        _tmpShare_count = _cursor.getInt(_cursorIndexOfShareCount);
        _result.setShare_count(_tmpShare_count);
        final int _tmpRemix_count;
        _tmpRemix_count = _cursor.getInt(_cursorIndexOfRemixCount);
        _result.setRemix_count(_tmpRemix_count);
        final int _tmpFav_count;
        _tmpFav_count = _cursor.getInt(_cursorIndexOfFavCount);
        _result.setFav_count(_tmpFav_count);
        final boolean _tmpIs_fav;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIs_fav = _tmp_6 != 0;
        _result.setIs_fav(_tmpIs_fav);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _result.setActivity(_tmpActivity);
        final String _tmpActivity_id;
        _tmpActivity_id = _cursor.getString(_cursorIndexOfActivityId);
        _result.setActivity_id(_tmpActivity_id);
        final String _tmpActivity_title;
        _tmpActivity_title = _cursor.getString(_cursorIndexOfActivityTitle);
        _result.setActivity_title(_tmpActivity_title);
        final String _tmpSpecial_id;
        _tmpSpecial_id = _cursor.getString(_cursorIndexOfSpecialId);
        _result.setSpecial_id(_tmpSpecial_id);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfImages);
        final List<String> _tmpImages;
        // images and labels are both decoded by Converter.fromString. What it returns for a NULL
        // column decides whether the caller sees null or an empty list.
        _tmpImages = Converter.fromString(_tmp_7);
        _result.setImages(_tmpImages);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfLabels);
        final List<String> _tmpLabels;
        _tmpLabels = Converter.fromString(_tmp_8);
        _result.setLabels(_tmpLabels);
        final boolean _tmpIs_deleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIs_deleted = _tmp_9 != 0;
        _result.setIs_deleted(_tmpIs_deleted);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfAtList);
        final List<AtNameTag> _tmpAt_list;
        // at_list is rebuilt from its stored text by the decoder that mirrors
        // listAtNameTagToString.
        _tmpAt_list = Converter.fromAtNameTagString(_tmp_10);
        _result.setAt_list(_tmpAt_list);
        final boolean _tmpTop;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = _tmp_11 != 0;
        // top is assigned directly as a field, the same way bind reads it.
        _result.top = _tmpTop;
        final String _tmpIntro_1;
        _tmpIntro_1 = _cursor.getString(_cursorIndexOfIntro);
        _result.setIntro(_tmpIntro_1);
        final boolean _tmpShow_comment;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfShowComment);
        _tmpShow_comment = _tmp_12 != 0;
        _result.setShow_comment(_tmpShow_comment);
        final float _tmpVote_priority;
        // The priorities stored as doubles come back as floats here, so a value that needs double
        // precision loses it.
        _tmpVote_priority = _cursor.getFloat(_cursorIndexOfVotePriority);
        _result.setVote_priority(_tmpVote_priority);
        final float _tmpRecommend_priority;
        _tmpRecommend_priority = _cursor.getFloat(_cursorIndexOfRecommendPriority);
        _result.setRecommend_priority(_tmpRecommend_priority);
        final boolean _tmpHas_vote;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfHasVote);
        _tmpHas_vote = _tmp_13 != 0;
        _result.setHas_vote(_tmpHas_vote);
        final boolean _tmpActivity_over;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfActivityOver);
        _tmpActivity_over = _tmp_14 != 0;
        _result.setActivity_over(_tmpActivity_over);
        final boolean _tmpIsAddedHotValue;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsAddedHotValue);
        _tmpIsAddedHotValue = _tmp_15 != 0;
        _result.setAddedHotValue(_tmpIsAddedHotValue);
        final long _tmpVideo_duration;
        _tmpVideo_duration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _result.setVideo_duration(_tmpVideo_duration);
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.setVideo_size(_tmpVideo_size);
        final long _tmpVideo_runin_duration;
        _tmpVideo_runin_duration = _cursor.getLong(_cursorIndexOfVideoRuninDuration);
        _result.setVideo_runin_duration(_tmpVideo_runin_duration);
        final long _tmpVideo_runout_duration;
        _tmpVideo_runout_duration = _cursor.getLong(_cursorIndexOfVideoRunoutDuration);
        _result.setVideo_runout_duration(_tmpVideo_runout_duration);
        // Attaching the nested objects last means they may be null, exactly as the all-NULL tests
        // above decided.
        _result.setUser_info(_tmpUser_info);
        _result.setSpecial(_tmpSpecial);
      } else {
        // An empty cursor produces a null result rather than an empty FeedBean, so callers must
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether the read succeeds or throws.
      // Skipping release would keep the query out of Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected List<FeedBean> getFeedBeanListFromDb(List<String> feedIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built with one placeholder per id instead of putting ids into the SQL text,
    // so the values are always passed as bound parameters.
    _stringBuilder.append("select * from FeedBean where feed_id in (");
    // The list must not be null, since size is called on it at once. Its size fixes both the
    // placeholder count and the argument count.
    final int _inputSize = feedIds.size();
    // For three ids this appends "?,?,?", giving the SQL "select * from FeedBean where feed_id in
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids. With three ids, a query object sized for three
    // arguments is taken from the pool.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1, and a null entry is bound as NULL, which
    // matches no row under IN. A repeated id takes two slots but a matching row is still returned
    // once.
    for (String _item : feedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The SQL has no ORDER BY, so rows come back in whatever order SQLite yields, not the order of
    // feedIds. Ids with no stored row are simply absent from the result.
    final Cursor _cursor = __db.query(_statement);
    try {
      // As in the single lookup, all column indexes are resolved once, before the loop, and a
      // missing column throws IllegalArgumentException here.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfOriginalId = _cursor.getColumnIndexOrThrow("original_id");
      final int _cursorIndexOfRemix = _cursor.getColumnIndexOrThrow("remix");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("content_type");
      final int _cursorIndexOfAnimId = _cursor.getColumnIndexOrThrow("anim_id");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMicroTimestamp = _cursor.getColumnIndexOrThrow("micro_timestamp");
      final int _cursorIndexOfPublishTime = _cursor.getColumnIndexOrThrow("publish_time");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfContentCover = _cursor.getColumnIndexOrThrow("content_cover");
      final int _cursorIndexOfClientInfo = _cursor.getColumnIndexOrThrow("client_info");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      final int _cursorIndexOfImageStrip = _cursor.getColumnIndexOrThrow("image_strip");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
      final int _cursorIndexOfVisitCount = _cursor.getColumnIndexOrThrow("visit_count");
      final int _cursorIndexOfForwardCount = _cursor.getColumnIndexOrThrow("forward_count");
      final int _cursorIndexOfShareCount = _cursor.getColumnIndexOrThrow("share_count");
      final int _cursorIndexOfRemixCount = _cursor.getColumnIndexOrThrow("remix_count");
      final int _cursorIndexOfFavCount = _cursor.getColumnIndexOrThrow("fav_count");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfActivityId = _cursor.getColumnIndexOrThrow("activity_id");
      final int _cursorIndexOfActivityTitle = _cursor.getColumnIndexOrThrow("activity_title");
      final int _cursorIndexOfSpecialId = _cursor.getColumnIndexOrThrow("special_id");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfAtList = _cursor.getColumnIndexOrThrow("at_list");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfShowComment = _cursor.getColumnIndexOrThrow("show_comment");
      final int _cursorIndexOfVotePriority = _cursor.getColumnIndexOrThrow("vote_priority");
      final int _cursorIndexOfRecommendPriority = _cursor.getColumnIndexOrThrow("recommend_priority");
      final int _cursorIndexOfHasVote = _cursor.getColumnIndexOrThrow("has_vote");
      final int _cursorIndexOfActivityOver = _cursor.getColumnIndexOrThrow("activity_over");
      final int _cursorIndexOfIsAddedHotValue = _cursor.getColumnIndexOrThrow("isAddedHotValue");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfVideoRuninDuration = _cursor.getColumnIndexOrThrow("video_runin_duration");
      final int _cursorIndexOfVideoRunoutDuration = _cursor.getColumnIndexOrThrow("video_runout_duration");
      final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("UserInfoBeangid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("UserInfoBeansex");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("UserInfoBeannickname");
      final int _cursorIndexOfIntro_1 = _cursor.getColumnIndexOrThrow("UserInfoBeanintro");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("UserInfoBeancover");
      final int _cursorIndexOfRoleType = _cursor.getColumnIndexOrThrow("UserInfoBeanrole_type");
      final int _cursorIndexOfOfficialIntro = _cursor.getColumnIndexOrThrow("UserInfoBeanofficial_intro");
      final int _cursorIndexOfIsFollow = _cursor.getColumnIndexOrThrow("UserInfoBeanis_follow");
      final int _cursorIndexOfTiny = _cursor.getColumnIndexOrThrow("UserInfoBeantiny");
      final int _cursorIndexOfSmall = _cursor.getColumnIndexOrThrow("UserInfoBeansmall");
      final int _cursorIndexOfMiddle = _cursor.getColumnIndexOrThrow("UserInfoBeanmiddle");
      final int _cursorIndexOfLarge = _cursor.getColumnIndexOrThrow("UserInfoBeanlarge");
      final int _cursorIndexOfImgtype = _cursor.getColumnIndexOrThrow("UserInfoBeanimgtype");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("UserInfoBeanfollowing");
      final int _cursorIndexOfFans = _cursor.getColumnIndexOrThrow("UserInfoBeanfans");
      final int _cursorIndexOfFeeds = _cursor.getColumnIndexOrThrow("UserInfoBeanfeeds");
      final int _cursorIndexOfFavFeeds = _cursor.getColumnIndexOrThrow("UserInfoBeanfav_feeds");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SpecialBeanid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("SpecialBeantitle");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("SpecialBeansubtitle");
      final int _cursorIndexOfDynamicTitle = _cursor.getColumnIndexOrThrow("SpecialBeandynamic_title");
      final int _cursorIndexOfCover_1 = _cursor.getColumnIndexOrThrow("SpecialBeancover");
      final int _cursorIndexOfContent_1 = _cursor.getColumnIndexOrThrow("SpecialBeancontent");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("SpecialBeanbackground_color");
      final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("SpecialBeanbanner_url");
      final int _cursorIndexOfAnthologyTitle = _cursor.getColumnIndexOrThrow("SpecialBeananthology_title");
      final int _cursorIndexOfAnthologySubtitle = _cursor.getColumnIndexOrThrow("SpecialBeananthology_subtitle");
      final int _cursorIndexOfMakeTitle = _cursor.getColumnIndexOrThrow("SpecialBeanmake_title");
      final int _cursorIndexOfRemixTitle = _cursor.getColumnIndexOrThrow("SpecialBeanremix_title");
      final int _cursorIndexOfRemixSubtitle = _cursor.getColumnIndexOrThrow("SpecialBeanremix_subtitle");
      final int _cursorIndexOfAnthologyList = _cursor.getColumnIndexOrThrow("SpecialBeananthology_list");
      final int _cursorIndexOfMakeList = _cursor.getColumnIndexOrThrow("SpecialBeanmake_list");
      final int _cursorIndexOfRemixList = _cursor.getColumnIndexOrThrow("SpecialBeanremix_list");
      final int _cursorIndexOfIsFav_1 = _cursor.getColumnIndexOrThrow("SpecialBeanis_fav");
      // The list is sized from the cursor's row count so it does not need to grow while rows are
      // added.
      final List<FeedBean> _result = new ArrayList<FeedBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once. A query with
      // no matches returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final FeedBean _item_1;
        final FeedBean.UserInfoBean _tmpUser_info;
        // Each row applies the same all-NULL tests as the single lookup: 17 user columns, 5 avatar
        // columns, 4 count columns and 17 special columns.
        if (!(_cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIntro_1) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfRoleType) && _cursor.isNull(_cursorIndexOfOfficialIntro) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfTiny) && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfImgtype) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFans) && _cursor.isNull(_cursorIndexOfFeeds) && _cursor.isNull(_cursorIndexOfFavFeeds))) {
          final FeedBean.UserInfoBean.AvatarBean _tmpAvatar;
          if (!(_cursor.isNull(_cursorIndexOfTiny) && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfImgtype))) {
            _tmpAvatar = new FeedBean.UserInfoBean.AvatarBean();
            final String _tmpTiny;
            _tmpTiny = _cursor.getString(_cursorIndexOfTiny);
            _tmpAvatar.setTiny(_tmpTiny);
            final String _tmpSmall;
            _tmpSmall = _cursor.getString(_cursorIndexOfSmall);
            _tmpAvatar.setSmall(_tmpSmall);
            final String _tmpMiddle;
            _tmpMiddle = _cursor.getString(_cursorIndexOfMiddle);
            _tmpAvatar.setMiddle(_tmpMiddle);
            final String _tmpLarge;
            _tmpLarge = _cursor.getString(_cursorIndexOfLarge);
            _tmpAvatar.setLarge(_tmpLarge);
            final String _tmpImgtype;
            _tmpImgtype = _cursor.getString(_cursorIndexOfImgtype);
            _tmpAvatar.setImgtype(_tmpImgtype);
          }  else  {
            _tmpAvatar = null;
          }
          final FeedBean.UserInfoBean.CountBean _tmpCount;
          // Counts are read with getInt once any of the four columns holds a value. Rows written
          // by this class have all four set together.
          if (!(_cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfFans) && _cursor.isNull(_cursorIndexOfFeeds) && _cursor.isNull(_cursorIndexOfFavFeeds))) {
            _tmpCount = new FeedBean.UserInfoBean.CountBean();
            final int _tmpFollowing;
            _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
            _tmpCount.setFollowing(_tmpFollowing);
            final int _tmpFans;
            _tmpFans = _cursor.getInt(_cursorIndexOfFans);
            _tmpCount.setFans(_tmpFans);
            final int _tmpFeeds;
            _tmpFeeds = _cursor.getInt(_cursorIndexOfFeeds);
            _tmpCount.setFeeds(_tmpFeeds);
            final int _tmpFav_feeds;
            _tmpFav_feeds = _cursor.getInt(_cursorIndexOfFavFeeds);
            _tmpCount.setFav_feeds(_tmpFav_feeds);
          }  else  {
            _tmpCount = null;
          }
          _tmpUser_info = new FeedBean.UserInfoBean();
          final String _tmpGid;
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
          _tmpUser_info.setGid(_tmpGid);
          final String _tmpSex;
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
          _tmpUser_info.setSex(_tmpSex);
          final String _tmpNickname;
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          _tmpUser_info.setNickname(_tmpNickname);
          final String _tmpIntro;
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro_1);
          _tmpUser_info.setIntro(_tmpIntro);
          final String _tmpCover;
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
          _tmpUser_info.setCover(_tmpCover);
          final String _tmpRole_type;
          _tmpRole_type = _cursor.getString(_cursorIndexOfRoleType);
          _tmpUser_info.setRole_type(_tmpRole_type);
          final String _tmpOfficial_intro;
          _tmpOfficial_intro = _cursor.getString(_cursorIndexOfOfficialIntro);
          _tmpUser_info.setOfficial_intro(_tmpOfficial_intro);
          final boolean _tmpIs_follow;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsFollow);
          _tmpIs_follow = _tmp != 0;
          _tmpUser_info.setIs_follow(_tmpIs_follow);
          _tmpUser_info.setAvatar(_tmpAvatar);
          _tmpUser_info.setCount(_tmpCount);
        }  else  {
          _tmpUser_info = null;
        }
        final FeedBean.SpecialBean _tmpSpecial;
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfDynamicTitle) && _cursor.isNull(_cursorIndexOfCover_1) && _cursor.isNull(_cursorIndexOfContent_1) && _cursor.isNull(_cursorIndexOfBackgroundColor) && _cursor.isNull(_cursorIndexOfBannerUrl) && _cursor.isNull(_cursorIndexOfAnthologyTitle) && _cursor.isNull(_cursorIndexOfAnthologySubtitle) && _cursor.isNull(_cursorIndexOfMakeTitle) && _cursor.isNull(_cursorIndexOfRemixTitle) && _cursor.isNull(_cursorIndexOfRemixSubtitle) && _cursor.isNull(_cursorIndexOfAnthologyList) && _cursor.isNull(_cursorIndexOfMakeList) && _cursor.isNull(_cursorIndexOfRemixList) && _cursor.isNull(_cursorIndexOfIsFav_1))) {
          // A new SpecialBean is made per row, so no nested object is shared between items in the
          // returned list.
          _tmpSpecial = new FeedBean.SpecialBean();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpSpecial.setId(_tmpId);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpSpecial.setTitle(_tmpTitle);
          final String _tmpSubtitle;
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
          _tmpSpecial.setSubtitle(_tmpSubtitle);
          final String _tmpDynamic_title;
          _tmpDynamic_title = _cursor.getString(_cursorIndexOfDynamicTitle);
          _tmpSpecial.setDynamic_title(_tmpDynamic_title);
          final String _tmpCover_1;
          _tmpCover_1 = _cursor.getString(_cursorIndexOfCover_1);
          _tmpSpecial.setCover(_tmpCover_1);
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent_1);
          _tmpSpecial.setContent(_tmpContent);
          final String _tmpBackground_color;
          _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
          _tmpSpecial.setBackground_color(_tmpBackground_color);
          final String _tmpBanner_url;
          _tmpBanner_url = _cursor.getString(_cursorIndexOfBannerUrl);
          _tmpSpecial.setBanner_url(_tmpBanner_url);
          final String _tmpAnthology_title;
          _tmpAnthology_title = _cursor.getString(_cursorIndexOfAnthologyTitle);
          _tmpSpecial.setAnthology_title(_tmpAnthology_title);
          final String _tmpAnthology_subtitle;
          _tmpAnthology_subtitle = _cursor.getString(_cursorIndexOfAnthologySubtitle);
          _tmpSpecial.setAnthology_subtitle(_tmpAnthology_subtitle);
          final String _tmpMake_title;
          _tmpMake_title = _cursor.getString(_cursorIndexOfMakeTitle);
          _tmpSpecial.setMake_title(_tmpMake_title);
          final String _tmpRemix_title;
          _tmpRemix_title = _cursor.getString(_cursorIndexOfRemixTitle);
          _tmpSpecial.setRemix_title(_tmpRemix_title);
          final String _tmpRemix_subtitle;
          _tmpRemix_subtitle = _cursor.getString(_cursorIndexOfRemixSubtitle);
          _tmpSpecial.setRemix_subtitle(_tmpRemix_subtitle);
          final List<FeedBean.SpecialBean.AnthologyListBean> _tmpAnthology_list;
          // The list columns are decoded inline by the same Converter decoders as in the single
          // lookup.
          _tmpAnthology_list = Converter.fromAnthologyListBeanListString(_cursor.getString(_cursorIndexOfAnthologyList));
          _tmpSpecial.setAnthology_list(_tmpAnthology_list);
          final List<FeedBean.SpecialBean.MakeListBean> _tmpMake_list;
          _tmpMake_list = Converter.fromMakeListBeanListString(_cursor.getString(_cursorIndexOfMakeList));
          _tmpSpecial.setMake_list(_tmpMake_list);
          final List<FeedBean.SpecialBean.RemixListBean> _tmpRemix_list;
          _tmpRemix_list = Converter.fromRemixListBeanListString(_cursor.getString(_cursorIndexOfRemixList));
          _tmpSpecial.setRemix_list(_tmpRemix_list);
          final boolean _tmpIs_fav_1;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav_1);
          _tmpIs_fav_1 = _tmp_1 != 0;
          _tmpSpecial.setIs_fav(_tmpIs_fav_1);
        }  else  {
          _tmpSpecial = null;
        }
        // A fresh FeedBean per row. Its fields are filled from the column indexes found before the
        // loop.
        _item_1 = new FeedBean();
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item_1.setUid(_tmpUid);
        final String _tmpFeed_id;
        _tmpFeed_id = _cursor.getString(_cursorIndexOfFeedId);
        _item_1.setFeed_id(_tmpFeed_id);
        final String _tmpOriginal_id;
        _tmpOriginal_id = _cursor.getString(_cursorIndexOfOriginalId);
        _item_1.setOriginal_id(_tmpOriginal_id);
        final int _tmpRemix;
        _tmpRemix = _cursor.getInt(_cursorIndexOfRemix);
        _item_1.setRemix(_tmpRemix);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final int _tmpContent_type;
        _tmpContent_type = _cursor.getInt(_cursorIndexOfContentType);
        _item_1.setContent_type(_tmpContent_type);
        final String _tmpAnim_id;
        _tmpAnim_id = _cursor.getString(_cursorIndexOfAnimId);
        _item_1.setAnim_id(_tmpAnim_id);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        final String _tmpMicro_timestamp;
        _tmpMicro_timestamp = _cursor.getString(_cursorIndexOfMicroTimestamp);
        _item_1.setMicro_timestamp(_tmpMicro_timestamp);
        final String _tmpPublish_time;
        _tmpPublish_time = _cursor.getString(_cursorIndexOfPublishTime);
        _item_1.setPublish_time(_tmpPublish_time);
        final String _tmpContent_1;
        _tmpContent_1 = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent_1);
        final String _tmpContent_cover;
        _tmpContent_cover = _cursor.getString(_cursorIndexOfContentCover);
        _item_1.setContent_cover(_tmpContent_cover);
        final String _tmpClient_info;
        _tmpClient_info = _cursor.getString(_cursorIndexOfClientInfo);
        _item_1.setClient_info(_tmpClient_info);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item_1.setVideo(_tmpVideo);
        final String _tmpImage_strip;
        _tmpImage_strip = _cursor.getString(_cursorIndexOfImageStrip);
        _item_1.setImage_strip(_tmpImage_strip);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.setSubject(_tmpSubject);
        final boolean _tmpIs_like;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
        _tmpIs_like = _tmp_2 != 0;
        _item_1.setIs_like(_tmpIs_like);
        final int _tmpLike_count;
        _tmpLike_count = _cursor.getInt(_cursorIndexOfLikeCount);
        _item_1.setLike_count(_tmpLike_count);
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _item_1.setComment_count(_tmpComment_count);
        final int _tmpVisit_count;
        _tmpVisit_count = _cursor.getInt(_cursorIndexOfVisitCount);
        _item_1.setVisit_count(_tmpVisit_count);
        final int _tmpForward_count;
        _tmpForward_count = _cursor.getInt(_cursorIndexOfForwardCount);
        _item_1.setForward_count(_tmpForward_count);
        final int _tmpShare_count;
        _tmpShare_count = _cursor.getInt(_cursorIndexOfShareCount);
        _item_1.setShare_count(_tmpShare_count);
        final int _tmpRemix_count;
        _tmpRemix_count = _cursor.getInt(_cursorIndexOfRemixCount);
        _item_1.setRemix_count(_tmpRemix_count);
        final int _tmpFav_count;
        _tmpFav_count = _cursor.getInt(_cursorIndexOfFavCount);
        _item_1.setFav_count(_tmpFav_count);
        final boolean _tmpIs_fav;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIs_fav = _tmp_3 != 0;
        _item_1.setIs_fav(_tmpIs_fav);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _item_1.setActivity(_tmpActivity);
        final String _tmpActivity_id;
        _tmpActivity_id = _cursor.getString(_cursorIndexOfActivityId);
        _item_1.setActivity_id(_tmpActivity_id);
        final String _tmpActivity_title;
        _tmpActivity_title = _cursor.getString(_cursorIndexOfActivityTitle);
        _item_1.setActivity_title(_tmpActivity_title);
        final String _tmpSpecial_id;
        _tmpSpecial_id = _cursor.getString(_cursorIndexOfSpecialId);
        _item_1.setSpecial_id(_tmpSpecial_id);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfImages);
        final List<String> _tmpImages;
        // images and labels both use Converter.fromString, mirroring listStringToString in bind.
        _tmpImages = Converter.fromString(_tmp_4);
        _item_1.setImages(_tmpImages);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfLabels);
        final List<String> _tmpLabels;
        _tmpLabels = Converter.fromString(_tmp_5);
        _item_1.setLabels(_tmpLabels);
        final boolean _tmpIs_deleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIs_deleted = _tmp_6 != 0;
        _item_1.setIs_deleted(_tmpIs_deleted);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAtList);
        final List<AtNameTag> _tmpAt_list;
        _tmpAt_list = Converter.fromAtNameTagString(_tmp_7);
        _item_1.setAt_list(_tmpAt_list);
        final boolean _tmpTop;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = _tmp_8 != 0;
        // top is set as a field, consistent with the writer and the single-row reader.
        _item_1.top = _tmpTop;
        final String _tmpIntro_1;
        _tmpIntro_1 = _cursor.getString(_cursorIndexOfIntro);
        _item_1.setIntro(_tmpIntro_1);
        final boolean _tmpShow_comment;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowComment);
        _tmpShow_comment = _tmp_9 != 0;
        _item_1.setShow_comment(_tmpShow_comment);
        final float _tmpVote_priority;
        // Floats again narrow the double values stored by bind.
        _tmpVote_priority = _cursor.getFloat(_cursorIndexOfVotePriority);
        _item_1.setVote_priority(_tmpVote_priority);
        final float _tmpRecommend_priority;
        _tmpRecommend_priority = _cursor.getFloat(_cursorIndexOfRecommendPriority);
        _item_1.setRecommend_priority(_tmpRecommend_priority);
        final boolean _tmpHas_vote;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasVote);
        _tmpHas_vote = _tmp_10 != 0;
        _item_1.setHas_vote(_tmpHas_vote);
        final boolean _tmpActivity_over;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfActivityOver);
        _tmpActivity_over = _tmp_11 != 0;
        _item_1.setActivity_over(_tmpActivity_over);
        final boolean _tmpIsAddedHotValue;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsAddedHotValue);
        _tmpIsAddedHotValue = _tmp_12 != 0;
        _item_1.setAddedHotValue(_tmpIsAddedHotValue);
        final long _tmpVideo_duration;
        _tmpVideo_duration = _cursor.getLong(_cursorIndexOfVideoDuration);
        _item_1.setVideo_duration(_tmpVideo_duration);
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _item_1.setVideo_size(_tmpVideo_size);
        final long _tmpVideo_runin_duration;
        _tmpVideo_runin_duration = _cursor.getLong(_cursorIndexOfVideoRuninDuration);
        _item_1.setVideo_runin_duration(_tmpVideo_runin_duration);
        final long _tmpVideo_runout_duration;
        _tmpVideo_runout_duration = _cursor.getLong(_cursorIndexOfVideoRunoutDuration);
        _item_1.setVideo_runout_duration(_tmpVideo_runout_duration);
        _item_1.setUser_info(_tmpUser_info);
        _item_1.setSpecial(_tmpSpecial);
        // Items are appended in cursor order. Each carries the nested objects decided by the NULL
        // tests for its own row.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cleanup runs even if decoding a row throws, so the cursor is closed and the pooled query
      // returned in every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteFeedList(List<String> feedIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The statement is built with one placeholder per id, as in getFeedBeanListFromDb, so ids are
    // always passed as bound values.
    _stringBuilder.append("delete from FeedBean where feed_id in (");
    // The list must not be null, since its size is taken straight away. For two ids the SQL
    // becomes "delete from FeedBean where feed_id in (?,?)".
    final int _inputSize = feedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled on each call instead of taken from Room's query pool, and it is
    // bound and run right away.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at 1 and follows list order. A null id becomes NULL, which deletes nothing,
    // and an id with no stored row simply matches nothing.
    for (String _item : feedIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding is done before the transaction opens. Only the delete itself runs inside it, and it
    // commits only if executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but that count is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls back when setTransactionSuccessful was not reached, so a
      // failing delete leaves the table unchanged and the exception reaches the caller.
      __db.endTransaction();
    }
  }
}
