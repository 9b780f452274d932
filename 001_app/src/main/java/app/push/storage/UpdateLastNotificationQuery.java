/*
 * Holds the reusable UPDATE that sets one subscription's lastNotificationTimestamp, binding the
 * new timestamp first and the row id second.
 */
package app.push.storage;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLastNotificationQuery extends SharedSQLiteStatement {
  public UpdateLastNotificationQuery(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // The newlines and indentation are part of the SQL text; SQLite ignores them as whitespace.
    final String query = "\n"
            + "        UPDATE subscription\n"
            + "        SET lastNotificationTimestamp = ?\n"
            + "        WHERE id = ?\n"
            + "    ";
    return query;
  }
}
