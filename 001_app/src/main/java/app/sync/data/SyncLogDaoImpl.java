/*
 * Implements SyncLogDao on a Room RoomDatabase. Writes go through insert and delete adapters built
 * once in the constructor, and each write runs in its own transaction, which rolls back if the
 * adapter throws. Reads load sync_logs rows, newest endTime first, then attach their sync_step
 * rows with a second query keyed by logID, so each SyncLogWithSteps pairs a log with its steps.
 * Both readers share the same row mapping: observeLogsWithSteps reruns it whenever either table
 * changes, and getAllLogsWithSteps runs it once on the calling thread. Step loading goes through a
 * private helper that splits large id sets into batches.
 */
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

import androidx.collection.LongSparseArray;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncLogDaoImpl implements SyncLogDao {
  // Database used by every query, transaction and adapter in this class.
  private final RoomDatabase db;

  // Prepared insert for sync_logs; a conflicting row makes the statement fail instead of being
  // replaced.
  private final EntityInsertionAdapter<SyncLogEntity> insertLogAdapter;

  // Prepared insert for sync_step; conflicting rows are skipped rather than failing the batch.
  private final EntityInsertionAdapter<SyncStepEntity> insertStepAdapter;

  // Deletes sync_logs rows by id alone; the entity's other fields play no part.
  private final EntityDeletionOrUpdateAdapter<SyncLogEntity> deleteLogAdapter;

  public SyncLogDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertLogAdapter = new EntityInsertionAdapter<SyncLogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, and any other id is inserted as given. With OR ABORT,
        // a clash on a unique column throws instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `sync_logs` (`id`,`startTime`,`endTime`,`isSuccessful`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SyncLogEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getStartTime());
        statement.bindLong(3, entity.getEndTime());
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers map any nonzero value back to true.
        _tmp = entity.isSuccessful() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.insertStepAdapter = new EntityInsertionAdapter<SyncStepEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a step that conflicts with an existing row is dropped silently, and the
        // rest of the list is still inserted.
        return "INSERT OR IGNORE INTO `sync_step` (`id`,`title`,`description`,`stepID`,`status`,`duration`,`logID`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SyncStepEntity entity) {
        statement.bindLong(1, entity.getId());
        // Null title and description are written as SQL NULL, since bindString rejects null.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getStepId());
        // The nullable Boolean status maps three ways: null to NULL, true to 1 and false to 0, so
        // the reader can restore all three states.
        final Integer _tmp;
        if (entity.getStatus() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getStatus() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        statement.bindLong(6, entity.getDuration());
        // logID ties the step to its sync_logs row; the readers group steps by this value.
        statement.bindLong(7, entity.getLogId());
      }
    };
    this.deleteLogAdapter = new EntityDeletionOrUpdateAdapter<SyncLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sync_logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SyncLogEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public long insertLog(final SyncLogEntity log) {
    // Rejects the call when it runs inside a suspending transaction, because each writer here
    // opens its own blocking one.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id. setTransactionSuccessful is reached only if the insert does not
      // throw, so a failed insert is rolled back by endTransaction.
      final long _result = insertLogAdapter.insertAndReturnId(log);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertSteps(final List<SyncStepEntity> steps) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All steps share one transaction, so an exception part-way through rolls back the steps
      // this call already wrote.
      insertStepAdapter.insert(steps);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteLogs(final List<SyncLogEntity> logs) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the delete once per entity; an entity whose id matches no row changes nothing.
      deleteLogAdapter.handleMultiple(logs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SyncLogWithSteps>> observeLogsWithSteps(final int limit) {
    // In SQLite a negative LIMIT means no upper bound, and 0 yields an empty list.
    final String _sql = "SELECT * FROM sync_logs order by endTime DESC LIMIT ?";
    // The statement is bound once here and reused on every rerun of call(), so it is released only
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // call() reruns whenever sync_step or sync_logs is invalidated, so adding steps alone also
    // refreshes observers; true asks for the query to run in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[] {"sync_step",
        "sync_logs"}, true, new Callable<List<SyncLogWithSteps>>() {
      @Override
      public List<SyncLogWithSteps> call() throws Exception {
        // The transaction keeps the log query and the follow-up step query on the same snapshot of
        // both tables.
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfIsSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuccessful");
            // Maps each log id to its step list; keys are filled before steps are loaded, and the
            // helper appends into these same lists.
            final LongSparseArray<ArrayList<SyncStepEntity>> _collectionSteps = new LongSparseArray<ArrayList<SyncStepEntity>>();
            // First pass: one empty list per distinct non-null id. Rows that repeat an id share
            // one list.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<SyncStepEntity> _tmpSteps = _collectionSteps.get(_tmpKey);
                if (_tmpSteps == null) {
                  _tmpSteps = new ArrayList<SyncStepEntity>();
                  _collectionSteps.put(_tmpKey, _tmpSteps);
                }
              }
            }
            // Rewinds to before the first row so the second pass starts again at row 0.
            _cursor.moveToPosition(-1);
            // Fills the lists in place. For example, logs 7 and 3 give keys {3, 7} and one IN (?,
            // ?) query, and each step row is added to the list for its logID.
            __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_collectionSteps);
            final List<SyncLogWithSteps> _result = new ArrayList<SyncLogWithSteps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SyncLogWithSteps _item;
              _item = new SyncLogWithSteps();
              final SyncLogEntity _tmpLog;
              // A log object is built unless all four columns are NULL; an all-NULL row yields a
              // null log.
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
                // Any nonzero stored value reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSuccessful);
                _tmpIsSuccessful = _tmp != 0;
                _tmpLog.setSuccessful(_tmpIsSuccessful);
              }
              _item.setLog(_tmpLog);
              ArrayList<SyncStepEntity> _tmpSteps_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpSteps_1 = _collectionSteps.get(_tmpKey_1);
              }
              // Rows with no id or no matching steps still get an empty list, never null.
              if (_tmpSteps_1 == null) {
                _tmpSteps_1 = new ArrayList<SyncStepEntity>();
              }
              _item.setSteps(_tmpSteps_1);
              _result.add(_item);
            }
            // Only reads happen here; marking success just ends the transaction normally.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared statement only when the LiveData's callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<SyncLogWithSteps> getAllLogsWithSteps() {
    // No limit, so every log is returned, newest endTime first.
    final String _sql = "SELECT * FROM sync_logs order by endTime DESC";
    // Acquired per call, unlike the observable version, so it is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfIsSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuccessful");
        final LongSparseArray<ArrayList<SyncStepEntity>> _collectionSteps = new LongSparseArray<ArrayList<SyncStepEntity>>();
        // Same two passes as observeLogsWithSteps: collect distinct ids, load their steps, then
        // build one SyncLogWithSteps per row.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<SyncStepEntity> _tmpSteps = _collectionSteps.get(_tmpKey);
            if (_tmpSteps == null) {
              _tmpSteps = new ArrayList<SyncStepEntity>();
              _collectionSteps.put(_tmpKey, _tmpSteps);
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
          // An all-NULL row yields a null log but still gets a step list.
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
            _tmpSteps_1 = _collectionSteps.get(_tmpKey_1);
          }
          // Guarantees a non-null, possibly empty, step list for every item.
          if (_tmpSteps_1 == null) {
            _tmpSteps_1 = new ArrayList<SyncStepEntity>();
          }
          _item.setSteps(_tmpSteps_1);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released after the cursor closes, whether the mapping succeeded or
        // threw.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Appends to each list in _map every sync_step row whose logID equals that list's key; callers
  // then read the filled lists back from the same map.
  private void __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(
      final LongSparseArray<ArrayList<SyncStepEntity>> _map) {
    // With no ids there is nothing to query, and an IN clause with zero placeholders is never
    // built.
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are queried in batches of at most 999 keys
    if (_map.size() > 999) {
      // Sub-maps hold the same list objects as _map, so the recursive calls fill the caller's
      // lists. For example, 2500 keys run as batches of 999, 999 and 502.
      LongSparseArray<ArrayList<SyncStepEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncStepEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncStepEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch; this is skipped when the key count is an exact multiple of
      // 999.
      if(_tmpIndex > 0) {
        __fetchRelationshipsyncStepAscomAppSyncDataSyncStepEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`title`,`description`,`stepID`,`status`,`duration`,`logID` FROM `sync_step` WHERE `logID` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key; for example, 3 keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key once, in the ascending order LongSparseArray keeps, matching placeholder
    // positions 1 to n.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "logID");
      // Without a logID column no step can be matched, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the column order written in the SELECT above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfDescription = 2;
      final int _cursorIndexOfStepId = 3;
      final int _cursorIndexOfStatus = 4;
      final int _cursorIndexOfDuration = 5;
      final int _cursorIndexOfLogId = 6;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<SyncStepEntity> _tmpRelation = _map.get(_tmpKey);
          // Step rows whose logID is not a key of this map are skipped.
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
            // A NULL status stays null; 0 reads as false and any other value as true.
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

  // This DAO maps every column itself, so it needs no type converters and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
