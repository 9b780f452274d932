package app.data.mapper

import app.sync4.SyncStepEntity as DomainSyncStepEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

/**
 * Reverse of SyncStepToDomainMapper. Changing one pairing without the other breaks round
 * trips between data and domain entities.
 */
class SyncStepToDataMapper : Mapper<DomainSyncStepEntity, SyncStepEntity>() {
    override fun map(from: DomainSyncStepEntity): SyncStepEntity {
        return SyncStepEntity(
            id = from.id,
            title = from.title,
            description = from.description,
            stepId = from.stepID,
            status = from.status,
            duration = from.duration,
            logId = from.logID
        )
    }
}
