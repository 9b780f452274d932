package app.data.mapper

import app.sync4.SyncLogEntity as DomainSyncLogEntity
import app.syncLog.SyncLogEntity
import mapping.Mapper

/**
 * Reverse of SyncLogToDomainMapper. Change both pairings together so a round trip keeps every
 * value.
 */
class SyncLogToDataMapper : Mapper<DomainSyncLogEntity, SyncLogEntity>() {

    override fun map(from: DomainSyncLogEntity): SyncLogEntity {
        return SyncLogEntity(
            id = from.id,
            startTime = from.startTime,
            endTime = from.endTime,
            isSuccessful = from.isSuccessful
        )
    }
}
