/*
 * Writes and deletes single download chunk rows through Room. The constructor builds one statement
 * adapter per operation. insert and delete each run their adapter inside a transaction of their
 * own on the shared RoomDatabase. No query reads rows back; each call only binds the entry's
 * getters onto the adapter's SQL placeholders.
 */
package chunk;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Maps DownloadChunkEntry to the `downloads_chunk` table created by RoomDownloadDb_Impl; rows are
 * keyed by (file, chunk_number).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChunkDao_Impl implements ChunkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadChunkEntry> __insertionAdapterOfDownloadChunkEntry;

  private final EntityDeletionOrUpdateAdapter<DownloadChunkEntry> __deletionAdapterOfDownloadChunkEntry;

  public ChunkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadChunkEntry = new EntityInsertionAdapter<DownloadChunkEntry>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert of the same file and chunk number overwrite every
        // column of the stored row instead of failing on the key.
        return "INSERT OR REPLACE INTO `downloads_chunk` (`file`,`chunk_start_size`,`chunk_end_size`,`chunk_start_date`,`chunk_end_date`,`chunk_number`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadChunkEntry value) {
        // Placeholders are numbered from 1 in the order of the column list in createQuery. A
        // getter moved here must move there too, or its value lands in the wrong column.
        stmt.bindString(1, value.getFile());
        stmt.bindLong(2, value.getStartSize());
        stmt.bindLong(3, value.getEndSize());
        stmt.bindString(4, value.getStartAt());
        stmt.bindString(5, value.getStopAt());
        stmt.bindLong(6, value.getChunkNumber());
      }
    };
    this.__deletionAdapterOfDownloadChunkEntry = new EntityDeletionOrUpdateAdapter<DownloadChunkEntry>(__db) {
      @Override
      public String createQuery() {
        // Rows match on the primary key alone (file, chunk_number).
        return "DELETE FROM `downloads_chunk` WHERE `file` = ? AND `chunk_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadChunkEntry value) {
        stmt.bindString(1, value.getFile());
        stmt.bindLong(2, value.getChunkNumber());
      }
    };
  }

  @Override
  public void insert(final DownloadChunkEntry chunk) {
    // Room throws here when called inside a coroutine transaction. endTransaction in the finally
    // rolls back unless setTransactionSuccessful was reached, so a failed insert leaves the table
    // unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadChunkEntry.insert(chunk);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadChunkEntry chunk) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed and that count is dropped. Deleting an entry
      // that is not stored therefore does nothing and raises no error.
      __deletionAdapterOfDownloadChunkEntry.handle(chunk);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converter is needed because every column binds as a String or a long.
    return Collections.emptyList();
  }
}
