/*
 * Builds the SQLite open helper, the schema checks and the DAO for a Room database holding sync
 * logs and their steps. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * opens and validates the two tables against an expected layout. The invalidation tracker watches
 * both tables so observers of queries on them can be notified, and clearAllTables empties them in
 * one transaction. The DAO is created lazily once and shared by all callers of synchronizationDao.
 */
package com.cyvanor.fms.repository.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.sync.data.SyncLogDao;
import app.sync.data.SyncLogDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationDatabase_Impl extends SynchronizationDatabase {
  // volatile lets the unsynchronized first check in synchronizationDao see an instance fully
  // published by another thread.
  private volatile SyncLogDao _syncLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1, which RoomOpenHelper compares with the stored version to
    // decide whether to create, migrate or drop tables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isSuccessful` INTEGER NOT NULL)");
        // logID references sync_logs.id with ON DELETE CASCADE, so deleting a log deletes its
        // steps once foreign keys are enabled, as onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_step` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `stepID` INTEGER NOT NULL, `status` INTEGER, `duration` INTEGER NOT NULL, `logID` INTEGER NOT NULL, FOREIGN KEY(`logID`) REFERENCES `sync_logs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string is also passed to RoomOpenHelper below; the two copies must stay identical.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfe643098fc294ff5477947f5bb067c8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sync_logs`");
        db.execSQL("DROP TABLE IF EXISTS `sync_step`");
        // After the tables are dropped, each registered callback is told a destructive migration
        // happened; a null callback list skips notification.
        if (SynchronizationDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            ((RoomDatabase.Callback) SynchronizationDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (SynchronizationDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            ((RoomDatabase.Callback) SynchronizationDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        SynchronizationDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        SynchronizationDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (SynchronizationDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            ((RoomDatabase.Callback) SynchronizationDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Before any migration, triggers that keep full-text-search tables in sync are dropped;
        // onPostMigrate adds nothing back.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Column arguments include name, type, whether NOT NULL and the primary-key position,
        // which is 1 for id and 0 for other columns.
        final HashMap<String, TableInfo.Column> _columnsSyncLogs = new HashMap<String, TableInfo.Column>(4);
        _columnsSyncLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSyncLogs.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("isSuccessful", new TableInfo.Column("isSuccessful", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncLogs = new TableInfo("sync_logs", _columnsSyncLogs, _foreignKeysSyncLogs, _indicesSyncLogs);
        // TableInfo.read inspects the live table; any mismatch in columns, keys or indices returns
        // a failed result naming the entity with expected and found layouts, and sync_step is then
        // not checked.
        final TableInfo _existingSyncLogs = TableInfo.read(_db, "sync_logs");
        if (!_infoSyncLogs.equals(_existingSyncLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_logs(com.cyvanor.fms.repository.model.RoomSyncLogEntity).\n"
                  + " Expected:\n" + _infoSyncLogs + "\n"
                  + " Found:\n" + _existingSyncLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncStep = new HashMap<String, TableInfo.Column>(7);
        _columnsSyncStep.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSyncStep.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsSyncStep.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsSyncStep.put("stepID", new TableInfo.Column("stepID", "INTEGER", true, 0, null, 1));
        // status is the only column with notNull false, matching its lack of NOT NULL in
        // createAllTables.
        _columnsSyncStep.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
        _columnsSyncStep.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsSyncStep.put("logID", new TableInfo.Column("logID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncStep = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns, mirroring the clause in createAllTables.
        _foreignKeysSyncStep.add(new TableInfo.ForeignKey("sync_logs", "CASCADE", "NO ACTION", Arrays.asList("logID"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSyncStep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncStep = new TableInfo("sync_step", _columnsSyncStep, _foreignKeysSyncStep, _indicesSyncStep);
        final TableInfo _existingSyncStep = TableInfo.read(_db, "sync_step");
        if (!_infoSyncStep.equals(_existingSyncStep)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_step(com.cyvanor.fms.repository.model.RoomSyncStepEntity).\n"
                  + " Expected:\n" + _infoSyncStep + "\n"
                  + " Found:\n" + _existingSyncStep);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cfe643098fc294ff5477947f5bb067c8", "efc93e4c625a81dc955d42c411c35a51");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual helper from the database name and this callback; no
    // file is opened here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are tracked; there are no shadow tables or views, so the two maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sync_logs","sync_step");
  }

  /**
   * Deletes every row of `sync_logs`, `sync_step` in one transaction (RoomDatabase 2.6.1 declares it abstract).
   */
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the database allows it, since the work below
    // blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign-key checks to commit lets sync_logs be emptied before sync_step without
      // a constraint failure in between.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `sync_logs`");
      _db.execSQL("DELETE FROM `sync_step`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or rolled back: a full WAL
      // checkpoint, then VACUUM to shrink the file, skipped while an outer transaction is still
      // open because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, and the next method requires no specs.
    return Arrays.<Migration>asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converters the DAO reports it needs, as returned by SyncLogDaoImpl.
    _typeConvertersMap.put(SyncLogDao.class, SyncLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SyncLogDao synchronizationDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock ensures only one SyncLogDaoImpl is created.
    if (_syncLogDao != null) {
      return _syncLogDao;
    } else {
      synchronized(this) {
        if(_syncLogDao == null) {
          _syncLogDao = new SyncLogDaoImpl(this);
        }
        return _syncLogDao;
      }
    }
  }
}
