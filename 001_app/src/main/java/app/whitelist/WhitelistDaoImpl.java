/*
 * Implements WhitelistDao on Room for the lock_whitelist table. Each method only builds a deferred
 * Rx source, and the database is touched when that source is subscribed. insertAll and deleteAll
 * each run inside their own transaction on the shared database. getAll reads every row through a
 * cursor and turns each row into a WhitelistEntry. The statements are built once in the
 * constructor and reused by every later call.
 */
package app.whitelist;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import s3.WhitelistEntry;

/**
 * Maps WhitelistEntry to the `lock_whitelist` table created by RoomLockWhitelistDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WhitelistDaoImpl implements WhitelistDao {

    // The database that all three operations run their transactions and queries against.
    private final RoomDatabase database;

    // Reused by every insertAll call; its bind fills the three placeholders in the same order as
    // the column list of the query.
    private final EntityInsertionAdapter<WhitelistEntry> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public WhitelistDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WhitelistEntry>(database) {
            @Override
            public String createQuery() {
                // An id of 0 is bound as NULL through nullif, so SQLite assigns a fresh id.
                return "INSERT OR REPLACE INTO `lock_whitelist` (`id`,`packageName`,`fingerprint`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final WhitelistEntry value) {
                // A nonzero id, such as 7, makes OR REPLACE overwrite row 7 in place rather than
                // add a row.
                statement.bindLong(1, value.getId());
                statement.bindString(2, value.getPackageName());
                statement.bindString(3, value.getFingerprint());
            }
        };
        // One compiled DELETE shared across calls; each deleteAll must release what it acquired so
        // the next call can reuse it.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM lock_whitelist";
            }
        };
    }

    @Override
    public Completable insertAll(final List<WhitelistEntry> entries) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // All entries go in one transaction. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch, so none of the entries are stored. An empty list commits nothing.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entries);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    // Runs on success and on failure alike; a thrown error then reaches the
                    // subscriber of the Completable.
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquired before the transaction begins and released in the finally block only
                // after the transaction has ended.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    // Removes every row; running it on an empty table is not an error.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<List<WhitelistEntry>> getAll() {
        // The query is acquired when getAll is called, not when the Single is subscribed. It takes
        // no arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lock_whitelist", 0);
        return RxRoom.createSingle(new Callable<List<WhitelistEntry>>() {
            @Override
            public List<WhitelistEntry> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // If the table lacks one of these columns, the Single fails instead of
                    // emitting a list.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint");
                    // Sized by the row count, so an empty table gives an empty list.
                    final List<WhitelistEntry> _result = new ArrayList<WhitelistEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new WhitelistEntry(_cursor.getLong(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfPackageName),
                                _cursor.getString(_cursorIndexOfFingerprint)));
                    }
                    return _result;
                } finally {
                    // Closed even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when this callable is collected, so every
                // subscription to the same Single runs the query again.
                _statement.release();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
