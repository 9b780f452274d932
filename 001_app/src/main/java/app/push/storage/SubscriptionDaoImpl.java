/*
 * Reads and writes rows of the Subscription table through a Room database, turning each cursor row
 * into a RoomSubscription built from the same ten columns in the same order. The four list methods
 * are suspend-style: each binds its arguments into a pooled RoomSQLiteQuery on the caller's
 * thread, then hands a Callable to CoroutinesRoom.execute, which runs the read off the main thread
 * and resumes the continuation with the list. The single-row lookups and the three writes block
 * the caller and reject the main thread before running. Writes use reusable statement holders made
 * once in the constructor; each is acquired, bound, run inside a transaction and released in a
 * finally block.
 */
package app.push.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Every read here names its columns by string and resolves them with getColumnIndexOrThrow, so a
 * renamed or missing column fails with an exception at read time instead of filling the wrong
 * field.
 */
public final class SubscriptionDaoImpl implements SubscriptionDao {
    /**
     * The one database that every query, transaction and statement holder in this class uses; the
     * anonymous Callables reach it through the enclosing instance.
     */
    public final RoomDatabase db;

    /**
     * Builds and runs the INSERT OR ABORT used by save, keeping one statement to reuse between
     * calls.
     */
    public final SubscriptionInsertAdapter insertAdapter;

    /**
     * Reusable DELETE used by removeById; each acquire must be paired with a release so later
     * calls can reuse the statement.
     */
    public final DeleteSubscriptionQuery deleteQuery;

    /**
     * Reusable UPDATE of lastNotificationTimestamp used by deleteByRange, with the timestamp bound
     * at position 1 and the id at position 2.
     */
    public final UpdateLastNotificationQuery updateLastNotificationQuery;

    /**
     * Creates every statement holder against the database passed in, so the DAO's reads, writes
     * and transactions all act on that one database.
     */
    public SubscriptionDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new SubscriptionInsertAdapter(database);
        // The update adapter is created but not kept.
        new SubscriptionUpdateAdapter(database);
        this.updateLastNotificationQuery = new UpdateLastNotificationQuery(database);
        this.deleteQuery = new DeleteSubscriptionQuery(database);
    }

    /**
     * Lists every subscription, one row per id, sorted by packageName ascending. It returns what
     * CoroutinesRoom.execute returns: either the finished list or the coroutine suspension marker,
     * in which case the list arrives later through the continuation.
     */
    @Override
    public Object listAll(Continuation<? super List<RoomSubscription>> continuation) {
        // Nothing is bound, so the pooled query is acquired with an argument count of 0; GROUP BY
        // id folds rows that share an id into one.
        var query = RoomSQLiteQuery.acquire("SELECT * FROM Subscription GROUP BY id ORDER BY packageName ASC", 0);
        // The signal goes to CoroutinesRoom.execute, which cancels it when the calling coroutine
        // is cancelled.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument runs the Callable outside a transaction; all cursor work happens
        // inside call on the thread Room chooses, not on the caller's thread.
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<List<RoomSubscription>>() {
            @Override
            public List<RoomSubscription> call() {
                // maybeCopy is false, so the cursor is read directly rather than first copied into
                // memory.
                Cursor cursor = DBUtil.query(db, query, false, null);

                try {
                    // Each column position is looked up once before the loop and reused for every
                    // row.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                    int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                    int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                    int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                    int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                    int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                    int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                    // Sized to the row count so the list does not grow while filling; with no rows
                    // it stays empty, and an empty list, not null, is returned.
                    ArrayList subscriptions = new ArrayList(cursor.getCount());

                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and ends the loop at once on an empty result.
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(idColumn);
                        String rowProjectId;
                        // String columns are checked with isNull first so that a SQL NULL becomes
                        // a Java null in the entity.
                        if (cursor.isNull(projectIdColumn)) {
                            rowProjectId = null;
                        } else {
                            rowProjectId = cursor.getString(projectIdColumn);
                        }

                        String rowBaseUrl;
                        if (cursor.isNull(baseUrlColumn)) {
                            rowBaseUrl = null;
                        } else {
                            rowBaseUrl = cursor.getString(baseUrlColumn);
                        }

                        String rowTopic;
                        if (cursor.isNull(topicColumn)) {
                            rowTopic = null;
                        } else {
                            rowTopic = cursor.getString(topicColumn);
                        }

                        // minPriority, autoDeleteDurationSeconds and flag are read as primitives
                        // with no null check, so the entity always receives a number for them.
                        int rowMinPriority = cursor.getInt(minPriorityColumn);
                        long rowAutoDelete = cursor.getLong(autoDeleteColumn);
                        Long rowLastNotification;
                        // The timestamp is kept as a boxed Long and checked with isNull, so a NULL
                        // column stays null instead of reading as 0; callers can tell an unset
                        // timestamp from a stored 0.
                        if (cursor.isNull(lastNotificationColumn)) {
                            rowLastNotification = null;
                        } else {
                            rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                        }

                        String rowPackageName;
                        if (cursor.isNull(packageNameColumn)) {
                            rowPackageName = null;
                        } else {
                            rowPackageName = cursor.getString(packageNameColumn);
                        }

                        String rowConnectorToken;
                        if (cursor.isNull(connectorTokenColumn)) {
                            rowConnectorToken = null;
                        } else {
                            rowConnectorToken = cursor.getString(connectorTokenColumn);
                        }

                        int rowFlag = cursor.getInt(flagColumn);
                        // Arguments follow the same column order as the insert adapter: id,
                        // project_id, baseUrl, topic, minPriority, autoDeleteDurationSeconds,
                        // lastNotificationTimestamp, packageName, connectorToken, flag.
                        RoomSubscription subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                        subscriptions.add(subscription);
                    }

                    return subscriptions;
                } finally {
                    // The cursor is closed before the query is released, so the pooled
                    // RoomSQLiteQuery goes back for reuse only after its results are no longer
                    // read; both steps run even when a column lookup throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists the subscriptions whose baseUrl, packageName, flag and projectId all match, one per
     * id, sorted by packageName. A null string argument is bound as NULL, and because NULL = NULL
     * is not true in SQL, such a call returns an empty list.
     */
    @Override
    public Object listPage(String projectId, String baseUrl, String packageName, int flag, Continuation<? super List<RoomSubscription>> continuation) {
        // Placeholders are numbered by their position in the SQL text, not by parameter order: 1
        // baseUrl, 2 packageName, 3 flag, 4 project_id. So projectId, the first parameter, is
        // bound last.
        var query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Subscription\n        WHERE baseUrl = ? AND packageName = ? AND flag = ?\n            AND project_id = ?\n        GROUP BY id ORDER BY packageName ASC\n    ", 4);
        if (baseUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, baseUrl);
        }

        if (packageName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, packageName);
        }

        // The int flag is widened to long because SQLite integer binds take a long; for example,
        // flag 3 binds as 3L and matches rows whose flag column holds 3.
        query.bindLong(3, (long) flag);
        if (projectId == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, projectId);
        }

        // Passed to CoroutinesRoom.execute, as in listAll, so that cancelling the caller cancels
        // the signal.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<List<RoomSubscription>>() {
            @Override
            public List<RoomSubscription> call() throws Exception {
                // The query was fully bound on the caller's thread before this Callable runs, so
                // the Callable only reads.
                Cursor
                        cursor = DBUtil.query(db, query, false, null);

                try {
                    int
                            idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int
                            projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                    int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                    int
                            topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    int
                            minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                    int
                            autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                    int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                    int
                            packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int
                            connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                    int
                            flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                    // From here on, each matching row is mapped into a RoomSubscription the same
                    // way as in listAll.
                    ArrayList subscriptions = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long
                                rowId = cursor.getLong(idColumn);
                        String
                                rowProjectId;
                        if (cursor.isNull(projectIdColumn)) {
                            rowProjectId = null;
                        } else {
                            rowProjectId = cursor.getString(projectIdColumn);
                        }

                        String
                                rowBaseUrl;
                        if (cursor.isNull(baseUrlColumn)) {
                            rowBaseUrl = null;
                        } else {
                            rowBaseUrl = cursor.getString(baseUrlColumn);
                        }

                        String
                                rowTopic;
                        if (cursor.isNull(topicColumn)) {
                            rowTopic = null;
                        } else {
                            rowTopic = cursor.getString(topicColumn);
                        }

                        int
                                rowMinPriority = cursor.getInt(minPriorityColumn);
                        long
                                rowAutoDelete = cursor.getLong(autoDeleteColumn);
                        Long
                                rowLastNotification;
                        if (cursor.isNull(lastNotificationColumn)) {
                            rowLastNotification = null;
                        } else {
                            rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                        }

                        String
                                rowPackageName;
                        if (cursor.isNull(packageNameColumn)) {
                            rowPackageName = null;
                        } else {
                            rowPackageName = cursor.getString(packageNameColumn);
                        }

                        String
                                rowConnectorToken;
                        if (cursor.isNull(connectorTokenColumn)) {
                            rowConnectorToken = null;
                        } else {
                            rowConnectorToken = cursor.getString(connectorTokenColumn);
                        }

                        int rowFlag = cursor.getInt(flagColumn);
                        RoomSubscription
                                subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                        subscriptions.add(subscription);
                    }

                    // Returns an empty list when nothing matches, including when a null argument
                    // was bound.
                    return subscriptions;
                } finally {
                    cursor.close();
                    // Released only after the cursor is closed, on both the normal path and the
                    // exception path.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Filters on the packageName column alone, returning every subscription whose packageName
     * equals the argument, one per id; a null argument matches no row and gives an empty list.
     */
    @Override
    public Object listByTopic(String packageName, Continuation<? super List<RoomSubscription>> continuation) {
        // One placeholder, so the pooled query is acquired with an argument count of 1.
        var query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Subscription\n        WHERE packageName = ?\n        GROUP BY id ORDER BY packageName ASC\n    ", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }

        // Handed to CoroutinesRoom.execute, which cancels it along with the calling coroutine.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<List<RoomSubscription>>() {
            @Override
            public List<RoomSubscription> call() throws Exception {
                Cursor cursor = DBUtil.query(db, query, false, null);

                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                    int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                    int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                    int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                    int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                    int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                    int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                    // Holds the mapped rows in cursor order, and stays empty when no row has that
                    // packageName.
                    ArrayList subscriptions = new ArrayList(cursor.getCount());

                    while(cursor.moveToNext()) {
                        long rowId = cursor.getLong(idColumn);
                        String rowProjectId;
                        if (cursor.isNull(projectIdColumn)) {
                            rowProjectId = null;
                        } else {
                            rowProjectId = cursor.getString(projectIdColumn);
                        }

                        String rowBaseUrl;
                        if (cursor.isNull(baseUrlColumn)) {
                            rowBaseUrl = null;
                        } else {
                            rowBaseUrl = cursor.getString(baseUrlColumn);
                        }

                        String rowTopic;
                        if (cursor.isNull(topicColumn)) {
                            rowTopic = null;
                        } else {
                            rowTopic = cursor.getString(topicColumn);
                        }

                        int rowMinPriority = cursor.getInt(minPriorityColumn);
                        long rowAutoDelete = cursor.getLong(autoDeleteColumn);
                        Long rowLastNotification;
                        if (cursor.isNull(lastNotificationColumn)) {
                            rowLastNotification = null;
                        } else {
                            rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                        }

                        String rowPackageName;
                        if (cursor.isNull(packageNameColumn)) {
                            rowPackageName = null;
                        } else {
                            rowPackageName = cursor.getString(packageNameColumn);
                        }

                        String rowConnectorToken;
                        if (cursor.isNull(connectorTokenColumn)) {
                            rowConnectorToken = null;
                        } else {
                            rowConnectorToken = cursor.getString(connectorTokenColumn);
                        }

                        int rowFlag = cursor.getInt(flagColumn);
                        RoomSubscription subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                        subscriptions.add(subscription);
                    }

                    // The list is returned while the finally still closes the cursor and releases
                    // the query.
                    return subscriptions;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking lookup of the first subscription whose baseUrl, topic, packageName, connectorToken
     * and projectId all equal the arguments; the topic column is matched against the namespace
     * argument. It returns null when no row matches.
     */
    @Override
    public RoomSubscription findOrCreate(String projectId, String baseUrl, String namespace, String packageName, String connectorToken) {
        // Five placeholders in SQL order: 1 baseUrl, 2 topic bound from namespace, 3 packageName,
        // 4 connectorToken, 5 project_id. projectId comes first among the parameters but binds
        // last.
        var query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Subscription\n        WHERE baseUrl = ? AND topic = ? AND packageName = ?\n            AND connectorToken = ? AND project_id = ?\n        GROUP BY id\n    ", 5);
        if (baseUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, baseUrl);
        }

        if (namespace == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, namespace);
        }

        if (packageName == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, packageName);
        }

        if (connectorToken == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, connectorToken);
        }

        if (projectId == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, projectId);
        }

        // Checked after binding but before the query runs, so a main-thread call fails before the
        // database is touched.
        this.db.assertNotMainThread();
        // Runs on the caller's thread and blocks it until the cursor is returned.
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        RoomSubscription subscription;
        // The labeled block lets the found-row path break past the null assignment; both exits
        // return the same variable once the finally has closed the cursor.
        read:
        {
            try {
                int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                // Only the first row is read. Different ids can still match the filters, and with
                // no ORDER BY, SQLite decides which of them comes first.
                if (cursor.moveToFirst()) {
                    long rowId = cursor.getLong(idColumn);
                    String rowProjectId;
                    if (cursor.isNull(projectIdColumn)) {
                        rowProjectId = null;
                    } else {
                        rowProjectId = cursor.getString(projectIdColumn);
                    }

                    String rowBaseUrl;
                    if (cursor.isNull(baseUrlColumn)) {
                        rowBaseUrl = null;
                    } else {
                        rowBaseUrl = cursor.getString(baseUrlColumn);
                    }

                    String rowTopic;
                    if (cursor.isNull(topicColumn)) {
                        rowTopic = null;
                    } else {
                        rowTopic = cursor.getString(topicColumn);
                    }

                    int rowMinPriority = cursor.getInt(minPriorityColumn);
                    long rowAutoDelete = cursor.getLong(autoDeleteColumn);
                    Long rowLastNotification;
                    if (cursor.isNull(lastNotificationColumn)) {
                        rowLastNotification = null;
                    } else {
                        rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                    }

                    String rowPackageName;
                    if (cursor.isNull(packageNameColumn)) {
                        rowPackageName = null;
                    } else {
                        rowPackageName = cursor.getString(packageNameColumn);
                    }

                    String rowConnectorToken;
                    if (cursor.isNull(connectorTokenColumn)) {
                        rowConnectorToken = null;
                    } else {
                        rowConnectorToken = cursor.getString(connectorTokenColumn);
                    }

                    int rowFlag = cursor.getInt(flagColumn);
                    subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                    // Jumps past the null assignment below so the mapped row reaches the return.
                    break read;
                }

                // Reached only when moveToFirst finds no row, which makes the method return null.
                subscription = null;
            } finally {
                // Runs on the found path, the not-found path and when a column lookup throws, so
                // the pooled query is always returned.
                cursor.close();
                query.release();
            }

            // Reached only after the finally has run, so the caller never gets a result while the
            // cursor is still open.
            return subscription;
        }

        return subscription;
    }

    /**
     * Inserts one subscription in its own transaction and must be called off the main thread.
     */
    @Override
    public void save(RoomSubscription subscription) {
        this.db.assertNotMainThread();
        // The transaction is begun before the insert, so setTransactionSuccessful and
        // endTransaction commit it as one unit.
        this.db.beginTransaction();

        try {
            // INSERT OR ABORT means a row that breaks a table constraint makes this throw.
            // setTransactionSuccessful is then skipped, and endTransaction rolls the transaction
            // back before the exception reaches the caller.
            this.insertAdapter.insert(subscription);
            this.db.setTransactionSuccessful();
        } finally {
            // Must run on every path to close the transaction begun above; otherwise the database
            // would be left inside an open transaction.
            this.db.endTransaction();
        }

    }

    // Sets the last notification timestamp of the subscription with the given id.
    @Override
    public void deleteByRange(long id, long timestamp) {
        // Rejected on the main thread before the shared statement is borrowed.
        this.db.assertNotMainThread();
        // Borrows the shared UPDATE statement; it is released in the finally so the next call can
        // reuse it.
        SupportSQLiteStatement statement = this.updateLastNotificationQuery.acquire();
        // Bind positions follow the SQL: 1 is the SET value and 2 is the WHERE id. For id 7 and
        // timestamp 5000, the row with id 7 gets lastNotificationTimestamp 5000. If no row has id
        // 7, nothing changes and no error is raised.
        statement.bindLong(1, timestamp);
        statement.bindLong(2, id);
        this.db.beginTransaction();

        try {
            // Returns the number of rows changed, 0 or 1 for a single id; the count is discarded
            // here.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released after the transaction ends, whether or not the update succeeded, so the
            // statement is ready for the next caller.
            this.updateLastNotificationQuery.release(statement);
        }

    }

    /**
     * Blocking lookup by primary value id; returns the mapped row, or null when no row has that
     * id.
     */
    @Override
    public RoomSubscription findById(long subscriptionId) {
        // A single long bind, so unlike the string-keyed lookups there is no null case to handle.
        var query = RoomSQLiteQuery.acquire("SELECT * FROM Subscription WHERE id = ? GROUP BY id", 1);
        query.bindLong(1, subscriptionId);
        // Checked after binding and before the query runs; a main-thread call fails without
        // reading.
        this.db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        RoomSubscription subscription;
        read:
        {
            try {
                int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                // At most one row can come back: the filter is an exact id, and GROUP BY id folds
                // any rows with that id into one.
                if (cursor.moveToFirst()) {
                    long
                            rowId = cursor.getLong(idColumn);
                    String
                            rowProjectId;
                    if (cursor.isNull(projectIdColumn)) {
                        rowProjectId = null;
                    } else {
                        rowProjectId = cursor.getString(projectIdColumn);
                    }

                    String
                            rowBaseUrl;
                    if (cursor.isNull(baseUrlColumn)) {
                        rowBaseUrl = null;
                    } else {
                        rowBaseUrl = cursor.getString(baseUrlColumn);
                    }

                    String
                            rowTopic;
                    if (cursor.isNull(topicColumn)) {
                        rowTopic = null;
                    } else {
                        rowTopic = cursor.getString(topicColumn);
                    }

                    int
                            rowMinPriority = cursor.getInt(minPriorityColumn);
                    long
                            rowAutoDelete = cursor.getLong(autoDeleteColumn);
                    Long
                            rowLastNotification;
                    if (cursor.isNull(lastNotificationColumn)) {
                        rowLastNotification = null;
                    } else {
                        rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                    }

                    String
                            rowPackageName;
                    if (cursor.isNull(packageNameColumn)) {
                        rowPackageName = null;
                    } else {
                        rowPackageName = cursor.getString(packageNameColumn);
                    }

                    String
                            rowConnectorToken;
                    if (cursor.isNull(connectorTokenColumn)) {
                        rowConnectorToken = null;
                    } else {
                        rowConnectorToken = cursor.getString(connectorTokenColumn);
                    }

                    int
                            rowFlag = cursor.getInt(flagColumn);
                    subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                    // Skips the null assignment so the mapped row is what gets returned.
                    break read;
                }

                // Reached only when the id is absent from the table.
                subscription = null;
            } finally {
                // Closes the cursor and returns the pooled query on every exit from the try block.
                cursor.close();
                query.release();
            }

            return subscription;
        }

        return subscription;
    }

    /**
     * Same lookup as findOrCreate but without the connectorToken filter: baseUrl, topic, package_
     * and projectId must all match. A null argument matches nothing, and null is returned when no
     * row matches.
     */
    @Override
    public RoomSubscription findByKey(String projectId, String baseUrl, String topic, String package_) {
        // Bind order follows the SQL text: 1 baseUrl, 2 topic, 3 package_ for packageName, 4
        // project_id.
        var query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Subscription\n        WHERE baseUrl = ? AND topic = ? AND packageName = ?\n            AND project_id = ?\n        GROUP BY id\n    ", 4);
        if (baseUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, baseUrl);
        }

        if (topic == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, topic);
        }

        if (package_ == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, package_);
        }

        if (projectId == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, projectId);
        }

        // Checked only after all four binds, before any database work.
        this.db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        RoomSubscription subscription;
        read:
        {
            try {
                int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                // Only the first matching row is mapped; any other ids that also match are
                // ignored.
                if (cursor.moveToFirst()) {
                    long rowId = cursor.getLong(idColumn);
                    String rowProjectId;
                    if (cursor.isNull(projectIdColumn)) {
                        rowProjectId = null;
                    } else {
                        rowProjectId = cursor.getString(projectIdColumn);
                    }

                    String rowBaseUrl;
                    if (cursor.isNull(baseUrlColumn)) {
                        rowBaseUrl = null;
                    } else {
                        rowBaseUrl = cursor.getString(baseUrlColumn);
                    }

                    String rowTopic;
                    if (cursor.isNull(topicColumn)) {
                        rowTopic = null;
                    } else {
                        rowTopic = cursor.getString(topicColumn);
                    }

                    int rowMinPriority = cursor.getInt(minPriorityColumn);
                    long rowAutoDelete = cursor.getLong(autoDeleteColumn);
                    Long rowLastNotification;
                    if (cursor.isNull(lastNotificationColumn)) {
                        rowLastNotification = null;
                    } else {
                        rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                    }

                    String rowPackageName;
                    if (cursor.isNull(packageNameColumn)) {
                        rowPackageName = null;
                    } else {
                        rowPackageName = cursor.getString(packageNameColumn);
                    }

                    String rowConnectorToken;
                    if (cursor.isNull(connectorTokenColumn)) {
                        rowConnectorToken = null;
                    } else {
                        rowConnectorToken = cursor.getString(connectorTokenColumn);
                    }

                    int rowFlag = cursor.getInt(flagColumn);
                    subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                    break read;
                }

                // No matching row, so the caller receives null.
                subscription = null;
            } finally {
                // Runs before either return, on every path out of the try block.
                cursor.close();
                query.release();
            }

            return subscription;
        }

        return subscription;
    }

    /**
     * Lists the subscriptions with the given baseUrl, projectId and topic (passed as namespace),
     * one per id, sorted by packageName. Unlike listPage, it puts no condition on packageName,
     * connectorToken or flag.
     */
    @Override
    public Object listByFilters(String baseUrl, String projectId, String namespace, Continuation<? super List<RoomSubscription>> continuation) {
        // Here the placeholder order matches the parameter order: 1 baseUrl, 2 project_id, 3
        // topic.
        var query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Subscription\n        WHERE baseUrl = ? AND project_id = ? AND topic = ?\n        GROUP BY id ORDER BY packageName ASC\n    ", 3);
        if (baseUrl == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, baseUrl);
        }

        if (projectId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, projectId);
        }

        if (namespace == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, namespace);
        }

        // Given to CoroutinesRoom.execute so that cancelling the caller cancels it.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<List<RoomSubscription>>() {
            @Override
            public List<RoomSubscription> call() throws Exception {
                Cursor cursor = DBUtil.query(db, query, false, null);

                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
                    int baseUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "baseUrl");
                    int topicColumn = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    int minPriorityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minPriority");
                    int autoDeleteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "autoDeleteDurationSeconds");
                    int lastNotificationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotificationTimestamp");
                    int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int connectorTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "connectorToken");
                    int flagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
                    // Filled in cursor order, which is packageName ascending because of the
                    // query's ORDER BY.
                    ArrayList subscriptions = new ArrayList(cursor.getCount());

                    while(cursor.moveToNext()) {
                        long rowId = cursor.getLong(idColumn);
                        String rowProjectId;
                        if (cursor.isNull(projectIdColumn)) {
                            rowProjectId = null;
                        } else {
                            rowProjectId = cursor.getString(projectIdColumn);
                        }

                        String rowBaseUrl;
                        if (cursor.isNull(baseUrlColumn)) {
                            rowBaseUrl = null;
                        } else {
                            rowBaseUrl = cursor.getString(baseUrlColumn);
                        }

                        String rowTopic;
                        if (cursor.isNull(topicColumn)) {
                            rowTopic = null;
                        } else {
                            rowTopic = cursor.getString(topicColumn);
                        }

                        int rowMinPriority = cursor.getInt(minPriorityColumn);
                        long rowAutoDelete = cursor.getLong(autoDeleteColumn);
                        Long rowLastNotification;
                        if (cursor.isNull(lastNotificationColumn)) {
                            rowLastNotification = null;
                        } else {
                            rowLastNotification = (long) cursor.getLong(lastNotificationColumn);
                        }

                        String rowPackageName;
                        if (cursor.isNull(packageNameColumn)) {
                            rowPackageName = null;
                        } else {
                            rowPackageName = cursor.getString(packageNameColumn);
                        }

                        String rowConnectorToken;
                        if (cursor.isNull(connectorTokenColumn)) {
                            rowConnectorToken = null;
                        } else {
                            rowConnectorToken = cursor.getString(connectorTokenColumn);
                        }

                        int rowFlag = cursor.getInt(flagColumn);
                        RoomSubscription subscription = new RoomSubscription(rowId, rowProjectId, rowBaseUrl, rowTopic, rowMinPriority, rowAutoDelete, rowLastNotification, rowPackageName, rowConnectorToken, rowFlag);
                        subscriptions.add(subscription);
                    }

                    // An empty list, not null, comes back when no row matches or when any argument
                    // was null.
                    return subscriptions;
                } finally {
                    cursor.close();
                    // The pooled query is released after the cursor closes, even if mapping a row
                    // throws.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the row with the given id inside a transaction; deleting an id that is not there
     * changes nothing and does not throw.
     */
    @Override
    public void removeById(long subscriptionId) {
        this.db.assertNotMainThread();
        // Borrows the shared DELETE statement, and must be paired with the release in the finally.
        SupportSQLiteStatement statement = this.deleteQuery.acquire();
        statement.bindLong(1, subscriptionId);
        this.db.beginTransaction();

        try {
            // Changes at most the rows whose id equals the bound value; the returned count is not
            // used.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Returned for reuse after the transaction closes, whether the delete committed or
            // rolled back.
            this.deleteQuery.release(statement);
        }

    }
}
