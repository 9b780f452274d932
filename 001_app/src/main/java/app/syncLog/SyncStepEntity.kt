package app.syncLog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Room row of the sync_step table (data twin of app.sync4.SyncStepEntity); logId points at its
 * sync_logs row and a null status means the step did not finish.
 */
@Entity(
    tableName = "sync_step",
    foreignKeys = [ForeignKey(
        entity = SyncLogEntity::class,
        parentColumns = ["id"],
        childColumns = ["logID"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class SyncStepEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var title: String = "",
    var description: String = "",
    @ColumnInfo(name = "stepID")
    var stepId: Long = 0,
    var status: Boolean? = null,
    var duration: Long = 0,
    @ColumnInfo(name = "logID")
    var logId: Long = 0
)
