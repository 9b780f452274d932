/*
 * Tracks downloads in two SQLite tables through Room. downloads holds one row per file, and each
 * app and version pair is unique. downloads_chunk holds numbered chunks of a file, and they
 * cascade away when the file's download row is deleted. createOpenHelper supplies a RoomOpenHelper
 * delegate that builds, drops and validates both tables and turns on foreign-key enforcement for
 * each opened connection. The invalidation tracker watches both tables, the two accessors lazily
 * build one ChunkDao_Impl and one DownloadDaoImpl, and clearAllTables empties both tables off the
 * main thread.
 */
package com.cyvanor.fms.clean.interactormodule.downloader.room;

import download.DownloadDao;
import download.DownloadDaoImpl;

import chunk.ChunkDao;
import chunk.ChunkDao_Impl;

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

public final class RoomDownloadDb_Impl extends RoomDownloadDb {
  /**
   * Created by downloadDao on first use and shared afterwards; volatile so that readers outside
   * the lock see it fully built.
   */
  private volatile ChunkDao _chunkDao;

  /**
   * Created once by downloadItemDao, with the same locking as _chunkDao.
   */
  private volatile DownloadDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is followed by the expected identity hash, which RoomOpenHelper compares with the
    // value createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // file is the primary key, so each file has at most one download row, and every column is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`file` TEXT NOT NULL, `path` TEXT NOT NULL, `app` TEXT NOT NULL, `version` INTEGER NOT NULL, `eTag` TEXT NOT NULL, `start_date` TEXT NOT NULL, `last_date` TEXT NOT NULL, `current_size` INTEGER NOT NULL, `size` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `attempt` INTEGER NOT NULL, PRIMARY KEY(`file`))");
        // Only one row may hold a given app and version pair. A second row for the same app at
        // version 3 violates this index even under a different file name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_app_version` ON `downloads` (`app`, `version`)");
        // The validation below lists this index as well, so this statement and the validation must
        // change together.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_file` ON `downloads` (`file`)");
        // Each chunk is keyed by file plus chunk_number. Deleting a downloads row removes its
        // chunks through ON DELETE CASCADE, which runs only while foreign_keys is on, as onOpen
        // sets it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloads_chunk` (`file` TEXT NOT NULL, `chunk_start_size` INTEGER NOT NULL, `chunk_end_size` INTEGER NOT NULL, `chunk_start_date` TEXT NOT NULL, `chunk_end_date` TEXT NOT NULL, `chunk_number` INTEGER NOT NULL, PRIMARY KEY(`file`, `chunk_number`), FOREIGN KEY(`file`) REFERENCES `downloads`(`file`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index on the child key lets cascade deletes and per-file chunk lookups avoid
        // scanning the whole chunk table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloads_chunk_file` ON `downloads_chunk` (`file`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Later opens compare against the identity hash stored here.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7461cc124941a2004bd52b34b7e31125')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped, so every download and chunk row is lost before the mCallbacks
        // run.
        _db.execSQL("DROP TABLE IF EXISTS `downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `downloads_chunk`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Runs only for a new file, after createAllTables, calling callbacks in their list
            // order.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        RoomDownloadDb_Impl.this.mDatabase = _db;
        // SQLite keeps foreign keys off by default and sets them per connection. Without this
        // line, the cascade and the file reference check would not run. It runs before the tracker init and the
        // mCallbacks, so they execute with enforcement already on.
        _db.execSQL("PRAGMA foreign_keys = ON");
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
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, type, not-null, primary key position, default and origin.
        // file is key column 1 and the only key column of downloads.
        _columnsDownloads.put("file", new TableInfo.Column("file", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("app", new TableInfo.Column("app", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("eTag", new TableInfo.Column("eTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("last_date", new TableInfo.Column("last_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("current_size", new TableInfo.Column("current_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("attempt", new TableInfo.Column("attempt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(2);
        _indicesDownloads.add(new TableInfo.Index("index_downloads_app_version", true, Arrays.asList("app", "version"), Arrays.asList("ASC", "ASC")));
        _indicesDownloads.add(new TableInfo.Index("index_downloads_file", true, Arrays.asList("file"), Arrays.asList("ASC")));
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(_db, "downloads");
        if (!_infoDownloads.equals(_existingDownloads)) {
          // A mismatch returns at once, so downloads_chunk is not checked when downloads fails.
          return new RoomOpenHelper.ValidationResult(false, "downloads(com.cyvanor.fms.clean.interactormodule.downloader.room.downloads.RoomDownloadEntity).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadsChunk = new HashMap<String, TableInfo.Column>(6);
        _columnsDownloadsChunk.put("file", new TableInfo.Column("file", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadsChunk.put("chunk_start_size", new TableInfo.Column("chunk_start_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadsChunk.put("chunk_end_size", new TableInfo.Column("chunk_end_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadsChunk.put("chunk_start_date", new TableInfo.Column("chunk_start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadsChunk.put("chunk_end_date", new TableInfo.Column("chunk_end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 matches PRIMARY KEY(file, chunk_number). Swapping the two positions would
        // fail validation against the created table.
        _columnsDownloadsChunk.put("chunk_number", new TableInfo.Column("chunk_number", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadsChunk = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are parent table, on-delete action, on-update action, child columns and parent
        // columns, mirroring the FOREIGN KEY clause in createAllTables.
        _foreignKeysDownloadsChunk.add(new TableInfo.ForeignKey("downloads", "CASCADE", "NO ACTION", Arrays.asList("file"), Arrays.asList("file")));
        final HashSet<TableInfo.Index> _indicesDownloadsChunk = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, since many chunks share one file.
        _indicesDownloadsChunk.add(new TableInfo.Index("index_downloads_chunk_file", false, Arrays.asList("file"), Arrays.asList("ASC")));
        final TableInfo _infoDownloadsChunk = new TableInfo("downloads_chunk", _columnsDownloadsChunk, _foreignKeysDownloadsChunk, _indicesDownloadsChunk);
        final TableInfo _existingDownloadsChunk = TableInfo.read(_db, "downloads_chunk");
        if (!_infoDownloadsChunk.equals(_existingDownloadsChunk)) {
          return new RoomOpenHelper.ValidationResult(false, "downloads_chunk(com.cyvanor.fms.clean.interactormodule.downloader.room.chunks.RoomDownloadChunkEntity).\n"
                  + " Expected:\n" + _infoDownloadsChunk + "\n"
                  + " Found:\n" + _existingDownloadsChunk);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7461cc124941a2004bd52b34b7e31125", "fe5f6143324960343a5ac684e7d66459");
    // The callback set here runs create, validate and open only when the returned helper first
    // opens the named file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are observed, so a write to either one notifies observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads","downloads_chunk");
  }

  /**
   * Deletes every row of `downloads`, `downloads_chunk` in one transaction (RoomDatabase 2.6.1 declares it abstract).
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `downloads_chunk`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint is attempted even when a delete throws.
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
    // No automatic migrations are declared, so the spec map is not read.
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
    // Each DAO interface maps to the converter classes its implementation reports.
    _typeConvertersMap.put(DownloadDao.class, DownloadDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChunkDao.class, ChunkDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChunkDao downloadDao() {
    // The unlocked read serves the common case. The re-check under the lock stops racing threads
    // from building two ChunkDao_Impl instances.
    if (_chunkDao != null) {
      return _chunkDao;
    } else {
      synchronized(this) {
        if(_chunkDao == null) {
          _chunkDao = new ChunkDao_Impl(this);
        }
        return _chunkDao;
      }
    }
  }

  @Override
  public DownloadDao downloadItemDao() {
    // Same double-checked build for the DownloadDaoImpl instance.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
