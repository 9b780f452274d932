/*
 * Implements the geofence storage operations over the geofences table of a RoomDatabase, returning
 * each operation as a deferred RxJava type whose SQL runs only on subscription. The constructor
 * prepares an insertion adapter and a reusable delete statement, which insert() and clearAll()
 * each wrap in their own transaction. getGeofence() reads the first row through a Room query and
 * turns an empty table into an error.
 */
package app.geofence2;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import geofence.entity.RoomGeofenceEntity;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class GeofenceDaoImpl implements GeofenceDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<RoomGeofenceEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public GeofenceDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The adapter compiles the insert statement once and calls bind() for each entity it
        // writes.
        insertionAdapter = new EntityInsertionAdapter<RoomGeofenceEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is stored
                // without an explicit id, while id 7 is stored as 7. OR REPLACE makes a row that
                // clashes on a unique key get replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `geofences` (`id`,`data`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final RoomGeofenceEntity value) {
                statement.bindLong(1, value.getId());
                // Placeholder 2 gets SQL NULL when data is null; otherwise the string is bound as
                // it is.
                if(value.getData() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value.getData());
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM geofences";
            }
        };
    }

    @Override
    public io.reactivex.rxjava3.core.Completable insert(final RoomGeofenceEntity geofence) {
        // fromCallable defers the transaction until subscription, and each subscription runs the
        // insert again. An exception from the insert reaches the subscriber as onError.
        return io.reactivex.rxjava3.core.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                // endTransaction() sits in finally so it runs whether insert() throws or not;
                // setTransactionSuccessful() is reached only when insert() returns.
                try {
                    insertionAdapter.insert(geofence);
                    database.setTransactionSuccessful();
                    return null;
                }
                finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public io.reactivex.rxjava3.core.Completable clearAll() {
        return io.reactivex.rxjava3.core.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is taken before beginTransaction() and given back in finally, after
                // endTransaction(), so it is returned even when executeUpdateDelete() throws.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                }
                finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        });

    }

    @Override
    public io.reactivex.rxjava3.core.Single<RoomGeofenceEntity> getGeofence() {
        // The query is acquired when getGeofence() is called, not on subscription. It is shared by
        // every subscription of the returned Single until finalize() releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofences", 0);

        return RxRoom.createSingle(new Callable<RoomGeofenceEntity>() {
            @Override
            public RoomGeofenceEntity call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfEntityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPayload = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final RoomGeofenceEntity _result;
                    // The query has no ORDER BY, so when several rows exist, SQLite decides which
                    // one comes first; the other rows are ignored.
                    if(_cursor.moveToFirst()) {
                        final long tmpEntityId;
                        tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
                        final String tmpPayload;
                        if(_cursor.isNull(_cursorIndexOfPayload)) {
                            tmpPayload = null;
                        }
                        else {
                            tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                        }
                        _result = new RoomGeofenceEntity(tmpEntityId, tmpPayload);
                    }
                    else {
                        _result = null;
                    }
                    // An empty table therefore fails the Single with EmptyResultSetException
                    // instead of emitting null. Callers need an error handler for the case where
                    // no geofence is stored.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                }
                finally {
                    _cursor.close();
                }
            }

            /**
             * Releases the statement("SELECT * FROM geofences").
             */
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // No type converters are needed, because the entity's two columns are read as a long and a
    // String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
