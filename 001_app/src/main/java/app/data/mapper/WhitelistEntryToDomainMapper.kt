/*
 * Converts an app.syncLog SyncStepEntity into the app.sync4 one field by field, renaming stepId
 * and logId to stepID and logID. LockListToDomainMapper uses it once for each step.
 */
package app.data.mapper

import app.sync4.SyncStepEntity as WhitelistEntryEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

class WhitelistEntryToDomainMapper :
        Mapper<SyncStepEntity, WhitelistEntryEntity>() {

    override fun map(from: SyncStepEntity): WhitelistEntryEntity {
        return WhitelistEntryEntity(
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
