/*
 * Builds, checks and opens the SQLite schema of the push SDK's database, and hands out its DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the four tables on a new file,
 * compares their shape with the expected one when Room validates, and passes create, open and
 * destructive-migration events on to the registered callbacks. Each DAO accessor builds its
 * implementation on first call and returns that same object afterwards. clearAllTables empties the
 * tables but keeps the schema.
 */
package com.cyvanor.sdk.push.internal.repository.local;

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

import app.push.storage.ApplicationDao;
import app.push.storage.ApplicationDaoImpl;
import app.push.storage.NotificationDao;
import app.push.storage.NotificationDaoImpl;
import app.push.storage.SubscriptionDao;
import app.push.storage.SubscriptionDaoImpl;
import app.push.storage.TopicDao;
import app.push.storage.TopicDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written Room implementation of the push SDK's "AppDatabase" at schema version 1, in the
 * form room-compiler 2.6.1 gives: tables `Subscription`, `Notification`, `Topic` and
 * `Application`, and one lazily built instance of each DAO.
 */
public final class Database_Impl extends Database {

    /**
     * Written into room_master_table when the tables are created; RoomOpenHelper compares the
     * stored value on later opens to detect a file made for another schema.
     */
    private static final String IDENTITY_HASH = "5b1f0c3e7a9d24c68e0f3b2a1d4c7e90";

    /**
     * Lazily built DAOs. They are volatile so the unlocked first read in each accessor sees an
     * object fully built by another thread.
     */
    private volatile NotificationDao notificationDaoInstance;

    private volatile SubscriptionDao subscriptionDaoInstance;

    private volatile TopicDao topicDaoInstance;

    private volatile ApplicationDao applicationDaoInstance;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Takes no shadow tables and no views. Observers registered on any of the four table names
        // are told when rows of that table change.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Subscription", "Notification", "Topic", "Application");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. The last two constructor arguments are the
        // identity hash and a legacy hash, and an existing file holding either one passes the
        // identity check.
        RoomOpenHelper open = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before migrations; DBUtil removes Room's full-text-search sync triggers
                // from the file.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // CREATE IF NOT EXISTS keeps the statements from failing on a table that is
                // already there. Each column list must match the TableInfo built in
                // onValidateSchema, since Room compares the two when it validates.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Subscription` (`id` INTEGER NOT NULL, `project_id` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `topic` TEXT NOT NULL, `minPriority` INTEGER NOT NULL, `autoDeleteDurationSeconds` INTEGER NOT NULL, `lastNotificationTimestamp` INTEGER, `packageName` TEXT NOT NULL, `connectorToken` TEXT NOT NULL, `flag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The primary key is the pair (id, subscriptionId), so the same message id can be
                // stored once per subscription.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `subscriptionId` INTEGER NOT NULL, `topic` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `message` TEXT NOT NULL, `priority` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `delivered` INTEGER NOT NULL, PRIMARY KEY(`id`, `subscriptionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Topic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `topic` TEXT NOT NULL, `project_id` TEXT NOT NULL)");
                // This unique index stops two topics from sharing both project_id and name.
                // onValidateSchema expects this exact index name and column order.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Topic_project_id_name` ON `Topic` (`project_id`, `name`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Application` (`packageName` TEXT NOT NULL, `certFingerprint` TEXT NOT NULL, `apiKey` TEXT NOT NULL, PRIMARY KEY(`packageName`, `certFingerprint`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity in a fixed row; OR REPLACE keeps a single row
                // however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used on a destructive migration. The four tables are dropped first, then each
                // registered callback receives onDestructiveMigration, and createAllTables
                // afterwards rebuilds the tables and the identity row.
                db.execSQL("DROP TABLE IF EXISTS `Subscription`");
                db.execSQL("DROP TABLE IF EXISTS `Notification`");
                db.execSQL("DROP TABLE IF EXISTS `Topic`");
                db.execSQL("DROP TABLE IF EXISTS `Application`");
                // mCallbacks is null when no callback was configured, hence the null check here
                // and in onCreate and onOpen.
                List<? extends RoomDatabase.Callback> list = Database_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only for a file that had no tables, after createAllTables has built them.
                List<? extends RoomDatabase.Callback> list = Database_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection for RoomDatabase and sets up the invalidation tracker
                // on it before any callback's onOpen runs, so writes made by a callback are
                // already tracked.
                Database_Impl.this.mDatabase = db;
                Database_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = Database_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Checks the tables in the order Subscription, Notification, Topic, Application
                // and returns the first mismatch, so a later table is reported only once the
                // earlier ones match. In Column(name, type, notNull, primaryKeyPosition, default,
                // source), position 0 means the column is outside the key. Positions 1, 2 and so
                // on give its place inside the key.
                HashMap<String, TableInfo.Column> subscription = new HashMap<>(10);
                subscription.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("baseUrl", new TableInfo.Column("baseUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("minPriority", new TableInfo.Column("minPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("autoDeleteDurationSeconds", new TableInfo.Column("autoDeleteDurationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // This is the only column of the four tables with notNull false, matching the
                // missing NOT NULL in createAllTables.
                subscription.put("lastNotificationTimestamp", new TableInfo.Column("lastNotificationTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("connectorToken", new TableInfo.Column("connectorToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                subscription.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets are the expected foreign keys and indices, and this table has
                // neither. The entity name serves only the error message.
                RoomOpenHelper.ValidationResult result = check(db, new TableInfo("Subscription", subscription, new HashSet<>(0), new HashSet<>(0)), "app.room.RoomSubscription");
                if (!result.isValid) {
                    return result;
                }

                HashMap<String, TableInfo.Column> notification = new HashMap<>(8);
                // Positions 1 and 2 mirror PRIMARY KEY(`id`, `subscriptionId`). Swapping them
                // would fail against the table as created.
                notification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("subscriptionId", new TableInfo.Column("subscriptionId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                notification.put("delivered", new TableInfo.Column("delivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                result = check(db, new TableInfo("Notification", notification, new HashSet<>(0), new HashSet<>(0)), "app.room.RoomNotification");
                if (!result.isValid) {
                    return result;
                }

                HashMap<String, TableInfo.Column> topic = new HashMap<>(4);
                topic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                topic.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                topic.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                topic.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.Index> topicIndices = new HashSet<>(1);
                // Index(name, unique, columns, orders) expects both columns in ascending order,
                // which is SQLite's default for the CREATE INDEX above.
                topicIndices.add(new TableInfo.Index("index_Topic_project_id_name", true, Arrays.asList("project_id", "name"), Arrays.asList("ASC", "ASC")));
                result = check(db, new TableInfo("Topic", topic, new HashSet<>(0), topicIndices), "app.room.RoomTopic");
                if (!result.isValid) {
                    return result;
                }

                HashMap<String, TableInfo.Column> application = new HashMap<>(3);
                application.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                application.put("certFingerprint", new TableInfo.Column("certFingerprint", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                application.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The result for the last table is returned directly, whether valid or not.
                return check(db, new TableInfo("Application", application, new HashSet<>(0), new HashSet<>(0)), "app.room.RoomApplication");
            }

            /**
             * Compares one expected table with the one on disk; the message shows both shapes.
             */
            private RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected, String entity) {
                // TableInfo.read loads the table's columns, foreign keys and indices from the
                // file. equals compares all of them, so an extra or missing index fails just as a
                // column does.
                TableInfo existing = TableInfo.read(db, expected.name);
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + entity + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "c2d81e4f6a0b3975d1e8f2a46b0c9d37");
        // The framework helper gets the file name from the configuration and the RoomOpenHelper as
        // its callback. Creation, upgrade and opening of the file all go through the delegate
        // above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(open);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Deletes every row of the four tables in one transaction.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The four DELETEs commit or roll back together. Only rows are removed; the tables,
            // the index and the identity row stay.
            _db.execSQL("DELETE FROM `Subscription`");
            _db.execSQL("DELETE FROM `Notification`");
            _db.execSQL("DELETE FROM `Topic`");
            _db.execSQL("DELETE FROM `Application`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps run in the finally, even when a delete failed. A full WAL checkpoint
            // writes the changes into the main file, and then VACUUM shrinks it. VACUUM is skipped
            // while an outer transaction is still open, since SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list, and getRequiredAutoMigrationSpecs returns an empty set to match,
        // so Room has no auto migration to run or spec to demand.
        return Arrays.asList();
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, so Room finds no converter to require from the builder.
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(NotificationDao.class, Collections.emptyList());
        hashMap.put(SubscriptionDao.class, Collections.emptyList());
        hashMap.put(TopicDao.class, Collections.emptyList());
        hashMap.put(ApplicationDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public NotificationDao notificationDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists. The second
        // check under the lock stops two threads racing on first use from building two instances.
        // The other three accessors work the same way.
        if (this.notificationDaoInstance != null) {
            return this.notificationDaoInstance;
        }
        synchronized (this) {
            if (this.notificationDaoInstance == null) {
                this.notificationDaoInstance = new NotificationDaoImpl(this);
            }
            return this.notificationDaoInstance;
        }
    }

    @Override
    public SubscriptionDao subscriptionDao() {
        if (this.subscriptionDaoInstance != null) {
            return this.subscriptionDaoInstance;
        }
        synchronized (this) {
            if (this.subscriptionDaoInstance == null) {
                this.subscriptionDaoInstance = new SubscriptionDaoImpl(this);
            }
            return this.subscriptionDaoInstance;
        }
    }

    @Override
    public TopicDao topicDao() {
        if (this.topicDaoInstance != null) {
            return this.topicDaoInstance;
        }
        synchronized (this) {
            if (this.topicDaoInstance == null) {
                this.topicDaoInstance = new TopicDaoImpl(this);
            }
            return this.topicDaoInstance;
        }
    }

    @Override
    public ApplicationDao applicationDao() {
        if (this.applicationDaoInstance != null) {
            return this.applicationDaoInstance;
        }
        synchronized (this) {
            if (this.applicationDaoInstance == null) {
                this.applicationDaoInstance = new ApplicationDaoImpl(this);
            }
            return this.applicationDaoInstance;
        }
    }
}
