/*
 * Reads and writes rows of the `Application` table through one RoomDatabase. The constructor
 * builds three statement adapters (insert, update, delete), each binding a RoomApplication's
 * fields to positional parameters, and each write method runs its adapter inside a transaction.
 * The two lookups bind their keys into a pooled RoomSQLiteQuery and hand it to read, which turns
 * the cursor into a list and releases the query. Each method checks that it is off the main thread
 * before it touches the database.
 */
package app.push.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written Room data access for the push SDK's `Application` table (primary key package name
 * plus certificate fingerprint), in the form room-compiler gives. Every method blocks.
 */
public final class ApplicationDaoImpl implements ApplicationDao {

    /**
     * The database that every adapter and query here is built on; all transactions begin and end
     * on it.
     */
    private final RoomDatabase db;

    /**
     * OR ABORT: inserting a row whose package name and fingerprint are already stored aborts the
     * statement and the error reaches the caller, so insert's transaction is not marked
     * successful.
     */
    private final EntityInsertionAdapter<RoomApplication> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<RoomApplication> updateAdapter;

    private final EntityDeletionOrUpdateAdapter<RoomApplication> deleteAdapter;

    public ApplicationDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<RoomApplication>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Application` (`packageName`,`certFingerprint`,`apiKey`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomApplication entity) {
                statement.bindString(1, entity.packageName);
                statement.bindString(2, entity.certFingerprint);
                statement.bindString(3, entity.apiKey);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RoomApplication>(database) {
            @Override
            public String createQuery() {
                // The WHERE clause matches on the entity's own key, which is also what it writes
                // back, so in effect only apiKey can change; when no row has that key nothing is
                // updated.
                return "UPDATE OR ABORT `Application` SET `packageName` = ?,`certFingerprint` = ?,`apiKey` = ? WHERE `packageName` = ? AND `certFingerprint` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomApplication entity) {
                statement.bindString(1, entity.packageName);
                statement.bindString(2, entity.certFingerprint);
                statement.bindString(3, entity.apiKey);
                // Parameters 4 and 5 repeat the key for the WHERE clause.
                statement.bindString(4, entity.packageName);
                statement.bindString(5, entity.certFingerprint);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RoomApplication>(database) {
            @Override
            public String createQuery() {
                // Deletion matches on the key alone, so the entity's apiKey plays no part.
                return "DELETE FROM `Application` WHERE `packageName` = ? AND `certFingerprint` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomApplication entity) {
                statement.bindString(1, entity.packageName);
                statement.bindString(2, entity.certFingerprint);
            }
        };
    }

    @Override
    public RoomApplication getByPackageAndFingerprint(String packageName, String certFingerprint) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Application WHERE packageName = ? AND certFingerprint = ?", 2);
        query.bindString(1, packageName);
        query.bindString(2, certFingerprint);
        List<RoomApplication> rows = read(query);
        // The key is the table's primary key, so at most one row comes back; an empty list gives
        // null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<RoomApplication> getByPackageName(String packageName) {
        // One package can be stored under several fingerprints, so this can return several rows,
        // or an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Application WHERE packageName = ?", 1);
        query.bindString(1, packageName);
        return read(query);
    }

    /**
     * Reads every row of a bound query, then hands the query back.
     */
    private List<RoomApplication> read(RoomSQLiteQuery query) {
        this.db.assertNotMainThread();
        // maybeCopy is false and no cancellation signal is passed, so the cursor is read directly.
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Column indexes are looked up once, before the loop; a missing column throws here
            // instead of giving wrong fields.
            int packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int certFingerprintColumn = CursorUtil.getColumnIndexOrThrow(cursor, "certFingerprint");
            int apiKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "apiKey");
            List<RoomApplication> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new RoomApplication(cursor.getString(packageNameColumn), cursor.getString(certFingerprintColumn), cursor.getString(apiKeyColumn)));
            }
            return rows;
        } finally {
            // The cursor is closed and the query goes back to the pool even when mapping throws,
            // so the query must not be used after read returns.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(RoomApplication application) {
        this.db.assertNotMainThread();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(application);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(RoomApplication application) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // handle's count of changed rows is ignored, so updating a row that is not stored is
            // not reported.
            this.updateAdapter.handle(application);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(RoomApplication application) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(application);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
