package app.syncLog

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room row of the sync_logs table (data twin of app.sync4.SyncLogEntity), read and written by
 * app.sync.data.SyncLogDao.
 */
@Entity(tableName = "sync_logs")
data class SyncLogEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var isSuccessful: Boolean = false
)
