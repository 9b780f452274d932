/*
 * Implements AppConfigDao on Room for the appConfig table. insert and delete block the calling
 * thread, and each runs in its own transaction. findByPackage binds the package at call time and
 * defers the query until its Maybe is subscribed. observeAll queries at once and returns a list.
 * Both reads turn cursor rows into RoomAppConfig through readRows.
 */
package appconfig2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps RoomAppConfig to the `appConfig` table created by RoomAppConfigDB_Impl: uid, app_package
 * (unique) and app_config.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppConfigDao_Impl implements AppConfigDao {
  // The database shared by every write, read and transaction in this class.
  private final RoomDatabase __db;

  // Built once and reused by every insert; bind fills uid, app_package and app_config in the order
  // of the query's column list.
  private final EntityInsertionAdapter<RoomAppConfig> __insertionAdapterOfRoomAppConfig;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AppConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomAppConfig = new EntityInsertionAdapter<RoomAppConfig>(__db) {
      @Override
      public String createQuery() {
        // A null uid lets SQLite assign one; OR REPLACE swaps the row that holds the same package.
        return "INSERT OR REPLACE INTO `appConfig` (`uid`,`app_package`,`app_config`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAppConfig value) {
        // A set uid, such as 5, is bound as is, so OR REPLACE can also overwrite row 5.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        stmt.bindString(2, value.getAppPack());
        stmt.bindString(3, value.getAppConfig());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM appConfig WHERE app_package = ?";
      }
    };
  }

  @Override
  public void insert(final RoomAppConfig config) {
    // Room check that throws if this blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because app_package is unique, storing a package that is already present replaces its row
      // rather than adding a second one.
      __insertionAdapterOfRoomAppConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String packageName) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released in finally after the transaction ends, so the next
    // delete can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, packageName);
    __db.beginTransaction();
    try {
      // A package with no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<RoomAppConfig> findByPackage(final String packageName) {
    final String _sql = "SELECT * FROM appConfig WHERE app_package = ?";
    // One placeholder. The package is bound now, so each subscription to this Maybe looks up the
    // same package.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, packageName);
    // A null result makes Maybe.fromCallable complete without a value.
    return Maybe.fromCallable(new Callable<RoomAppConfig>() {
      @Override
      public RoomAppConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RoomAppConfig> _rows = readRows(_cursor);
          // The package is unique, so at most one row comes back; an empty cursor yields null.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is collected, so the Maybe can be
        // subscribed again.
        _statement.release();
      }
    });
  }

  @Override
  public List<RoomAppConfig> observeAll() {
    final String _sql = "SELECT * FROM appConfig";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread at call time; later changes to the table do not reach the
    // returned list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRows(_cursor);
    } finally {
      _cursor.close();
      // Released right away, since nothing reads the statement after this call.
      _statement.release();
    }
  }

  private static List<RoomAppConfig> readRows(final Cursor _cursor) {
    // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
    // column throws.
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfAppPack = CursorUtil.getColumnIndexOrThrow(_cursor, "app_package");
    final int _cursorIndexOfAppConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "app_config");
    final List<RoomAppConfig> _result = new ArrayList<RoomAppConfig>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // A NULL uid becomes null; getInt alone would give 0.
      final Integer _tmpUid = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getInt(_cursorIndexOfUid);
      _result.add(new RoomAppConfig(_tmpUid, _cursor.getString(_cursorIndexOfAppPack),
          _cursor.getString(_cursorIndexOfAppConfig)));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
