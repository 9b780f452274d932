package app.sync.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.syncLog.SyncLogEntity;
import app.syncLog.SyncLogWithSteps;
import app.syncLog.SyncStepEntity;

import p.d_2;

import r0.j_2;
import r0.k_2;
import r0.w_2;
import r0.z_2;

import x0.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncLogDaoImpl implements SyncLogDao {
  private final w_2 db;

  private final k_2<SyncLogEntity> insertLogAdapter;

  private final k_2<SyncStepEntity> insertStepAdapter;

  private final j_2<SyncLogEntity> deleteLogAdapter;

  public SyncLogDaoImpl(w_2 __db) {
    this.db = __db;
    this.insertLogAdapter = new k_2<SyncLogEntity>(__db) {
      @Override
      public String e() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid; an id of 7 is stored
        // as 7. OR ABORT makes a duplicate id fail this insert with an exception.
        return "INSERT OR ABORT INTO `sync_logs` (`id`,`startTime`,`endTime`,`isSuccessful`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void i(m_2 statement, SyncLogEntity entity) {
        statement.Y(1, entity.getId());
        statement.Y(2, entity.getStartTime());
        statement.Y(3, entity.getEndTime());
        final int _tmp;
        // Booleans are stored as 1 or 0, and reads treat any nonzero value as true.
        _tmp = entity.isSuccessful() ? 1 : 0;
        statement.Y(4, _tmp);
      }
    };
    this.insertStepAdapter = new k_2<SyncStepEntity>(__db) {
      @Override
      public String e() {
        // The id rule is the same as for logs. OR IGNORE means a step whose id already exists is
        // skipped silently, and the rest of the list still goes in.
        return "INSERT OR IGNORE INTO `sync_step` (`id`,`title`,`description`,`stepID`,`status`,`duration`,`logID`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, SyncStepEntity entity) {
        statement.Y(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.x(2);
        } else {
          statement.o(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.x(3);
        } else {
          statement.o(3, entity.getDescription());
        }
        statement.Y(4, entity.getStepId());
        // status is nullable, so null is kept as SQL NULL rather than folded into false.
        final Integer _tmp;
        if (entity.getStatus() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getStatus() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.x(5);
        } else {
          statement.Y(5, _tmp);
        }
        statement.Y(6, entity.getDuration());
        statement.Y(7, entity.getLogId());
      }
    };
    this.deleteLogAdapter = new j_2<SyncLogEntity>(__db) {
      @Override
      public String e() {
        // Rows match on id alone; the other fields of the passed entity play no part.
        return "DELETE FROM `sync_logs` WHERE `id` = ?";
      }

      @Override
      public void i(m_2 statement, SyncLogEntity entity) {
        statement.Y(1, entity.getId());
      }
    };
  }

  @Override
  public long insertLog(final SyncLogEntity log) {
    db.d();
    db.e();
    // If the insert throws, the call before return is skipped, but the finally call still runs.
    try {
      final long _result = insertLogAdapter.l(log);
      db.C();
      return _result;
    } finally {
      db.i();
    }
  }

  @Override
  public void insertSteps(final List<SyncStepEntity> steps) {
    db.d();
    db.e();
    try {
      insertStepAdapter.j(steps);
      db.C();
    } finally {
      db.i();
    }
  }

  @Override
  public void deleteLogs(final List<SyncLogEntity> logs) {
    db.d();
    db.e();
    try {
      deleteLogAdapter.k(logs);
      db.C();
    } finally {
      db.i();
    }
  }

  @Override
  public LiveData<List<SyncLogWithSteps>> observeLogsWithSteps(final int limit) {
    // SQLite treats a negative limit as no limit, and a limit of 0 yields an empty list.
    final String _sql = "SELECT * FROM sync_logs order by endTime DESC LIMIT ?";
    final z_2 _statement = z_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.Y(_argIndex, limit);
    // sync_step is listed with sync_logs because each result also carries rows read from
    // sync_step.
    return db.m().d(new String[] {"sync_step",
        "sync_logs"}, true, new Callable<List<SyncLogWithSteps>>() {
      @Override
      public List<SyncLogWithSteps> call() throws Exception {
        db.e();
        try {
          final Cursor _cursor = u0.b_2.c(db, _statement, true, null);
          try {
            final int _cursorIndexOfId = u0.a_2.e(_cursor, "id");
            final int _cursorIndexOfStartTime = u0.a_2.e(_cursor, "startTime");
            final int _cursorIndexOfEndTime = u0.a_2.e(_cursor, "endTime");
            final int _cursorIndexOfIsSuccessful = u0.a_2.e(_cursor, "isSuccessful");
            final d_2<ArrayList<SyncStepEntity>> _collectionSteps = new d_2<ArrayList<SyncStepEntity>>();
            // The first pass only collects each distinct log id. This lets the steps for every log
            // be read with one IN query before any result is built.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<SyncStepEntity> _tmpSteps = _collectionSteps.f(_tmpKey);
                if (_tmpSteps == null) {
                  _tmpSteps = new ArrayList<SyncStepEntity>();
                  _collectionSteps.k(_tmpKey, _tmpSteps);
                }
              }
            }
            // Rewinds to before the first row, so the second pass starts again at row 0.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_collectionSteps);
            final List<SyncLogWithSteps> _result = new ArrayList<SyncLogWithSteps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SyncLogWithSteps _item;
              _item = new SyncLogWithSteps();
              final SyncLogEntity _tmpLog;
              // The log is set to null only when all four columns are null.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfIsSuccessful)) {
                _tmpLog = null;
              } else {
                _tmpLog = new SyncLogEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpLog.setId(_tmpId);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _tmpLog.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _tmpLog.setEndTime(_tmpEndTime);
                final boolean _tmpIsSuccessful;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSuccessful);
                _tmpIsSuccessful = _tmp != 0;
                _tmpLog.setSuccessful(_tmpIsSuccessful);
              }
              _item.setLog(_tmpLog);
              ArrayList<SyncStepEntity> _tmpSteps_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpSteps_1 = _collectionSteps.f(_tmpKey_1);
              }
              // Steps is never null: a row with a null id, or a log with no steps, gets an empty
              // list.
              if (_tmpSteps_1 == null) {
                _tmpSteps_1 = new ArrayList<SyncStepEntity>();
              }
              _item.setSteps(_tmpSteps_1);
              _result.add(_item);
            }
            db.C();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.i();
        }
      }

      @Override
      protected void finalize() {
        _statement.s();
      }
    });
  }

  @Override
  public List<SyncLogWithSteps> getAllLogsWithSteps() {
    final String _sql = "SELECT * FROM sync_logs order by endTime DESC";
    final z_2 _statement = z_2.e(_sql, 0);
    db.d();
    db.e();
    try {
      final Cursor _cursor = u0.b_2.c(db, _statement, true, null);
      try {
        final int _cursorIndexOfId = u0.a_2.e(_cursor, "id");
        final int _cursorIndexOfStartTime = u0.a_2.e(_cursor, "startTime");
        final int _cursorIndexOfEndTime = u0.a_2.e(_cursor, "endTime");
        final int _cursorIndexOfIsSuccessful = u0.a_2.e(_cursor, "isSuccessful");
        final d_2<ArrayList<SyncStepEntity>> _collectionSteps = new d_2<ArrayList<SyncStepEntity>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<SyncStepEntity> _tmpSteps = _collectionSteps.f(_tmpKey);
            if (_tmpSteps == null) {
              _tmpSteps = new ArrayList<SyncStepEntity>();
              _collectionSteps.k(_tmpKey, _tmpSteps);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_collectionSteps);
        final List<SyncLogWithSteps> _result = new ArrayList<SyncLogWithSteps>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SyncLogWithSteps _item;
          _item = new SyncLogWithSteps();
          final SyncLogEntity _tmpLog;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfIsSuccessful)) {
            _tmpLog = null;
          } else {
            _tmpLog = new SyncLogEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpLog.setId(_tmpId);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _tmpLog.setStartTime(_tmpStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            _tmpLog.setEndTime(_tmpEndTime);
            final boolean _tmpIsSuccessful;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSuccessful);
            _tmpIsSuccessful = _tmp != 0;
            _tmpLog.setSuccessful(_tmpIsSuccessful);
          }
          _item.setLog(_tmpLog);
          ArrayList<SyncStepEntity> _tmpSteps_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpSteps_1 = _collectionSteps.f(_tmpKey_1);
          }
          if (_tmpSteps_1 == null) {
            _tmpSteps_1 = new ArrayList<SyncStepEntity>();
          }
          _item.setSteps(_tmpSteps_1);
          _result.add(_item);
        }
        db.C();
        return _result;
      } finally {
        _cursor.close();
        // Here the statement is used once, so it is released right away.
        _statement.s();
      }
    } finally {
      db.i();
    }
  }

  private void __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(
      final d_2<ArrayList<SyncStepEntity>> _map) {
    if (_map.i()) {
      return;
    }
    // Larger key sets are queried in batches of at most 999 keys
    if (_map.n() > 999) {
      d_2<ArrayList<SyncStepEntity>> _tmpInnerMap = new d_2<ArrayList<SyncStepEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.n();
      while (_mapIndex < _limit) {
        _tmpInnerMap.k(_map.j(_mapIndex), _map.o(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_tmpInnerMap);
          _tmpInnerMap = new d_2<ArrayList<SyncStepEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // This is the last partial batch. With 2500 keys the loop sends 999 and 999, leaving 502
      // here. The 999 cap matches SQLite's default limit on bound parameters per statement.
      if(_tmpIndex > 0) {
        __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = u0.d_2.b();
    _stringBuilder.append("SELECT `id`,`title`,`description`,`stepID`,`status`,`duration`,`logID` FROM `sync_step` WHERE `logID` IN (");
    final int _inputSize = _map.n();
    u0.d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final z_2 _stmt = z_2.e(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.n(); i++) {
      final long _item = _map.j(i);
      _stmt.Y(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = u0.b_2.c(db, _stmt, false, null);
    try {
      final int _itemKeyIndex = u0.a_2.d(_cursor, "logID");
      // If the result has no logID column, nothing is filled and every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT built above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfDescription = 2;
      final int _cursorIndexOfStepId = 3;
      final int _cursorIndexOfStatus = 4;
      final int _cursorIndexOfDuration = 5;
      final int _cursorIndexOfLogId = 6;
      // The query has no ORDER BY, so step order within a list is whatever SQLite returns.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<SyncStepEntity> _tmpRelation = _map.f(_tmpKey);
          // Rows whose logID is not among the requested keys are skipped.
          if (_tmpRelation != null) {
            final SyncStepEntity _item_1;
            _item_1 = new SyncStepEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item_1.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item_1.setDescription(_tmpDescription);
            final long _tmpStepId;
            _tmpStepId = _cursor.getLong(_cursorIndexOfStepId);
            _item_1.setStepId(_tmpStepId);
            final Boolean _tmpStatus;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
            }
            if (_tmp == null) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _tmp != 0;
            }
            _item_1.setStatus(_tmpStatus);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item_1.setDuration(_tmpDuration);
            final long _tmpLogId;
            _tmpLogId = _cursor.getLong(_cursorIndexOfLogId);
            _item_1.setLogId(_tmpLogId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // No type converters are needed, since every field is bound and read as an integer or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
