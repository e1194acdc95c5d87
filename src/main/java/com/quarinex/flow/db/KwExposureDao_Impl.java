/*
 * Stores KwExposureModel records in the SQLite table exposure_table through Room, and can insert a
 * batch, delete a batch by _id, or read every row back. The constructor builds two reusable
 * adapters: one holds the 32-column insert SQL and its binding, and the other holds the
 * delete-by-id SQL. insertAll and deleteExposures each run their batch inside a single
 * transaction, so a batch is written completely or not at all. queryAll maps columns to setters by
 * name. Four map-valued fields (page, position and source params, and cpm) pass through one shared
 * KwTypeConverter: to strings when written and back to maps when read.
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
import com.quarinex.flow.exposure.KwExposureModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KwExposureDao_Impl implements KwExposureDao {
  // The database shared by both adapters and the query; all transactions begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KwExposureModel> __insertionAdapterOfKwExposureModel;

  // One converter instance serves both directions, map2String when binding and string2Map when
  // reading, for the four map columns.
  private final KwTypeConverter __kwTypeConverter = new KwTypeConverter();

  private final EntityDeletionOrUpdateAdapter<KwExposureModel> __deletionAdapterOfKwExposureModel;

  public KwExposureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKwExposureModel = new EntityInsertionAdapter<KwExposureModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 32 follow this column list in order, so bind indices must match it.
        // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns a new rowid, while an
        // id of 7 is inserted as 7. OR ABORT makes a clashing _id throw instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `exposure_table` (`_id`,`front_time`,`log_type`,`biz_type`,`page_id`,`page_param`,`click_id`,`position_id`,`position_param`,`source_id`,`source_param`,`cpm`,`keyword`,`search`,`searchengine`,`hserecomKey`,`start_time`,`end_time`,`display`,`app_version`,`device_type`,`uid`,`net_type`,`coordinate`,`sessionid`,`pvid`,`platform_id`,`app_id`,`guid`,`down_channel`,`platform`,`os`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KwExposureModel value) {
        // The id is a primitive and never null; 0 here means the database should assign the key.
        stmt.bindLong(1, value.getId());
        // Nullable Long fields bind NULL when absent, and otherwise unbox to bindLong; the same
        // pattern repeats for start and end time.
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
        final String _tmp;
        // The map is serialized to text first; if the converter returns null, the column stores
        // NULL.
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
        // cpm is also a map and is stored as converted text like the other three param columns.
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
        // Index 17 is start_time and 18 is end_time, matching their positions in the INSERT column
        // list.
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
        if (value.getOs() == null) {
          stmt.bindNull(32);
        } else {
          // Index 32, the last placeholder, is os; adding a column means extending both the SQL
          // and this sequence.
          stmt.bindString(32, value.getOs());
        }
      }
    };
    // Deletion matches on _id alone, so other field values on the passed models are ignored.
    this.__deletionAdapterOfKwExposureModel = new EntityDeletionOrUpdateAdapter<KwExposureModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `exposure_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KwExposureModel value) {
        // A model whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<KwExposureModel> exposures) {
    // Room throws here if a suspending transaction is already open on this thread, since this
    // method blocks.
    __db.assertNotSuspendingTransaction();
    // Opening one transaction around the batch makes every row commit together, or none if any
    // insert throws.
    __db.beginTransaction();
    try {
      // Binds and executes the reused statement once for each element, in list order.
      __insertionAdapterOfKwExposureModel.insert(exposures);
      __db.setTransactionSuccessful();
    } finally {
      // In finally, endTransaction commits only if setTransactionSuccessful ran, and otherwise
      // rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExposures(List<KwExposureModel> exposures) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per model; the affected-row count it returns is discarded.
      __deletionAdapterOfKwExposureModel.handleMultiple(exposures);
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction here rolls back all deletes in the batch if any one of them threw.
      __db.endTransaction();
    }
  }

  @Override
  public List<KwExposureModel> queryAll() {
    // With no WHERE or ORDER BY, every row comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM exposure_table";
    // The query takes no arguments, so it is acquired with a bind count of 0 and released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested, so the live cursor is read
    // directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop; a missing column throws before
      // any row is read.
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
      // The list is presized to the row count, and an empty table yields an empty list, not null.
      final List<KwExposureModel> _result = new ArrayList<KwExposureModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KwExposureModel _item = new KwExposureModel();
        // The id is read as a primitive long; _id values are filled in on insert, so this column
        // holds no NULL.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final Long _tmpFronttime;
        // getLong would turn NULL into 0, so isNull is checked first to keep a missing time as
        // null.
        if (_cursor.isNull(_cursorIndexOfFronttime)) {
          _tmpFronttime = null;
        } else {
          _tmpFronttime = _cursor.getLong(_cursorIndexOfFronttime);
        }
        _item.setFronttime(_tmpFronttime);
        // getString returns null for NULL columns, so nullable text fields need no separate check.
        _item.setLogtype(_cursor.getString(_cursorIndexOfLogtype));
        _item.setBiztype(_cursor.getString(_cursorIndexOfBiztype));
        _item.setPagelevelid(_cursor.getString(_cursorIndexOfPagelevelid));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPageparam);
        // The stored text is turned back into a map; what a NULL column becomes is up to
        // string2Map.
        _item.setPageparam(__kwTypeConverter.string2Map(_tmp));
        _item.setClickid(_cursor.getString(_cursorIndexOfClickid));
        _item.setPositionid(_cursor.getString(_cursorIndexOfPositionid));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPositionparam);
        _item.setPositionparam(__kwTypeConverter.string2Map(_tmp_1));
        _item.setSourceid(_cursor.getString(_cursorIndexOfSourceid));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSourceparam);
        _item.setSourceparam(__kwTypeConverter.string2Map(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCpm);
        _item.setCpm(__kwTypeConverter.string2Map(_tmp_3));
        _item.setKeyword(_cursor.getString(_cursorIndexOfKeyword));
        _item.setSearch(_cursor.getString(_cursorIndexOfSearch));
        _item.setSearchengine(_cursor.getString(_cursorIndexOfSearchengine));
        _item.setHserecomKey(_cursor.getString(_cursorIndexOfHserecomKey));
        final Long _tmpStarttime;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmpStarttime = null;
        } else {
          _tmpStarttime = _cursor.getLong(_cursorIndexOfStarttime);
        }
        // Start and end times use the same null check as front_time, preserving absent values.
        _item.setStarttime(_tmpStarttime);
        final Long _tmpEndtime;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmpEndtime = null;
        } else {
          _tmpEndtime = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.setEndtime(_tmpEndtime);
        _item.setDisplay(_cursor.getString(_cursorIndexOfDisplay));
        _item.setAppversion(_cursor.getString(_cursorIndexOfAppversion));
        _item.setDevicetype(_cursor.getString(_cursorIndexOfDevicetype));
        _item.setUserid(_cursor.getString(_cursorIndexOfUserid));
        _item.setNettype(_cursor.getString(_cursorIndexOfNettype));
        _item.setCoordinate(_cursor.getString(_cursorIndexOfCoordinate));
        _item.setSessionid(_cursor.getString(_cursorIndexOfSessionid));
        _item.setPvid(_cursor.getString(_cursorIndexOfPvid));
        _item.setPlatformid(_cursor.getString(_cursorIndexOfPlatformid));
        _item.setAppid(_cursor.getString(_cursorIndexOfAppid));
        _item.setGuid(_cursor.getString(_cursorIndexOfGuid));
        _item.setDownchann(_cursor.getString(_cursorIndexOfDownchann));
        _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        _item.setOs(_cursor.getString(_cursorIndexOfOs));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the statement returns to Room's pool even when a column lookup or
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
