package app.push.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomTopic;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Hand-written Room data access for the push SDK's `Topic` table, in the form room-compiler gives
 * for suspending DAO methods: each takes a Continuation and runs its work through CoroutinesRoom.
 * Serves both the Kotlin TopicDao and the Java-side SubscriptionRepository.
 */
public final class TopicDaoImpl implements TopicDao, SubscriptionRepository {

    private final RoomDatabase db;

    /**
     * OR REPLACE: the unique (project_id, name) index makes a new server topic for a name replace
     * the one stored earlier.
     */
    private final EntityInsertionAdapter<RoomTopic> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<RoomTopic> deletionAdapter;

    public TopicDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<RoomTopic>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Topic` (`id`,`name`,`topic`,`project_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomTopic entity) {
                statement.bindLong(1, entity.id);
                statement.bindString(2, entity.name);
                statement.bindString(3, entity.topic);
                statement.bindString(4, entity.projectId);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RoomTopic>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Topic` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomTopic entity) {
                statement.bindLong(1, entity.id);
            }
        };
    }

    @Override
    public Object insertSubscription(RoomTopic topic, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    insertAdapter.insert(topic);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSubscription(RoomTopic topic, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    deletionAdapter.handle(topic);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findSubscription(String projectId, String topic, Continuation<? super RoomTopic> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Topic WHERE project_id = ? AND topic = ? LIMIT 1", 2);
        query.bindString(1, projectId);
        query.bindString(2, topic);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<RoomTopic>() {
            @Override
            public RoomTopic call() {
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    return new RoomTopic(
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "topic")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "project_id")));
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getConnectorToken(String projectId, String topic, Continuation<? super String> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT topic FROM Topic WHERE project_id = ? AND name = ?", 2);
        query.bindString(1, projectId);
        query.bindString(2, topic);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<String>() {
            @Override
            public String call() {
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
