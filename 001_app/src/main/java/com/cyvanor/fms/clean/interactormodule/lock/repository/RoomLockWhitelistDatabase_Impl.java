/*
 * Implements the Room database behind the lock whitelist: one `lock_whitelist` table whose rows
 * hold an auto-increment id, a non-null package name and a non-null fingerprint. A RoomOpenHelper
 * delegate at schema version 1 creates, validates, drops and opens that table, and its onOpen step
 * installs the connection and starts invalidation tracking before user callbacks run.
 * lockWhitelistDao returns one shared WhitelistDaoImpl built on first use. clearAllTables deletes
 * all rows on a worker thread and then compacts the file.
 */
package com.cyvanor.fms.clean.interactormodule.lock.repository;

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

import app.whitelist.WhitelistDao;
import app.whitelist.WhitelistDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomLockWhitelistDatabase_Impl extends RoomLockWhitelistDatabase {

    /**
     * Cached DAO. It is volatile so that it is published safely to threads that read it without
     * taking the lock in lockWhitelistDao.
     */
    private volatile WhitelistDao lockWhitelistDaoInstance;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Change notifications cover `lock_whitelist`, the only table here. No shadow tables or
        // views are mapped.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "lock_whitelist");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares version 1 with the file's stored version to decide whether to migrate. The
        // two strings after the delegate are the identity and legacy hashes checked on open.
        RoomOpenHelper open = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // This runs on first creation and again after dropAllTables in a destructive
                // migration. IF NOT EXISTS lets it run where the table already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lock_whitelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `fingerprint` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. OR REPLACE overwrites any earlier value so later
                // opens compare against this schema's hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a09335ec736545023d542654a6b0852e')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `lock_whitelist`");
                // mCallbacks stays null unless callbacks were registered at build time, so each
                // callback loop here is guarded.
                List<? extends RoomDatabase.Callback> list = RoomLockWhitelistDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = RoomLockWhitelistDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Order matters here. The base class must hold the connection before the
                // invalidation tracker is set up on it, and user onOpen callbacks come last so
                // they see a tracked database.
                RoomLockWhitelistDatabase_Impl.this.mDatabase = db;
                RoomLockWhitelistDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = RoomLockWhitelistDatabase_Impl.this.mCallbacks;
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
                HashMap hashMap = new HashMap(3);
                // Only id has key position 1, so the key is the id alone, and both text columns
                // are marked not-null.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                hashMap.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("lock_whitelist", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "lock_whitelist");
                // Suppose a fingerprint column was created without NOT NULL. The table read from
                // disk then fails equals, and the result lists the expected and found layouts as
                // Room refuses to open.
                if (!tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "lock_whitelist(com.cyvanor.fms.clean.interactormodule.lock.repository.model.RoomLockWhitelistEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a09335ec736545023d542654a6b0852e", "1e889106203dbf69cc445891e0b0a224");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // A null name gives an in-memory database in SupportSQLiteOpenHelper. Passing open as the
        // callback routes create, upgrade and open events into the delegate above.
        builder.name(configuration.name);
        builder.callback(open);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Deletes every row of `lock_whitelist` in one transaction (RoomDatabase 2.6.1 declares it abstract).
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `lock_whitelist`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran. If the DELETE threw, the rows are kept
            // and the exception propagates once this block finishes.
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file first. VACUUM is
            // skipped while an enclosing transaction is open, because SQLite rejects it there.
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
        // Maps the DAO class to the converters its implementation requires, so Room can verify at
        // build time that the builder provided them.
        hashMap.put(WhitelistDao.class, WhitelistDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override // com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase
    public WhitelistDao lockWhitelistDao() {
        WhitelistDao dao;
        // This uses double-checked locking. The unsynchronized read is the common path, and the
        // re-check under the lock means only one WhitelistDaoImpl is ever assigned.
        if (this.lockWhitelistDaoInstance != null) {
            return this.lockWhitelistDaoInstance;
        }
        synchronized (this) {
            if (this.lockWhitelistDaoInstance == null) {
                this.lockWhitelistDaoInstance = new WhitelistDaoImpl(this);
            }
            dao = this.lockWhitelistDaoInstance;
        }
        return dao;
    }
}
