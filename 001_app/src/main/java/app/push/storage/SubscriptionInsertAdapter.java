/*
 * Maps a RoomSubscription onto the ten placeholders of an insert into the Subscription table:
 * Room's EntityInsertionAdapter takes the SQL from createQuery and calls bind for each entity
 * before executing. Bind positions follow the column list exactly, and each nullable field is
 * bound as NULL when absent.
 */
package app.push.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.RoomSubscription;

public final class SubscriptionInsertAdapter extends EntityInsertionAdapter<RoomSubscription> {
  public SubscriptionInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation throw and undo only this statement, leaving earlier
    // work in the caller's transaction in place.
    return "INSERT OR ABORT INTO `Subscription` (`id`,`project_id`,`baseUrl`,`topic`,`minPriority`,`autoDeleteDurationSeconds`,`lastNotificationTimestamp`,`packageName`,`connectorToken`,`flag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final RoomSubscription entity) {
    // The id is bound as given, so the entity's own value is written to the id column.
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
      // The Long is unboxed here, which is safe only because the null case was handled just above.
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
    // Position 10 fills the flag column from the entity's flags field.
    statement.bindLong(10, entity.flags);
  }
}
