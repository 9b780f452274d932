/*
 * Stores sync logs and their steps through the synchronization DAO, turning domain entities into
 * data entities on the way in and back on the way out, and exposes stored logs as LiveData.
 */
package app.sync.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.data.mapper.SyncLogToDataMapper
import app.data.mapper.SyncLogWithStepsToDomainMapper
import app.data.mapper.SyncStepToDataMapper
import app.repository.SyncRepository
import app.sync4.SyncLogEntity as DomainSyncLogEntity
import app.sync4.SyncLogWithSteps as DomainSyncLogWithSteps
import app.sync4.SyncStepEntity as DomainSyncStepEntity
import app.syncLog.SyncLogWithSteps
import com.cyvanor.fms.repository.database.SynchronizationDatabase

class SyncLogRepository(database: SynchronizationDatabase) : SyncRepository {

    private val dao = database.synchronizationDao()

    override fun trimLogs(keepCount: Int) {
        val allLogs = dao.getAllLogsWithSteps()
        if (allLogs.size > keepCount) {
            // Entries from index keepCount onward, in DAO order, are deleted; for example, 35 logs
            // with keepCount 30 deletes the last 5. Entries whose log is null are skipped.
            val logsToDelete = allLogs.subList(keepCount, allLogs.size).mapNotNull { it.log }
            dao.deleteLogs(logsToDelete)
        }
    }

    override fun getLogs(): LiveData<List<DomainSyncLogWithSteps>> {
        // Observes at most the 30 most recent logs
        return dao.observeLogsWithSteps(
                30
            ).map { dataLogs -> toDomainLogs(dataLogs) }
    }

    private fun toDomainLogs(logs: List<SyncLogWithSteps>): List<DomainSyncLogWithSteps> {
        return logs.map { SyncLogWithStepsToDomainMapper().map(it) }
    }

    override fun saveLog(log: DomainSyncLogEntity, steps: List<DomainSyncStepEntity>) {
        // Insert order matters: the generated log id is copied into each of the caller's steps
        // before mapping, so the stored steps reference their log.
        val logId: Long = dao.insertLog(SyncLogToDataMapper().map(log))

        for (step in steps) {
            step.logID = logId
        }

        val dataSteps = steps.map { SyncStepToDataMapper().map(it) }
        dao.insertSteps(dataSteps)
    }
}
