/*
 * Implements the Room database for geofences: one `geofences` table whose rows pair an
 * auto-increment id with a non-null text `data` column. createOpenHelper installs a RoomOpenHelper
 * delegate at schema version 1 that creates, drops, validates and opens that table. Its onOpen
 * step hands the live connection to the base class and the invalidation tracker before user
 * callbacks run. geofenceDao builds one GeofenceDaoImpl on first use and returns it to every
 * caller, and clearAllTables empties the table off the main thread before compacting the file.
 */
package com.cyvanor.fms.clean.interactormodule.geofence.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.geofence2.GeofenceDao;
import app.geofence2.GeofenceDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomGeofenceDatabase_Impl extends RoomGeofenceDatabase {

    /**
     * Caches the single DAO. It is volatile so that a thread reading it outside the lock sees a
     * fully constructed object.
     */
    private volatile GeofenceDao geofenceDaoInstance;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Only `geofences` is tracked, so observers are told about writes to that table alone. The
        // two empty maps leave no shadow tables or views to resolve.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "geofences");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. Of the two strings after the delegate, the first is the
        // identity hash that must match the one stored in room_master_table, and the second is the
        // legacy hash.
        RoomOpenHelper open = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS content-sync triggers before migrations alter tables. This
                // schema declares no FTS table, so normally there is nothing to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `geofences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the identity hash. OR REPLACE overwrites an older value so the
                // next open compares against this schema's hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3af12cac38a8e37a63c3f81a2f58ba3b')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `geofences`");
                // mCallbacks is null unless callbacks were added when building the database, so
                // this method and the next two guard their loops.
                List<? extends RoomDatabase.Callback> list = RoomGeofenceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = RoomGeofenceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored first so that the tracker setup and any callback that
                // reaches back into this database find it open.
                RoomGeofenceDatabase_Impl.this.mDatabase = db;
                RoomGeofenceDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = RoomGeofenceDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(2);
                // Column arguments are name, SQL type, not-null and primary-key position. id is at
                // key position 1, while data has 0, which means it is not part of the key.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("geofences", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "geofences");
                // TableInfo.read describes the table actually on disk. Any difference, such as a
                // `data` column that allows NULL, fails equals, and the message shows both layouts
                // when Room rejects the open.
                if (!tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "geofences(com.cyvanor.fms.clean.interactormodule.geofence.repository.model.RoomGeofenceEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3af12cac38a8e37a63c3f81a2f58ba3b", "a80350b3ce3c24209bc6b3f226a73ef7");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(open);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Deletes every row of `geofences` in one transaction (RoomDatabase 2.6.1 declares it abstract).
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `geofences`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction always ends here and commits only if setTransactionSuccessful was
            // reached. If the DELETE threw, it rolls back and the exception propagates after
            // cleanup.
            super.endTransaction();
            // The FULL checkpoint copies the write-ahead log into the main file before VACUUM
            // rebuilds it. SQLite rejects VACUUM inside a transaction, so it is skipped while an
            // outer one is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        Set<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        return hashSet;
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // Keys the DAO class to the converter classes its implementation needs, so Room can check
        // at build time that each one was supplied.
        hashMap.put(GeofenceDao.class, GeofenceDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override // com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase
    public GeofenceDao geofenceDao() {
        GeofenceDao dao;
        // This is the lock-free fast path once the DAO exists. The re-check under the lock stops
        // two racing threads from each building an instance.
        if (this.geofenceDaoInstance != null) {
            return this.geofenceDaoInstance;
        }
        synchronized (this) {
            if (this.geofenceDaoInstance == null) {
                this.geofenceDaoInstance = new GeofenceDaoImpl(this);
            }
            dao = this.geofenceDaoInstance;
        }
        return dao;
    }
}
