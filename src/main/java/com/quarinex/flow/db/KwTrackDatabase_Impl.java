/*
 * Defines the SQLite schema behind KwTrackDatabase and hands out its two DAOs. It declares two
 * tables, track_table and exposure_table, with identical 32-column layouts. The open helper built
 * in createOpenHelper runs these steps through RoomOpenHelper: create on first open, check the
 * stored identity hash and the table layout on later opens, then record the open database and
 * start invalidation tracking. clearAllTables empties both tables in one transaction and then
 * compacts the file. The DAO getters each build their implementation lazily, once per database
 * instance, and share this database object with it.
 */
package com.quarinex.flow.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, so the raw Room helper
 * calls below compile quietly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KwTrackDatabase_Impl extends KwTrackDatabase {
  // Holds the lazily built track DAO; volatile so the unlocked read in trackDao sees a fully
  // published instance from another thread.
  private volatile KwTrackDao _kwTrackDao;

  // Holds the lazily built exposure DAO, published the same way as the track DAO.
  private volatile KwExposureDao _kwExposureDao;

  // Wires the schema callbacks into a SupportSQLiteOpenHelper from the factory in the
  // configuration. It returns the helper without opening any connection, so none of the callbacks
  // run until a database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate is given schema version 1, which RoomOpenHelper compares with the on-disk
    // version to decide between create, migrate or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except _id, platform and os is nullable. onValidateSchema below must
        // describe exactly these columns, types and NOT NULL flags, or every open after creation
        // fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `track_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `front_time` INTEGER, `log_type` TEXT, `biz_type` TEXT, `page_id` TEXT, `page_param` TEXT, `click_id` TEXT, `position_id` TEXT, `position_param` TEXT, `source_id` TEXT, `source_param` TEXT, `cpm` TEXT, `keyword` TEXT, `search` TEXT, `searchengine` TEXT, `hserecomKey` TEXT, `start_time` INTEGER, `end_time` INTEGER, `display` TEXT, `app_version` TEXT, `device_type` TEXT, `uid` TEXT, `net_type` TEXT, `coordinate` TEXT, `sessionid` TEXT, `pvid` TEXT, `platform_id` TEXT, `app_id` TEXT, `guid` TEXT, `down_channel` TEXT, `platform` TEXT NOT NULL, `os` TEXT NOT NULL)");
        // Adds a non-unique index on the primary key. Validation expects this exact index name, so
        // it cannot be dropped here without also dropping it from onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_track_table__id` ON `track_table` (`_id`)");
        // The same column list as track_table, under another table name; the two schemas must be
        // kept in step in both this method and onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exposure_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `front_time` INTEGER, `log_type` TEXT, `biz_type` TEXT, `page_id` TEXT, `page_param` TEXT, `click_id` TEXT, `position_id` TEXT, `position_param` TEXT, `source_id` TEXT, `source_param` TEXT, `cpm` TEXT, `keyword` TEXT, `search` TEXT, `searchengine` TEXT, `hserecomKey` TEXT, `start_time` INTEGER, `end_time` INTEGER, `display` TEXT, `app_version` TEXT, `device_type` TEXT, `uid` TEXT, `net_type` TEXT, `coordinate` TEXT, `sessionid` TEXT, `pvid` TEXT, `platform_id` TEXT, `app_id` TEXT, `guid` TEXT, `down_channel` TEXT, `platform` TEXT NOT NULL, `os` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_exposure_table__id` ON `exposure_table` (`_id`)");
        // RoomOpenHelper reads a single fixed row of this table on later opens and refuses to open
        // when the stored hash matches neither hash passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value written here must equal the first hash argument at the end of the delegate, or
        // the next open of a fresh database fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e185993c4adefc0d0c92b4f5c1cebcd4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration, so every row in both tables is lost; the tables are
        // rebuilt afterwards by createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `track_table`");
        _db.execSQL("DROP TABLE IF EXISTS `exposure_table`");
        // Callbacks registered on the database builder are told about the data loss after both
        // drops; the list may be null when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only after a fresh create, so registered callbacks can seed data into the new
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before anything else, because the base class uses it for all later
        // queries and transactions.
        mDatabase = _db;
        // Sets up the triggers and tracking state that let observers of track_table and
        // exposure_table be told about writes; it needs the open connection stored just above.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration steps and drops FTS sync triggers that the library may have
        // created.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after migration here; the schema is still checked by onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected layout of track_table with a capacity of 32, one slot per column. In
        // each Column, the fourth argument is the primary-key position: 1 for _id and 0 for every
        // other column. The third argument is the NOT NULL flag.
        final HashMap<String, TableInfo.Column> _columnsTrackTable = new HashMap<String, TableInfo.Column>(32);
        _columnsTrackTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("front_time", new TableInfo.Column("front_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("log_type", new TableInfo.Column("log_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("biz_type", new TableInfo.Column("biz_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("page_id", new TableInfo.Column("page_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("page_param", new TableInfo.Column("page_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("click_id", new TableInfo.Column("click_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("position_id", new TableInfo.Column("position_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("position_param", new TableInfo.Column("position_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("source_param", new TableInfo.Column("source_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("cpm", new TableInfo.Column("cpm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("search", new TableInfo.Column("search", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("searchengine", new TableInfo.Column("searchengine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("hserecomKey", new TableInfo.Column("hserecomKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("device_type", new TableInfo.Column("device_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("net_type", new TableInfo.Column("net_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("coordinate", new TableInfo.Column("coordinate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("sessionid", new TableInfo.Column("sessionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("pvid", new TableInfo.Column("pvid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("platform_id", new TableInfo.Column("platform_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("down_channel", new TableInfo.Column("down_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // platform and os are the only columns other than _id marked NOT NULL, matching the NOT
        // NULL clauses in the CREATE statement.
        _columnsTrackTable.put("platform", new TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTable.put("os", new TableInfo.Column("os", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackTable = new HashSet<TableInfo.ForeignKey>(0);
        // Holds the single expected index; the false flag means non-unique, matching the plain
        // CREATE INDEX above.
        final HashSet<TableInfo.Index> _indicesTrackTable = new HashSet<TableInfo.Index>(1);
        _indicesTrackTable.add(new TableInfo.Index("index_track_table__id", false, Arrays.asList("_id")));
        final TableInfo _infoTrackTable = new TableInfo("track_table", _columnsTrackTable, _foreignKeysTrackTable, _indicesTrackTable);
        // Reads the live columns, foreign keys and indices of track_table from the open database
        // so they can be compared with the expected layout.
        final TableInfo _existingTrackTable = TableInfo.read(_db, "track_table");
        // Any difference in a column's type, nullability or key position, or in the index, makes
        // the whole check fail before exposure_table is looked at.
        if (! _infoTrackTable.equals(_existingTrackTable)) {
          // The message names the table and its model class and prints both layouts, so a mismatch
          // shows exactly which column or index differs.
          return new RoomOpenHelper.ValidationResult(false, "track_table(com.quarinex.flow.track.KwTrackModel).\n"
                  + " Expected:\n" + _infoTrackTable + "\n"
                  + " Found:\n" + _existingTrackTable);
        }
        // The same 32-column layout as track_table, built again under the exposure_table name so
        // each table is checked on its own.
        final HashMap<String, TableInfo.Column> _columnsExposureTable = new HashMap<String, TableInfo.Column>(32);
        _columnsExposureTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("front_time", new TableInfo.Column("front_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("log_type", new TableInfo.Column("log_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("biz_type", new TableInfo.Column("biz_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("page_id", new TableInfo.Column("page_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("page_param", new TableInfo.Column("page_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("click_id", new TableInfo.Column("click_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("position_id", new TableInfo.Column("position_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("position_param", new TableInfo.Column("position_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("source_param", new TableInfo.Column("source_param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("cpm", new TableInfo.Column("cpm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("search", new TableInfo.Column("search", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("searchengine", new TableInfo.Column("searchengine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("hserecomKey", new TableInfo.Column("hserecomKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("device_type", new TableInfo.Column("device_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("net_type", new TableInfo.Column("net_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("coordinate", new TableInfo.Column("coordinate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("sessionid", new TableInfo.Column("sessionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("pvid", new TableInfo.Column("pvid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("platform_id", new TableInfo.Column("platform_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("down_channel", new TableInfo.Column("down_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("platform", new TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposureTable.put("os", new TableInfo.Column("os", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposureTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExposureTable = new HashSet<TableInfo.Index>(1);
        _indicesExposureTable.add(new TableInfo.Index("index_exposure_table__id", false, Arrays.asList("_id")));
        final TableInfo _infoExposureTable = new TableInfo("exposure_table", _columnsExposureTable, _foreignKeysExposureTable, _indicesExposureTable);
        // Reads exposure_table's live layout, as was done for track_table.
        final TableInfo _existingExposureTable = TableInfo.read(_db, "exposure_table");
        // Reached only if track_table already matched, so a failure here points at exposure_table
        // alone.
        if (! _infoExposureTable.equals(_existingExposureTable)) {
          return new RoomOpenHelper.ValidationResult(false, "exposure_table(com.quarinex.flow.exposure.KwExposureModel).\n"
                  + " Expected:\n" + _infoExposureTable + "\n"
                  + " Found:\n" + _existingExposureTable);
        }
        // Success carries no message; the helper goes on to open the database normally.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e185993c4adefc0d0c92b4f5c1cebcd4", "d2db24f45a54238fd93b84956e17b3fa");
    // Combines the app context and database file name from the configuration with the callback
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper is used; this method only
    // supplies its settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because the schema has no FTS shadow tables and no views to map back to
    // base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are watched, so observers of any other name are not tracked by
    // this tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "track_table","exposure_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction, so either both tables are emptied or, if a delete
    // throws, neither is.
    try {
      // Beginning through the database object rather than the raw connection lets the base class
      // keep invalidation tracking in step with the transaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `track_table`");
      _db.execSQL("DELETE FROM `exposure_table`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if setTransactionSuccessful was reached and
      // rolling back otherwise.
      super.endTransaction();
      // Forces a full write-ahead log checkpoint so the deleted pages are written back to the main
      // file before compaction; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped when this call is
      // nested in an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the single track DAO for this database, creating it on the first call.
  @Override
  public KwTrackDao trackDao() {
    // Fast path without locking once the DAO exists; the volatile field makes this read see a
    // complete object.
    if (_kwTrackDao != null) {
      return _kwTrackDao;
    } else {
      // Double-checked locking: a second thread that waited on the lock finds the DAO already set
      // and does not build a second one.
      synchronized(this) {
        if(_kwTrackDao == null) {
          _kwTrackDao = new KwTrackDao_Impl(this);
        }
        return _kwTrackDao;
      }
    }
  }

  // Returns the single exposure DAO for this database, creating it on the first call.
  @Override
  public KwExposureDao exposureDao() {
    if (_kwExposureDao != null) {
      return _kwExposureDao;
    } else {
      // Uses the same lock on this database as trackDao, so the two getters also wait on each
      // other while either is building.
      synchronized(this) {
        if(_kwExposureDao == null) {
          _kwExposureDao = new KwExposureDao_Impl(this);
        }
        return _kwExposureDao;
      }
    }
  }
}
