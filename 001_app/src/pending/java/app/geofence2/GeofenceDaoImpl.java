package app.geofence2;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import geofence.entity.RoomGeofenceEntity;

import r0.f0_2;
import r0.k_2;
import r0.w_2;
import r0.z_2;

import x0.m_2;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class GeofenceDaoImpl implements GeofenceDao {

    private final w_2 database;

    private final k_2<RoomGeofenceEntity> insertionAdapter;

    private final f0_2 deleteAllStatement;

    public GeofenceDaoImpl(final w_2 database) {
        this.database = database;
        insertionAdapter = new k_2<RoomGeofenceEntity>(database) {
            @Override
            public String e() {
                // An id of 0 is bound as NULL through nullif; OR REPLACE overwrites any row with
                // the same id.
                return "INSERT OR REPLACE INTO `geofences` (`id`,`data`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void i(final m_2 statement,
                          final RoomGeofenceEntity value) {
                // Indexes 1 and 2 follow the order of the placeholders in the SQL above.
                statement.Y(1, value.getEntityId());
                // A null payload takes its own call at index 2, separate from the string one.
                if(value.getPayload() == null) {
                    statement.x(2);
                }
                else {
                    statement.o(2, value.getPayload());
                }
            }
        };
        deleteAllStatement = new f0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM geofences";
            }
        };
    }

    @Override
    public io.reactivex.rxjava3.core.b_2 insert(final RoomGeofenceEntity geofence) {
        return io.reactivex.rxjava3.core.b_2.r(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.e();
                // i() sits in finally so it runs whether k() throws or not; C() is reached only
                // when k() returns.
                try {
                    insertionAdapter.k(geofence);
                    database.C();
                    return null;
                }
                finally {
                    database.i();
                }
            }
        });
    }

    @Override
    public io.reactivex.rxjava3.core.b_2 clearAll() {
        return io.reactivex.rxjava3.core.b_2.r(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is taken before e() and given back in finally, after i(), so it is
                // returned even when t() throws.
                final m_2 _stmt = deleteAllStatement.b();
                database.e();
                try {
                    _stmt.t();
                    database.C();
                    return null;
                }
                finally {
                    database.i();
                    deleteAllStatement.h(_stmt);
                }
            }
        });

    }

    @Override
    public io.reactivex.rxjava3.core.f0_2<RoomGeofenceEntity> getGeofence() {
        // Built once per getGeofence() call, outside the Callable, and released only in that
        // Callable's finalize().
        final z_2 _statement = z_2.e("SELECT * FROM geofences", 0);

        return t0.c_2.b(new Callable<RoomGeofenceEntity>() {
            @Override
            public RoomGeofenceEntity call() throws Exception {
                final Cursor _cursor = u0.b_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfEntityId = u0.a_2.e(_cursor, "id");
                    final int _cursorIndexOfPayload = u0.a_2.e(_cursor, "data");
                    final RoomGeofenceEntity _result;
                    // Only the first row is read; any further rows are ignored.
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
                    // An empty table throws with the SQL text instead of emitting null.
                    if(_result == null) {
                        throw new t0.a_2("Query returned empty result set: " + _statement.c());
                    }
                    return _result;
                }
                finally {
                    // Closed on every path, including the throw for an empty result.
                    _cursor.close();
                }
            }

            /**
             * Releases the statement("SELECT * FROM geofences").
             */
            @Override
            protected void finalize() {
                _statement.s();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
