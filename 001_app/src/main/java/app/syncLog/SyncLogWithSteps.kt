package app.syncLog

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A sync_logs row with its sync_step rows, as SyncLogDao returns them (data twin of
 * app.sync4.SyncLogWithSteps).
 */
data class SyncLogWithSteps(
    @Embedded
    var log: SyncLogEntity? = null,
    @Relation(parentColumn = "id", entityColumn = "logID")
    var steps: List<SyncStepEntity> = emptyList()
)
