/*
 * Maps download records to and from rows of the `downloads` table through a RoomDatabase. The
 * constructor builds three reusable statement helpers: an insert adapter, an update adapter keyed
 * on `file`, and a shared delete statement. The write methods run these helpers inside a
 * transaction on the same database. Each of the four read methods follows one pattern: acquire a
 * RoomSQLiteQuery, bind any argument, open a cursor through DBUtil, resolve every column index by
 * name, copy each row's eleven columns into a new DownloadEntry, then close the cursor and release
 * the query in finally. The placeholder order in every SQL string must stay in step with the index
 * numbers used by the matching bind code.
 */
package download;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Concrete DAO whose whole state is the database plus the three statement helpers built once in
 * the constructor and reused by every call on this instance.
 */
public final class DownloadDaoImpl extends DownloadDao {
    /**
     * Every public method first calls assertNotSuspendingTransaction on this database before it
     * reads or writes, so all of them are blocking calls.
     */
    private final RoomDatabase __db;
    /**
     * Used only by insertDownload, which wraps each call in its own transaction.
     */
    private final EntityInsertionAdapter<DownloadEntry> __insertionAdapterOfDownloadEntry;
    /**
     * Used only by updateDownload, which matches the target row by its `file` value.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadEntry> __updateAdapterOfDownloadEntry;
    /**
     * A single compiled DELETE reused across calls; each acquire() in deleteByFile is paired with
     * a release() in finally so the statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFile;

    public DownloadDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        // The column list in createQuery fixes placeholder 1 as `file` up to placeholder 11 as
        // `attempt`, and bind below must use exactly those positions.
        this.__insertionAdapterOfDownloadEntry = new EntityInsertionAdapter<DownloadEntry>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that conflicts with an existing row on a unique or
                // primary key constraint deletes that row and inserts the new one instead of
                // failing, so insertDownload can silently overwrite a record.
                return "INSERT OR REPLACE INTO `downloads` (`file`,`path`,`app`,`version`,`eTag`,`start_date`,`last_date`,`current_size`,`size`,`completed`,`attempt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions follow the column list: 1 file, 2 path, 3 app, 4 version, 5 eTag, 6
            // start_date, 7 last_date, 8 current_size, 9 size, 10 completed, 11 attempt.
            // Reordering either side alone would store values in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntry value) {
                // A nullable string takes bindNull when null and bindString otherwise.
                // Primitive fields always go through bindLong.
                if (value.getFile() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFile());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getApp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getApp());
                }
                stmt.bindLong(4, value.getVersion());
                if (value.getETag() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getETag());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStartDate());
                }
                if (value.getLastDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLastDate());
                }
                stmt.bindLong(8, value.getCurrentSize());
                stmt.bindLong(9, value.getSize());

                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. getCompleted
                // and getIncomplete filter on exactly these two values.
                _tmp = value.isCompleted() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                // Last of the eleven placeholders; the count must equal the number of `?` in the
                // INSERT string.
                stmt.bindLong(11, value.getAttempt());
            }
        };
        // OR ABORT makes a constraint violation undo this one statement and raise an exception,
        // which then propagates out of updateDownload before the transaction is marked successful.
        this.__updateAdapterOfDownloadEntry = new EntityDeletionOrUpdateAdapter<DownloadEntry>(__db) {
            @Override
            public String createQuery() {
                // Eleven SET placeholders followed by a twelfth in the WHERE clause, so the update
                // needs one more bound value than the insert.
                return "UPDATE OR ABORT `downloads` SET `file` = ?,`path` = ?,`app` = ?,`version` = ?,`eTag` = ?,`start_date` = ?,`last_date` = ?,`current_size` = ?,`size` = ?,`completed` = ?,`attempt` = ? WHERE `file` = ?";
            }

            // Positions 1 to 11 repeat the insert binding, and position 12 supplies the key that
            // selects the row.
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntry value) {
                if (value.getFile() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFile());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getApp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getApp());
                }
                stmt.bindLong(4, value.getVersion());
                if (value.getETag() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getETag());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStartDate());
                }
                if (value.getLastDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLastDate());
                }
                stmt.bindLong(8, value.getCurrentSize());
                stmt.bindLong(9, value.getSize());

                final int _tmp;
                _tmp = value.isCompleted() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                stmt.bindLong(11, value.getAttempt());
                // The key comes from the same getFile() that supplies the new value at position 1,
                // so this update can change every other column but can never move a row to a
                // different file. If no row holds that file, nothing changes. A null file binds
                // NULL, and `file = NULL` is never true in SQL, so it also changes nothing.
                if (value.getFile() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFile());
                }
            }
        };
        // Unlike the two adapters, this statement takes no entity; deleteByFile binds its single
        // argument directly.
        this.__preparedStmtOfDeleteByFile = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Like the update, = compares file exactly, with no wildcards and with letter
                // case kept, so one call deletes only rows with that exact file value.
                final String _query = "DELETE FROM downloads WHERE file = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps straight to String, int, long or boolean
     * without a custom type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteByFile(final String file) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before the shared statement is acquired.
        __db.assertNotSuspendingTransaction();
        // acquire() hands out the shared compiled statement, and the release() in finally returns
        // it even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFile.acquire();
        if (file == null) {
            // Binding NULL makes `file = NULL`, which SQL never treats as true, so
            // deleteByFile(null) removes no rows.
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, file);
        }
        // The statement is bound before beginTransaction() and executed inside the try.
        // setTransactionSuccessful() is reached only if execution returns normally, while
        // endTransaction() and release(_stmt) run in finally either way.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed. That count is not passed
            // back, so a caller cannot tell whether any row matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByFile.release(_stmt);
        }
    }

    @Override
    public List<DownloadEntry> getAll() {
        // The query has no ORDER BY, so the list order is whatever SQLite yields; callers should
        // not depend on it.
        final String _sql = "SELECT * FROM downloads";
        // The second argument is the number of bind arguments; 0 here because the SQL has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor to be used as returned rather than copied into memory first,
        // and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up once by name and reused for every row. getColumnIndexOrThrow
            // throws if a column is missing, so a schema mismatch fails before any row is read.
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
            // Sized from the row count. An empty table gives an empty list, never null.
            final List<DownloadEntry> _result = new ArrayList<DownloadEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadEntry _item;
                final String _tmpFile;
                // String columns are tested with isNull first so that SQL NULL becomes a Java null
                // instead of being read as text.
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpApp;
                if (_cursor.isNull(_cursorIndexOfApp)) {
                    _tmpApp = null;
                } else {
                    _tmpApp = _cursor.getString(_cursorIndexOfApp);
                }
                final int _tmpVersion;
                // Primitive columns are read directly with no null test, since the entity field
                // cannot hold null.
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpETag;
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = _cursor.getString(_cursorIndexOfETag);
                }
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                final String _tmpLastDate;
                if (_cursor.isNull(_cursorIndexOfLastDate)) {
                    _tmpLastDate = null;
                } else {
                    _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
                }
                final long _tmpCurrentSize;
                _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                // Any nonzero stored value reads as true. A stored 1 gives true and a stored 0
                // gives false.
                _tmpCompleted = _tmp != 0;
                final int _tmpAttempt;
                _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
                // Constructor arguments follow the same column order as the insert statement, from
                // file through attempt.
                _item = new DownloadEntry(_tmpFile,_tmpPath,_tmpApp,_tmpVersion,_tmpETag,_tmpStartDate,_tmpLastDate,_tmpCurrentSize,_tmpSize,_tmpCompleted,_tmpAttempt);
                _result.add(_item);
            }
            // The return happens inside try, so the finally block still closes the cursor and
            // releases the query afterwards.
            return _result;
        } finally {
            // The cursor is closed before the query is released; both run even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadEntry> getCompleted() {
        // The filter matches only a stored 1. A row holding another nonzero value, such as 2,
        // would read as completed yet appear in neither this list nor getIncomplete.
        final String _sql = "SELECT * FROM downloads WHERE completed = 1";
        // No placeholders, so zero bind arguments; the filter value is fixed in the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
            // An empty list is returned when no row has completed = 1.
            final List<DownloadEntry> _result = new ArrayList<DownloadEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadEntry _item;
                final String _tmpFile;
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpApp;
                if (_cursor.isNull(_cursorIndexOfApp)) {
                    _tmpApp = null;
                } else {
                    _tmpApp = _cursor.getString(_cursorIndexOfApp);
                }
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpETag;
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = _cursor.getString(_cursorIndexOfETag);
                }
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                final String _tmpLastDate;
                if (_cursor.isNull(_cursorIndexOfLastDate)) {
                    _tmpLastDate = null;
                } else {
                    _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
                }
                final long _tmpCurrentSize;
                _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                // Same mapping as getAll: 0 gives false and any other value gives true, although
                // the WHERE clause has already limited the rows to 1.
                _tmpCompleted = _tmp != 0;
                final int _tmpAttempt;
                _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
                _item = new DownloadEntry(_tmpFile,_tmpPath,_tmpApp,_tmpVersion,_tmpETag,_tmpStartDate,_tmpLastDate,_tmpCurrentSize,_tmpSize,_tmpCompleted,_tmpAttempt);
                _result.add(_item);
            }
            // Each returned entry is a new object built from the cursor, not linked to the row
            // afterwards.
            return _result;
        } finally {
            // Cleanup runs whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DownloadEntry findByFile(final String file) {
        // = compares file exactly, with no wildcards and with letter case kept. Only the first
        // row the cursor returns is used.
        final String _sql = "SELECT * FROM downloads WHERE file = ?";
        // One placeholder, so the query is acquired with room for one bind argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (file == null) {
            // A null argument binds NULL, and `file = NULL` matches nothing, so findByFile(null)
            // returns null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, file);
        }
        // The query is fully bound before this check and before the cursor opens.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
            final DownloadEntry _result;
            // moveToFirst is false on an empty result, which sends control to the null branch.
            // When true, only this row is read.
            if(_cursor.moveToFirst()) {
                final String _tmpFile;
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpApp;
                if (_cursor.isNull(_cursorIndexOfApp)) {
                    _tmpApp = null;
                } else {
                    _tmpApp = _cursor.getString(_cursorIndexOfApp);
                }
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpETag;
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = _cursor.getString(_cursorIndexOfETag);
                }
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                final String _tmpLastDate;
                if (_cursor.isNull(_cursorIndexOfLastDate)) {
                    _tmpLastDate = null;
                } else {
                    _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
                }
                final long _tmpCurrentSize;
                _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpCompleted = _tmp != 0;
                final int _tmpAttempt;
                _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
                // Built the same way as the list methods, so a row found here equals the one
                // getAll would return for it.
                _result = new DownloadEntry(_tmpFile,_tmpPath,_tmpApp,_tmpVersion,_tmpETag,_tmpStartDate,_tmpLastDate,_tmpCurrentSize,_tmpSize,_tmpCompleted,_tmpAttempt);
            } else {
                // The only null-returning path: no row had this exact file value.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released only after the cursor is closed, even when the method returns null.
            _statement.release();
        }
    }

    @Override
    public List<DownloadEntry> getIncomplete() {
        // Counterpart of getCompleted. It matches only a stored 0, which bind writes for false.
        final String _sql = "SELECT * FROM downloads WHERE completed = 0";
        // Zero bind arguments because the value 0 is part of the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
            // An empty list is returned when every row is completed or the table is empty.
            final List<DownloadEntry> _result = new ArrayList<DownloadEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadEntry _item;
                final String _tmpFile;
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpApp;
                if (_cursor.isNull(_cursorIndexOfApp)) {
                    _tmpApp = null;
                } else {
                    _tmpApp = _cursor.getString(_cursorIndexOfApp);
                }
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpETag;
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _tmpETag = null;
                } else {
                    _tmpETag = _cursor.getString(_cursorIndexOfETag);
                }
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                final String _tmpLastDate;
                if (_cursor.isNull(_cursorIndexOfLastDate)) {
                    _tmpLastDate = null;
                } else {
                    _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
                }
                final long _tmpCurrentSize;
                _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final boolean _tmpCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                // Every row here holds 0, so each entry comes back with completed false.
                _tmpCompleted = _tmp != 0;
                final int _tmpAttempt;
                _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
                _item = new DownloadEntry(_tmpFile,_tmpPath,_tmpApp,_tmpVersion,_tmpETag,_tmpStartDate,_tmpLastDate,_tmpCurrentSize,_tmpSize,_tmpCompleted,_tmpAttempt);
                _result.add(_item);
            }
            // The list is returned before finally closes the cursor and releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertDownload(final DownloadEntry downloadEntry) {
        // The check comes before beginTransaction, so a call from a suspending transaction fails
        // before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        // Each insert gets its own transaction. If insertAndReturnId throws, endTransaction runs
        // without the success mark and the write is rolled back.
        __db.beginTransaction();
        try {
            // The long from insertAndReturnId is returned unchanged. setTransactionSuccessful()
            // runs only after it returns normally, and endTransaction() always runs in finally.
            final long _result = __insertionAdapterOfDownloadEntry.insertAndReturnId(downloadEntry);
            __db.setTransactionSuccessful();
            // With OR REPLACE, the returned id is that of the newly inserted row even when it
            // replaced an existing one.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateDownload(final DownloadEntry downloadEntry) {
        // Same guard as the other writes, run before the transaction begins.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entry through the update adapter and runs it. The count of changed
            // rows it produces is not returned, so an entry whose file matches no row passes
            // without error.
            __updateAdapterOfDownloadEntry.handle(downloadEntry);
            // Reached only if the update did not throw, for example from an OR ABORT constraint
            // violation. Otherwise endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
