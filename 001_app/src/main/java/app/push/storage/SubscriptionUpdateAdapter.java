/*
 * Maps a RoomSubscription onto an UPDATE that rewrites all ten columns of the row with the same
 * id. bind fills placeholders 1 to 10 in column order, then 11 for the WHERE clause; the base
 * class runs it and reports how many rows changed.
 */
package app.push.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomSubscription;

public final class SubscriptionUpdateAdapter extends EntityDeletionOrUpdateAdapter<RoomSubscription> {
  public SubscriptionUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // id is both set and matched, and both are bound from entity.id, so the row keeps its id. For
    // example, an entity with id 7 changes only row 7, and none if row 7 is absent.
    return "UPDATE OR ABORT `Subscription` SET `id` = ?,`project_id` = ?,`baseUrl` = ?,`topic` = ?,`minPriority` = ?,`autoDeleteDurationSeconds` = ?,`lastNotificationTimestamp` = ?,`packageName` = ?,`connectorToken` = ?,`flag` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final RoomSubscription entity) {
    statement.bindLong(1, entity.id);
    if (entity.projectId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.projectId);
    }
    if (entity.baseUrl == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.baseUrl);
    }
    if (entity.topic == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.topic);
    }
    statement.bindLong(5, entity.minPriority);
    statement.bindLong(6, entity.autoDeleteDurationSeconds);
    if (entity.lastNotificationTimestamp == null) {
      statement.bindNull(7);
    } else {
      // Unboxing is reached only when the timestamp is non-null, so a null timestamp becomes a SQL
      // NULL instead of throwing.
      statement.bindLong(7, entity.lastNotificationTimestamp);
    }
    if (entity.packageName == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.packageName);
    }
    if (entity.connectorToken == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.connectorToken);
    }
    statement.bindLong(10, entity.flags);
    // The WHERE id repeats the id from position 1, so an entity can only rewrite the row that
    // already carries its own id.
    statement.bindLong(11, entity.id);
  }
}
