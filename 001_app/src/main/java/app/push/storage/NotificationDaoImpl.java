/*
 * Writes and queries the `Notification` table. Single rows go in through an OR IGNORE adapter.
 * Three shared statements cover the changes made to all the rows of one subscription (mark
 * delivered, delete, soft delete): each method acquires its statement, binds it and passes it to
 * execute, which runs it in a transaction and always releases it. The two lookups acquire pooled
 * queries, map the cursor, then close it and release the query.
 */
package app.push.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room data access for the push SDK's `Notification` table, in the form room-compiler
 * gives (see SubscriptionDaoImpl). Every method blocks and asserts it is off the main thread.
 */
public final class NotificationDaoImpl implements NotificationDao {

    private final RoomDatabase db;

    /**
     * OR IGNORE: when a row conflicts with a stored one under the table's constraints, SQLite
     * skips it without error, so insert neither fails nor overwrites the stored row.
     */
    private final EntityInsertionAdapter<RoomNotification> insertAdapter;

    /**
     * Shared statements are compiled once and reused; every acquire must be paired with a release,
     * which execute does.
     */
    private final SharedSQLiteStatement markDeliveredQuery;

    private final SharedSQLiteStatement deleteQuery;

    private final SharedSQLiteStatement softDeleteQuery;

    public NotificationDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<RoomNotification>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `Notification` (`id`,`subscriptionId`,`topic`,`timestamp`,`message`,`priority`,`deleted`,`delivered`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomNotification entity) {
                statement.bindString(1, entity.id);
                statement.bindLong(2, entity.subId);
                statement.bindString(3, entity.topic);
                statement.bindLong(4, entity.time);
                statement.bindString(5, entity.text);
                statement.bindLong(6, entity.priority);
                // The entity's unregister flag fills the `deleted` column as 1 or 0;
                // findByIdTopicSub maps it back by testing for non-zero.
                statement.bindLong(7, entity.unregister ? 1 : 0);
                // A delivered value of 0 is what markDelivered's query treats as not yet
                // delivered.
                statement.bindLong(8, entity.delivered);
            }
        };
        this.markDeliveredQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only rows still at 0 change, so a delivery time once set is kept:
                // markDelivered(7, 900) over rows of subscription 7 with delivered 0 and 500 sets
                // only the first to 900.
                return "UPDATE Notification SET delivered = ? WHERE subscriptionId = ? AND delivered = 0";
            }
        };
        this.deleteQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A hard delete, unlike softDeleteOlderThan, which keeps the rows.
                return "DELETE FROM Notification WHERE subscriptionId = ?";
            }
        };
        this.softDeleteQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict: a row whose timestamp equals olderThan is left as it
                // is.
                return "UPDATE Notification SET deleted = 1 WHERE subscriptionId = ? AND timestamp < ?";
            }
        };
    }

    @Override
    public void markDelivered(long id, long delivered) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement statement = this.markDeliveredQuery.acquire();
        // Binding follows the SQL's placeholders: the delivery time for SET first, then the
        // subscription for WHERE.
        statement.bindLong(1, delivered);
        statement.bindLong(2, id);
        execute(this.markDeliveredQuery, statement);
    }

    @Override
    public void delete(long subscriptionId) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement statement = this.deleteQuery.acquire();
        statement.bindLong(1, subscriptionId);
        execute(this.deleteQuery, statement);
    }

    @Override
    public void softDeleteOlderThan(long subscriptionId, long olderThan) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement statement = this.softDeleteQuery.acquire();
        statement.bindLong(1, subscriptionId);
        statement.bindLong(2, olderThan);
        execute(this.softDeleteQuery, statement);
    }

    /**
     * Runs a bound shared statement in its own transaction and hands it back afterwards.
     */
    private void execute(SharedSQLiteStatement query, SupportSQLiteStatement statement) {
        this.db.beginTransaction();
        try {
            // The count of changed rows is ignored; matching no rows is not an error.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Release sits in finally, so the statement returns to its pool even when the update
            // throws and the transaction rolls back.
            query.release(statement);
        }
    }

    @Override
    public List<String> listIds(long subId) {
        // Acquiring and binding a pooled query does not touch the database, so it can precede the
        // main-thread check.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM Notification WHERE subscriptionId = ?", 1);
        query.bindLong(1, subId);
        this.db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            List<String> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is id, the only column selected.
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public RoomNotification findByIdTopicSub(String id, String topic, long subId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Notification WHERE id = ? AND topic = ? AND subscriptionId = ?", 3);
        query.bindString(1, id);
        query.bindString(2, topic);
        query.bindLong(3, subId);
        this.db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // An empty result gives null; if several rows match, only the first is mapped.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The constructor takes id, topic, subscriptionId, timestamp, message, priority,
            // deleted, delivered, which differs from the table's column order.
            return new RoomNotification(
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "topic")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "subscriptionId")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "message")),
                    cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "priority")),
                    cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deleted")) != 0,
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "delivered")));
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(RoomNotification notification) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // With OR IGNORE a conflicting row raises no error, so the transaction commits even
            // when nothing was inserted.
            this.insertAdapter.insert(notification);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
