/*
 * Runs the SQL for the `features` table through a RoomDatabase. The constructor prepares the
 * insert, delete-by-name and clear statements once, and the methods reuse them. Each write runs in
 * its own transaction and first asserts that it is not inside a suspending transaction. getAll and
 * getByName return raw Cursors straight from the query, so the caller owns each Cursor and must
 * close it. insert returns the row id that SQLite reports for the written row.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import featurestore.FeatureRecord;

/**
 * Maps FeatureRecord to the `features` table created by FeatureDb_Impl: uid, feature_name
 * (unique) and feature_status (1 or 0).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureDaoImpl implements FeatureDao {
  // The database that runs every statement and transaction below.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds a FeatureRecord into its three placeholders.
  private final EntityInsertionAdapter<FeatureRecord> __insertionAdapterOfFeatureRecord;

  // Reused for every delete call. acquire and release below share it between calls.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FeatureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureRecord = new EntityInsertionAdapter<FeatureRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps the row that holds the same feature name.
        return "INSERT OR REPLACE INTO `features` (`uid`,`feature_name`,`feature_status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureRecord value) {
        // A null uid is bound as SQL NULL, so the uid column is left for SQLite to fill.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        stmt.bindString(2, value.getName());
        // Stores the Boolean status as an integer: true becomes 1 and false becomes 0.
        stmt.bindLong(3, value.getStatus() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM features WHERE feature_name = ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM features";
      }
    };
  }

  @Override
  public long insert(final FeatureRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, a record whose feature_name already exists removes the old row before
      // inserting. The returned id is therefore that of the new row.
      final long _result = __insertionAdapterOfFeatureRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful was not reached because the insert threw, ending the
      // transaction rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The name is bound before the transaction begins, so the statement is ready when the
    // transaction opens.
    _stmt.bindString(1, name);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended. The next delete call can
      // then acquire the same statement.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row. An empty table simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Cursor getAll() {
    // Takes a pooled query that has zero bind arguments. All columns are returned in table order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM features", 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getByName(final String name) {
    // Uses one bind argument. The name is bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM features WHERE feature_name = ?", 1);
    _statement.bindString(1, name);
    return __db.query(_statement);
  }

  // Returns an empty list, because every column maps directly from Integer, String or Boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
