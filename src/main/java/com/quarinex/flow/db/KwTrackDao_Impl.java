/*
 * Stores KwTrackModel records in the SQLite table track_table through Room and reads them back.
 * insertAll binds each model's 32 fields into a prepared INSERT, deleteTracks removes rows by
 * their _id, and queryAll rebuilds every row as a new model. Four map-valued fields (page,
 * position and source params, and cpm) go through one shared KwTypeConverter: map2String on write,
 * string2Map on read. Both writes run in a transaction on the given RoomDatabase. The INSERT
 * column list, the bind indexes and the names looked up in queryAll must all change together.
 */
package com.quarinex.flow.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarinex.flow.KwTypeConverter;
import com.quarinex.flow.track.KwTrackModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KwTrackDao_Impl implements KwTrackDao {
  // Database handle shared by both adapters and all three DAO methods; every statement,
  // transaction and cursor in this class runs against it.
  private final RoomDatabase __db;

  // Holds the INSERT text below and the per-model bind logic; insertAll hands it the whole list.
  private final EntityInsertionAdapter<KwTrackModel> __insertionAdapterOfKwTrackModel;

  // Holds the DELETE-by-key text and binds only the id, so deleteTracks ignores every other field
  // of the models it gets.
  private final EntityDeletionOrUpdateAdapter<KwTrackModel> __deletionAdapterOfKwTrackModel;

  // One converter instance serves both directions, so whatever map2String writes for a map column
  // must be something string2Map can turn back into a map in queryAll.
  private final KwTypeConverter __kwTypeConverter = new KwTypeConverter();

  // Both adapters are built once here against the same database, so each later call reuses them.
  public KwTrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKwTrackModel = new EntityInsertionAdapter<KwTrackModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means an _id that already exists fails the statement with a constraint error
        // instead of replacing the row. The nullif(?, 0) turns an id of 0 into NULL so the table
        // supplies the key. For example, a new model with id 0 is inserted with NULL for _id,
        // while id 42 is written as 42. The 32 placeholders map in order to the 32 listed columns.
        return "INSERT OR ABORT INTO `track_table` (`_id`,`front_time`,`log_type`,`biz_type`,`page_id`,`page_param`,`click_id`,`position_id`,`position_param`,`source_id`,`source_param`,`cpm`,`keyword`,`search`,`searchengine`,`hserecomKey`,`start_time`,`end_time`,`display`,`app_version`,`device_type`,`uid`,`net_type`,`coordinate`,`sessionid`,`pvid`,`platform_id`,`app_id`,`guid`,`down_channel`,`platform`,`os`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KwTrackModel value) {
        // The id is a primitive, so it is bound directly with no null check; a value of 0 here is
        // the case that nullif converts to NULL.
        stmt.bindLong(1, value.getId());
        // Nullable Long fields are checked first so a null becomes SQL NULL rather than failing
        // when unboxed for bindLong.
        if (value.getFronttime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFronttime());
        }
        if (value.getLogtype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogtype());
        }
        if (value.getBiztype() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBiztype());
        }
        if (value.getPagelevelid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPagelevelid());
        }
        // Map fields are converted to a string before binding; only a null result from the
        // converter is stored as NULL.
        final String _tmp;
        _tmp = __kwTypeConverter.map2String(value.getPageparam());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getClickid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClickid());
        }
        if (value.getPositionid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPositionid());
        }
        final String _tmp_1;
        _tmp_1 = __kwTypeConverter.map2String(value.getPositionparam());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getSourceid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSourceid());
        }
        final String _tmp_2;
        _tmp_2 = __kwTypeConverter.map2String(value.getSourceparam());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        // cpm takes the same map-to-string path as the three param fields, in placeholder 12.
        _tmp_3 = __kwTypeConverter.map2String(value.getCpm());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        if (value.getKeyword() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKeyword());
        }
        if (value.getSearch() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSearch());
        }
        if (value.getSearchengine() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSearchengine());
        }
        if (value.getHserecomKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHserecomKey());
        }
        // Start and end times are nullable Longs stored as integers, with the same null guard as
        // front_time.
        if (value.getStarttime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getStarttime());
        }
        if (value.getEndtime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEndtime());
        }
        if (value.getDisplay() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplay());
        }
        if (value.getAppversion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAppversion());
        }
        if (value.getDevicetype() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDevicetype());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserid());
        }
        if (value.getNettype() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNettype());
        }
        if (value.getCoordinate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCoordinate());
        }
        if (value.getSessionid() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSessionid());
        }
        if (value.getPvid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPvid());
        }
        if (value.getPlatformid() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPlatformid());
        }
        if (value.getAppid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAppid());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGuid());
        }
        if (value.getDownchann() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDownchann());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPlatform());
        }
        // os is placeholder 32, the last one; adding a column means extending the column list, the
        // placeholders, a bind index here and a read in queryAll.
        if (value.getOs() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOs());
        }
      }
    };
    this.__deletionAdapterOfKwTrackModel = new EntityDeletionOrUpdateAdapter<KwTrackModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on _id alone; a model whose id has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `track_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KwTrackModel value) {
        // Placeholder 1 is the only one in the DELETE, so only the primary-key value is bound.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // All models in the list share one transaction: if any insert throws, such as on a duplicate
  // _id, the inserts before it in the same call are rolled back too. An empty list commits an
  // empty transaction.
  @Override
  public void insertAll(List<KwTrackModel> track) {
    // Room's check that this blocking call is not made from inside a suspending transaction on the
    // same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKwTrackModel.insert(track);
      // Only reached when every insert succeeded; without this mark, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always closes, committing only if it was marked successful
      // above.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTracks(List<KwTrackModel> track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per model inside the shared transaction; the count of deleted rows it
      // returns is dropped here.
      __deletionAdapterOfKwTrackModel.handleMultiple(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KwTrackModel> queryAll() {
    // Reads the whole table with no WHERE or ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM track_table";
    // The query has zero bind arguments; the pooled statement is given back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied into memory nor given a cancellation signal, so it stays open
    // until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, so the order of columns from
      // SELECT * does not matter; a missing column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFronttime = CursorUtil.getColumnIndexOrThrow(_cursor, "front_time");
      final int _cursorIndexOfLogtype = CursorUtil.getColumnIndexOrThrow(_cursor, "log_type");
      final int _cursorIndexOfBiztype = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_type");
      final int _cursorIndexOfPagelevelid = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
      final int _cursorIndexOfPageparam = CursorUtil.getColumnIndexOrThrow(_cursor, "page_param");
      final int _cursorIndexOfClickid = CursorUtil.getColumnIndexOrThrow(_cursor, "click_id");
      final int _cursorIndexOfPositionid = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
      final int _cursorIndexOfPositionparam = CursorUtil.getColumnIndexOrThrow(_cursor, "position_param");
      final int _cursorIndexOfSourceid = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSourceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "source_param");
      final int _cursorIndexOfCpm = CursorUtil.getColumnIndexOrThrow(_cursor, "cpm");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
      final int _cursorIndexOfSearchengine = CursorUtil.getColumnIndexOrThrow(_cursor, "searchengine");
      final int _cursorIndexOfHserecomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "hserecomKey");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfAppversion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfDevicetype = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNettype = CursorUtil.getColumnIndexOrThrow(_cursor, "net_type");
      final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
      final int _cursorIndexOfSessionid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionid");
      final int _cursorIndexOfPvid = CursorUtil.getColumnIndexOrThrow(_cursor, "pvid");
      final int _cursorIndexOfPlatformid = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_id");
      final int _cursorIndexOfAppid = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDownchann = CursorUtil.getColumnIndexOrThrow(_cursor, "down_channel");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<KwTrackModel> _result = new ArrayList<KwTrackModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KwTrackModel _item;
        _item = new KwTrackModel();
        final long _tmpId;
        // The id is read as a primitive, with no NULL check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpFronttime;
        // getLong on a NULL column gives 0, so isNull is checked first to keep a stored NULL
        // distinct from a real 0.
        if (_cursor.isNull(_cursorIndexOfFronttime)) {
          _tmpFronttime = null;
        } else {
          _tmpFronttime = _cursor.getLong(_cursorIndexOfFronttime);
        }
        _item.setFronttime(_tmpFronttime);
        final String _tmpLogtype;
        // getString already returns null for a NULL column, so string fields need no separate
        // check.
        _tmpLogtype = _cursor.getString(_cursorIndexOfLogtype);
        _item.setLogtype(_tmpLogtype);
        final String _tmpBiztype;
        _tmpBiztype = _cursor.getString(_cursorIndexOfBiztype);
        _item.setBiztype(_tmpBiztype);
        final String _tmpPagelevelid;
        _tmpPagelevelid = _cursor.getString(_cursorIndexOfPagelevelid);
        _item.setPagelevelid(_tmpPagelevelid);
        final Map _tmpPageparam;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPageparam);
        // A NULL map column reaches string2Map as null, and whatever it returns is set on the
        // model unchanged.
        _tmpPageparam = __kwTypeConverter.string2Map(_tmp);
        _item.setPageparam(_tmpPageparam);
        final String _tmpClickid;
        _tmpClickid = _cursor.getString(_cursorIndexOfClickid);
        _item.setClickid(_tmpClickid);
        final String _tmpPositionid;
        _tmpPositionid = _cursor.getString(_cursorIndexOfPositionid);
        _item.setPositionid(_tmpPositionid);
        final Map _tmpPositionparam;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPositionparam);
        _tmpPositionparam = __kwTypeConverter.string2Map(_tmp_1);
        _item.setPositionparam(_tmpPositionparam);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final Map _tmpSourceparam;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSourceparam);
        _tmpSourceparam = __kwTypeConverter.string2Map(_tmp_2);
        _item.setSourceparam(_tmpSourceparam);
        final Map _tmpCpm;
        final String _tmp_3;
        // cpm is read back through string2Map, mirroring how it was written with map2String.
        _tmp_3 = _cursor.getString(_cursorIndexOfCpm);
        _tmpCpm = __kwTypeConverter.string2Map(_tmp_3);
        _item.setCpm(_tmpCpm);
        final String _tmpKeyword;
        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        _item.setKeyword(_tmpKeyword);
        final String _tmpSearch;
        _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
        _item.setSearch(_tmpSearch);
        final String _tmpSearchengine;
        _tmpSearchengine = _cursor.getString(_cursorIndexOfSearchengine);
        _item.setSearchengine(_tmpSearchengine);
        final String _tmpHserecomKey;
        _tmpHserecomKey = _cursor.getString(_cursorIndexOfHserecomKey);
        _item.setHserecomKey(_tmpHserecomKey);
        final Long _tmpStarttime;
        // Same NULL handling as front_time, so an unset start time stays null instead of becoming
        // 0.
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmpStarttime = null;
        } else {
          _tmpStarttime = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.setStarttime(_tmpStarttime);
        final Long _tmpEndtime;
        // End time follows the same isNull-then-getLong pattern as start time.
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmpEndtime = null;
        } else {
          _tmpEndtime = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.setEndtime(_tmpEndtime);
        final String _tmpDisplay;
        _tmpDisplay = _cursor.getString(_cursorIndexOfDisplay);
        _item.setDisplay(_tmpDisplay);
        final String _tmpAppversion;
        _tmpAppversion = _cursor.getString(_cursorIndexOfAppversion);
        _item.setAppversion(_tmpAppversion);
        final String _tmpDevicetype;
        _tmpDevicetype = _cursor.getString(_cursorIndexOfDevicetype);
        _item.setDevicetype(_tmpDevicetype);
        final String _tmpUserid;
        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
        final String _tmpNettype;
        _tmpNettype = _cursor.getString(_cursorIndexOfNettype);
        _item.setNettype(_tmpNettype);
        final String _tmpCoordinate;
        _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
        _item.setCoordinate(_tmpCoordinate);
        final String _tmpSessionid;
        _tmpSessionid = _cursor.getString(_cursorIndexOfSessionid);
        _item.setSessionid(_tmpSessionid);
        final String _tmpPvid;
        _tmpPvid = _cursor.getString(_cursorIndexOfPvid);
        _item.setPvid(_tmpPvid);
        final String _tmpPlatformid;
        _tmpPlatformid = _cursor.getString(_cursorIndexOfPlatformid);
        _item.setPlatformid(_tmpPlatformid);
        final String _tmpAppid;
        _tmpAppid = _cursor.getString(_cursorIndexOfAppid);
        _item.setAppid(_tmpAppid);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpDownchann;
        _tmpDownchann = _cursor.getString(_cursorIndexOfDownchann);
        _item.setDownchann(_tmpDownchann);
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmpPlatform);
        final String _tmpOs;
        _tmpOs = _cursor.getString(_cursorIndexOfOs);
        _item.setOs(_tmpOs);
        // Each row becomes its own new model, added in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup or conversion throws, so the cursor is always closed.
      _cursor.close();
      // Returns the statement acquired at the top of the method to the pool once the cursor is
      // done.
      _statement.release();
    }
  }
}
