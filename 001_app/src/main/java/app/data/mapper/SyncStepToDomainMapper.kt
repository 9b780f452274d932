package app.data.mapper

import app.sync4.SyncStepEntity as DomainSyncStepEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

/**
 * Copies each field to its paired domain field. SyncStepToDataMapper holds the reverse
 * pairing, and a change to one must be matched in the other.
 */
class SyncStepToDomainMapper :
        Mapper<SyncStepEntity, DomainSyncStepEntity>() {

    override fun map(from: SyncStepEntity): DomainSyncStepEntity {
        return DomainSyncStepEntity(
            id = from.id,
            title = from.title,
            description = from.description,
            stepID = from.stepId,
            status = from.status,
            duration = from.duration,
            logID = from.logId
        )
    }
}
