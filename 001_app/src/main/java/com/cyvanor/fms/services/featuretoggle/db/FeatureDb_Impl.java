/*
 * Implements the FeatureDb Room database, which holds one table, features, with a unique index on
 * feature_name. createOpenHelper wires in a RoomOpenHelper delegate that creates the schema, drops
 * it on destructive migration and runs registered callbacks on create and open. When a database is
 * opened, the delegate also checks the stored table against the expected columns and index. getDao
 * builds a single FeatureDaoImpl lazily with double-checked locking. clearAllTables deletes all
 * feature rows in a transaction and then compacts the file.
 */
package com.cyvanor.fms.services.featuretoggle.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.FeatureDao;
import dao.FeatureDaoImpl;

public final class FeatureDb_Impl extends FeatureDb {
    /**
     * volatile so a DAO set by one thread is fully visible to another thread that reads it outside
     * the lock.
     */
    private volatile FeatureDao _featureDao;


    @Override
    public FeatureDao getDao() {
        if (_featureDao != null) {
            return _featureDao;
        } else {
            synchronized(this) {
                // Checked again inside the lock because another thread may have created the DAO
                // between the first check and taking the lock.
                if(_featureDao == null) {
                    _featureDao = new FeatureDaoImpl(this);
                }
                return _featureDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only features is tracked; the empty maps mean there are no shadow tables and no views to
        // map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "features");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 is passed to the delegate, and the two hash strings let RoomOpenHelper
        // compare the identity hash stored in the file with the expected one.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `features` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `feature_name` TEXT NOT NULL, `feature_status` INTEGER NOT NULL)");
                // The unique index means a second row with the same feature_name breaks the
                // constraint.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_features_feature_name` ON `features` (`feature_name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash in room_master_table so later opens can check it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d96810055b847aa3989695c870b886e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only features, then tells each registered callback that a destructive
                // migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `features`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before invalidation tracking starts, because the
                // tracker uses it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers left in the database after a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsFeatures = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, type, notNull, primary-key position, default value
                // and created-from; uid is key position 1 and nullable, while the other two
                // columns are NOT NULL.
                _columnsFeatures.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, 1));
                _columnsFeatures.put("feature_name", new TableInfo.Column("feature_name", "TEXT", true, 0, null, 1));
                _columnsFeatures.put("feature_status", new TableInfo.Column("feature_status", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeatures = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeatures = new HashSet<TableInfo.Index>(1);
                _indicesFeatures.add(new TableInfo.Index("index_features_feature_name", true, Arrays.asList("feature_name"), Arrays.asList("ASC")));
                final TableInfo _infoFeatures = new TableInfo("features", _columnsFeatures, _foreignKeysFeatures, _indicesFeatures);
                final TableInfo _existingFeatures = TableInfo.read(_db, "features");
                // Any difference from the table on disk, whether in columns, types, nullability,
                // key or index, fails validation, and the message shows both definitions.
                if (! _infoFeatures.equals(_existingFeatures)) {
                    return new RoomOpenHelper.ValidationResult(false, "features(com.cyvanor.fms.services.featuretoggle.db.Feature).\n"
                            + " Expected:\n" + _infoFeatures + "\n"
                            + " Found:\n" + _existingFeatures);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d96810055b847aa3989695c870b886e", "94a04aecf3217102561b1df0cb3844fc");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory from the configuration builds the actual helper, with the RoomOpenHelper as
        // its callback, so the delegate runs on create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Deletes every row of `features` in one transaction (RoomDatabase 2.6.1 declares it abstract).
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `features`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not it committed; a full WAL checkpoint
            // writes pending pages into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM can't run inside a transaction, so it is skipped while an outer transaction
            // is still open, e.g. when clearAllTables is called from within one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are defined, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the DAO's required converters so Room can check that they were supplied.
        _typeConvertersMap.put(FeatureDao.class, FeatureDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
