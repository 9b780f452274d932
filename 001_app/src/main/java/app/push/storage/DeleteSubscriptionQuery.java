/*
 * Holds the shared, reusable SQL statement that deletes the one subscription row whose id is bound
 * to its single placeholder.
 */
package app.push.storage;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteSubscriptionQuery extends SharedSQLiteStatement {

    public DeleteSubscriptionQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM subscription WHERE id = ?";
    }
}
