package app.data.mapper

import app.sync4.SyncLogEntity as DomainSyncLogEntity
import app.syncLog.SyncLogEntity
import mapping.Mapper

/**
 * Copies each field one to one across differently named fields. SyncLogToDataMapper holds the
 * reverse pairing, which must stay in step.
 */
class SyncLogToDomainMapper : Mapper<SyncLogEntity, DomainSyncLogEntity>() {

    override fun map(from: SyncLogEntity): DomainSyncLogEntity {
        return DomainSyncLogEntity(
            id = from.id,
            startTime = from.startTime,
            endTime = from.endTime,
            isSuccessful = from.isSuccessful
        )
    }
}
