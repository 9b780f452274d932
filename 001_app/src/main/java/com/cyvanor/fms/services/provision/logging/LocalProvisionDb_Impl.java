/*
 * Implements the Room database for the single local_provision table, which pairs a provision path
 * with a hash. createOpenHelper wires a RoomOpenHelper delegate that creates, validates and opens
 * the schema at version 1 and relays lifecycle events to registered callbacks. getProvisionDao
 * lazily builds one DAO per database. clearAllTables empties the table and compacts the file, and
 * the remaining overrides report no auto-migrations and the DAO's converters.
 */
package com.cyvanor.fms.services.provision.logging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import provision.ProvisionDao;
import provision.ProvisionDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LocalProvisionDb_Impl extends LocalProvisionDb {
  /**
   * Volatile so the unlocked first check in getProvisionDao sees a DAO fully built by another
   * thread.
   */
  private volatile ProvisionDao provisionDao;

  @Override
  public ProvisionDao getProvisionDao() {
    if (provisionDao != null) {
      return provisionDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because two threads can both pass the unlocked check; only
        // the first one builds the DAO.
        if(provisionDao == null) {
          provisionDao = new ProvisionDaoImpl(this);
        }
        return provisionDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views, so only local_provision is
    // tracked for changes.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_provision");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash passed after the delegate equals the one createAllTables writes into
    // room_master_table; RoomOpenHelper compares the stored and expected values on open to detect
    // a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_provision` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `provision_path` TEXT NOT NULL, `provision_hash` TEXT NOT NULL)");
        // The unique index allows at most one row per provision_path.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_provision_provision_path` ON `local_provision` (`provision_path`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, overwriting it rather
        // than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '990db51c9c15d1859b23f07b55196ac7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `local_provision`");
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Registered callbacks are told through onDestructiveMigration only after the table
            // has been dropped.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // those callbacks can already query and observe changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are dropped before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalProvision = new HashMap<String, TableInfo.Column>(3);
        // uid is the only primary key column (position 1) and is not declared NOT NULL, matching
        // the AUTOINCREMENT column; both text columns are required.
        _columnsLocalProvision.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, 1));
        _columnsLocalProvision.put("provision_path", new TableInfo.Column("provision_path", "TEXT", true, 0, null, 1));
        _columnsLocalProvision.put("provision_hash", new TableInfo.Column("provision_hash", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalProvision = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalProvision = new HashSet<TableInfo.Index>(1);
        _indicesLocalProvision.add(new TableInfo.Index("index_local_provision_provision_path", true, Arrays.asList("provision_path"), Arrays.asList("ASC")));
        final TableInfo _infoLocalProvision = new TableInfo("local_provision", _columnsLocalProvision, _foreignKeysLocalProvision, _indicesLocalProvision);
        final TableInfo _existingLocalProvision = TableInfo.read(_db, "local_provision");
        // Any difference in columns, indices or foreign keys fails validation, and the message
        // lists the expected and found table definitions.
        if (! _infoLocalProvision.equals(_existingLocalProvision)) {
          return new RoomOpenHelper.ValidationResult(false, "local_provision(com.cyvanor.fms.services.provision.logging.LocalProvision).\n"
                  + " Expected:\n" + _infoLocalProvision + "\n"
                  + " Found:\n" + _existingLocalProvision);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "990db51c9c15d1859b23f07b55196ac7", "044a650bee966553ffe47e37caa4051a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite helper comes from the configured factory, using the database name and the Room
    // callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row of `local_provision` in one transaction (RoomDatabase 2.6.1 declares it abstract).
   */
  @Override
  public void clearAllTables() {
    // Calling this on the main thread is rejected before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_provision`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if the delete throws; without setTransactionSuccessful the
      // delete is rolled back.
      super.endTransaction();
      // A full WAL checkpoint writes pending pages back into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes that ProvisionDaoImpl reports as required, keyed by the DAO
    // interface.
    _typeConvertersMap.put(ProvisionDao.class, ProvisionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
