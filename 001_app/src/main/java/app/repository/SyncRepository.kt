package app.repository

import androidx.lifecycle.LiveData
import app.sync4.SyncLogEntity
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity

/**
 * The sync log history: each sync with its steps (implementation:
 * app.sync.repository.SyncLogRepository).
 */
interface SyncRepository {
    fun trimLogs(keepCount: Int)
    fun getLogs(): LiveData<List<SyncLogWithSteps>>
    fun saveLog(log: SyncLogEntity, steps: List<SyncStepEntity>)
}
