/*
 * Stores one config text per app package in a single SQLite table, appConfig, through Room.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates that table
 * and passes open events on to registered callbacks. The invalidation tracker watches the same
 * table. appConfigDao lazily builds one AppConfigDao_Impl bound to this database. clearAllTables
 * empties the table off the main thread.
 */
package com.cyvanor.fms.clean.interactormodule.appConfigurator.room;

import appconfig2.AppConfigDao;
import appconfig2.AppConfigDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class RoomAppConfigDB_Impl extends RoomAppConfigDB {
  /**
   * Built on first call to appConfigDao and reused afterwards; volatile so that a thread reading
   * it outside the lock sees a fully constructed DAO.
   */
  private volatile AppConfigDao _appConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is followed by the identity hash strings that RoomOpenHelper compares
    // with the value recorded in room_master_table when an existing file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid may be null on insert because SQLite assigns an INTEGER PRIMARY KEY AUTOINCREMENT
        // value. The unique index below allows only one row per app_package, so a second row for
        // the same package violates it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appConfig` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `app_package` TEXT NOT NULL, `app_config` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_appConfig_app_package` ON `appConfig` (`app_package`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash string passed to RoomOpenHelper, or later
        // opens fail the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9cc5c8ea9e4a04c771331995fbbb0f7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This drops appConfig, so every stored config is lost before the mCallbacks run.
        _db.execSQL("DROP TABLE IF EXISTS `appConfig`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a new file, after createAllTables has built the schema, calling callbacks
        // in their list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the tracker init and the mCallbacks run, so the field is already
        // set for them.
        RoomAppConfigDB_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppConfig = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, not-null flag, primary key position (0 when not in the
        // key), default and origin. uid is key column 1 and is the only nullable column, as in the
        // CREATE statement.
        _columnsAppConfig.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppConfig.put("app_package", new TableInfo.Column("app_package", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppConfig.put("app_config", new TableInfo.Column("app_config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppConfig = new HashSet<TableInfo.Index>(1);
        _indicesAppConfig.add(new TableInfo.Index("index_appConfig_app_package", true, Arrays.asList("app_package"), Arrays.asList("ASC")));
        final TableInfo _infoAppConfig = new TableInfo("appConfig", _columnsAppConfig, _foreignKeysAppConfig, _indicesAppConfig);
        // Reads the columns, keys and indices actually in the file. Any difference, for example a
        // missing unique index, produces a failed result whose message prints both forms.
        final TableInfo _existingAppConfig = TableInfo.read(_db, "appConfig");
        if (!_infoAppConfig.equals(_existingAppConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "appConfig(com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfig).\n"
                  + " Expected:\n" + _infoAppConfig + "\n"
                  + " Found:\n" + _existingAppConfig);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c9cc5c8ea9e4a04c771331995fbbb0f7", "4b2cb1779e14c3df866900db6d232426");
    // The RoomOpenHelper callback set here runs create, validate and open only when the returned
    // helper first opens the named file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "appConfig");
  }

  /**
   * Deletes every row of `appConfig` in one transaction (RoomDatabase 2.6.1 declares it abstract).
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint and VACUUM are attempted even if the delete throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO interface, listing the converter classes its implementation needs.
    _typeConvertersMap.put(AppConfigDao.class, AppConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppConfigDao appConfigDao() {
    // The unlocked read serves the common case. The second check inside the lock stops two racing
    // threads from each building a DAO.
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      synchronized(this) {
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }
}
