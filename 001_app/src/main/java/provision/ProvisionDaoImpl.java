/*
 * Reads and writes provision records in SQLite through Room's runtime, on the database given to
 * the constructor. insert binds a record into a prepared INSERT OR REPLACE statement inside a
 * transaction; findByPath queries by path and builds a LocalProvision from the first row. Both
 * first assert that no coroutine transaction is open on the calling thread.
 */
package provision;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Maps LocalProvision to the `local_provision` table created by LocalProvisionDb_Impl: uid,
 * provision_path (unique) and provision_hash.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProvisionDaoImpl implements ProvisionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalProvision> __insertionAdapterOfLocalProvision;

  public ProvisionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalProvision = new EntityInsertionAdapter<LocalProvision>(__db) {
      @Override
      public String createQuery() {
        // A null uid lets SQLite assign one; OR REPLACE swaps the row that holds the same path.
        return "INSERT OR REPLACE INTO `local_provision` (`uid`,`provision_path`,`provision_hash`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalProvision value) {
        // A record without uid gets NULL bound, so SQLite assigns the next id; a set uid makes the
        // insert replace the row with that id.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        stmt.bindString(2, value.getPath());
        stmt.bindString(3, value.getHash());
      }
    };
  }

  @Override
  public void insert(final LocalProvision provision) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalProvision.insert(provision);
      __db.setTransactionSuccessful();
    } finally {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __db.endTransaction();
    }
  }

  @Override
  public LocalProvision findByPath(final String path) {
    // acquire takes the number of bound arguments, one here, and may hand back a pooled statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_provision WHERE provision_path = ?", 1);
    _statement.bindString(1, path);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "provision_path");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "provision_hash");
      // An empty result gives null; because the path is unique there is at most one row.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // uid is read as null when the column is NULL, not as the 0 that getInt would return.
      final Integer _tmpUid = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getInt(_cursorIndexOfUid);
      return new LocalProvision(_tmpUid, _cursor.getString(_cursorIndexOfPath), _cursor.getString(_cursorIndexOfHash));
    } finally {
      _cursor.close();
      // release returns the statement to Room's pool after the cursor is closed.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
