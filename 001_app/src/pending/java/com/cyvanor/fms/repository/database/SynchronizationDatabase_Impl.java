package com.cyvanor.fms.repository.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.sync.data.SyncLogDao;
import app.sync.data.SyncLogDaoImpl;

import r0.h_2;
import r0.q_2;
import r0.w_2;
import r0.y_2;

import x0.i_2;
import x0.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationDatabase_Impl extends SynchronizationDatabase {
  // volatile is needed for the double-checked locking in synchronizationDao.
  private volatile SyncLogDao _syncLogDao;

  @Override
  protected j_2 h(h_2 configuration) {
    final y_2 _openCallback = new y_2(configuration, new y_2.b_2(1) {
      @Override
      public void a(i_2 db) {
        db.n("CREATE TABLE IF NOT EXISTS `sync_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isSuccessful` INTEGER NOT NULL)");
        db.n("CREATE TABLE IF NOT EXISTS `sync_step` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `stepID` INTEGER NOT NULL, `status` INTEGER, `duration` INTEGER NOT NULL, `logID` INTEGER NOT NULL, FOREIGN KEY(`logID`) REFERENCES `sync_logs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string is also passed to y_2 below; the two copies must stay identical.
        db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfe643098fc294ff5477947f5bb067c8')");
      }

      @Override
      public void b(i_2 db) {
        // Drops both tables, so all logs and steps are lost.
        db.n("DROP TABLE IF EXISTS `sync_logs`");
        db.n("DROP TABLE IF EXISTS `sync_step`");
        if (SynchronizationDatabase_Impl.this.h != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.h.size(); i < _size; i++) {
            ((w_2.b_2) SynchronizationDatabase_Impl.this.h.get(i)).b(db);
          }
        }
      }

      @Override
      public void c(i_2 db) {
        if (SynchronizationDatabase_Impl.this.h != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.h.size(); i < _size; i++) {
            ((w_2.b_2) SynchronizationDatabase_Impl.this.h.get(i)).a(db);
          }
        }
      }

      @Override
      public void d(i_2 db) {
        SynchronizationDatabase_Impl.this.a = db;
        // SQLite leaves foreign keys off on each new connection, so this must run on every open
        // for the cascade to apply.
        db.n("PRAGMA foreign_keys = ON");
        SynchronizationDatabase_Impl.this.w(db);
        if (SynchronizationDatabase_Impl.this.h != null) {
          for (int i = 0, _size = SynchronizationDatabase_Impl.this.h.size(); i < _size; i++) {
            ((w_2.b_2) SynchronizationDatabase_Impl.this.h.get(i)).c(db);
          }
        }
      }

      @Override
      public void e(i_2 db) {
      }

      @Override
      public void f(i_2 db) {
        u0.b_2.b(db);
      }

      @Override
      public y_2.c_2 g(final i_2 _db) {
        final HashMap<String, u0.e_2.a_2> _columnsSyncLogs = new HashMap<String, u0.e_2.a_2>(4);
        // Expected schema for validating the existing table; column changes must be mirrored both
        // here and in the CREATE statement.
        _columnsSyncLogs.put("id", new u0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSyncLogs.put("startTime", new u0.e_2.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("endTime", new u0.e_2.a_2("endTime", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("isSuccessful", new u0.e_2.a_2("isSuccessful", "INTEGER", true, 0, null, 1));
        final HashSet<u0.e_2.c_2> _foreignKeysSyncLogs = new HashSet<u0.e_2.c_2>(0);
        final HashSet<u0.e_2.e_3> _indicesSyncLogs = new HashSet<u0.e_2.e_3>(0);
        final u0.e_2 _infoSyncLogs = new u0.e_2("sync_logs", _columnsSyncLogs, _foreignKeysSyncLogs, _indicesSyncLogs);
        final u0.e_2 _existingSyncLogs = u0.e_2.a(_db, "sync_logs");
        // A mismatch returns a failure result holding the expected and found schemas instead of
        // throwing here.
        if (!_infoSyncLogs.equals(_existingSyncLogs)) {
          return new y_2.c_2(false, "sync_logs(com.cyvanor.fms.repository.model.RoomSyncLogEntity).\n"
                  + " Expected:\n" + _infoSyncLogs + "\n"
                  + " Found:\n" + _existingSyncLogs);
        }
        final HashMap<String, u0.e_2.a_2> _columnsSyncStep = new HashMap<String, u0.e_2.a_2>(7);
        _columnsSyncStep.put("id", new u0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSyncStep.put("title", new u0.e_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsSyncStep.put("description", new u0.e_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsSyncStep.put("stepID", new u0.e_2.a_2("stepID", "INTEGER", true, 0, null, 1));
        // status is the only nullable column, matching its CREATE definition without NOT NULL.
        _columnsSyncStep.put("status", new u0.e_2.a_2("status", "INTEGER", false, 0, null, 1));
        _columnsSyncStep.put("duration", new u0.e_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsSyncStep.put("logID", new u0.e_2.a_2("logID", "INTEGER", true, 0, null, 1));
        final HashSet<u0.e_2.c_2> _foreignKeysSyncStep = new HashSet<u0.e_2.c_2>(1);
        // Must match the CREATE clause: logID references sync_logs.id, cascades on delete and
        // takes no action on update.
        _foreignKeysSyncStep.add(new u0.e_2.c_2("sync_logs", "CASCADE", "NO ACTION", Arrays.asList("logID"), Arrays.asList("id")));
        final HashSet<u0.e_2.e_3> _indicesSyncStep = new HashSet<u0.e_2.e_3>(0);
        final u0.e_2 _infoSyncStep = new u0.e_2("sync_step", _columnsSyncStep, _foreignKeysSyncStep, _indicesSyncStep);
        final u0.e_2 _existingSyncStep = u0.e_2.a(_db, "sync_step");
        if (!_infoSyncStep.equals(_existingSyncStep)) {
          return new y_2.c_2(false, "sync_step(com.cyvanor.fms.repository.model.RoomSyncStepEntity).\n"
                  + " Expected:\n" + _infoSyncStep + "\n"
                  + " Found:\n" + _existingSyncStep);
        }
        return new y_2.c_2(true, null);
      }
    }, "cfe643098fc294ff5477947f5bb067c8", "efc93e4c625a81dc955d42c411c35a51");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final j_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected q_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names must be listed here for this tracker to cover them.
    return new q_2(this, _shadowTablesMap, _viewTables, "sync_logs","sync_step");
  }

  @Override
  public List<s0.a_2> j(
      Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // No automatic migrations are defined.
    return Arrays.<s0.a_2>asList();
  }

  @Override
  public Set<Class<Object>> p() {
    final Set<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SyncLogDao.class, SyncLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SyncLogDao synchronizationDao() {
    // Fast path reads without the lock; the second check under the lock ensures only one
    // SyncLogDaoImpl is ever created.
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
