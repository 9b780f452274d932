/*
 * Converts an app.sync4 SyncStepEntity into an app.syncLog SyncStepEntity field by field. Only the
 * names differ: stepID becomes stepId and logID becomes logId.
 */
package app.data.mapper

import app.sync4.SyncStepEntity as WhitelistEntryEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

class WhitelistEntryToDataMapper : Mapper<WhitelistEntryEntity, SyncStepEntity>() {
    override fun map(from: WhitelistEntryEntity): SyncStepEntity {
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
